/*
 * Shows a screen for dissolving one space, which arrives as a serialized SpaceInfo extra under the
 * key "spaceInfo" set by actionStart. initData reads that extra into spaceInfo, and the dialog and
 * result handler both depend on it. The dissolve button opens a confirm dialog, and its left
 * button asks the view model to dissolve the space. The view model's spaceDissolveSuccess LiveData
 * then triggers the handler, which posts two bus events, shows a toast and closes the screen.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_space_info_setting_more.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *     desc   :　圈空间修改空间
 *
 */
class SpaceInfoSettingMoreActivity:BaseVMActivity(),IWatermark {
    val mViewModel by viewModel<SpaceInfoSettingViewModel>()
    /**
     * Declared lateinit, so any read before initData assigns it throws.
     */
    private lateinit var spaceInfo : SpaceInfo

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_space_info_setting_more
    }

    override fun initData() {
        // If the extra is missing, this cast of null to the non-null SpaceInfo type throws and
        // stops the screen.
        spaceInfo = intent.getSerializableExtra("spaceInfo") as SpaceInfo
    }

    override fun initListener() {
        mViewModel.spaceDissolveSuccess.observe(this, Observer {
            // Null emissions are dropped by returning from the lambda; any non-null Boolean, true
            // or false, reaches the handler.
            handleSpaceDissolveResult(it?:return@Observer)
        })
        mTopBar.setLeftTextClickListener(View.OnClickListener {
            finish()
        })
        mDissolveBtn.setOnClickListener{
            showDissolveDialog()
        }
    }

    /**
     * 是否确认解散空间dialog
     */
    private fun showDissolveDialog() {
        // Only the left button dissolves and records the tracking event; the right button just
        // dismisses.
        val tipDialog = ConfirmDialog(this).config {
            leftText = getString(R.string.space_setting_js)
            rightText = getString(R.string.space_setting_qx)
            leftTextColor = R.color.ui_confirm_dialog_content

            leftClick = View.OnClickListener {_->
                dialog.dismiss()
                // The non-null assertion throws if the space has no id.
                mViewModel.dissolveSpace(this@SpaceInfoSettingMoreActivity,spaceInfo.id!!)
                //埋点
                TrackAgentManager.instance?.addWithCustomDataTrackAgent("Space_dissolve", getString(R.string.track_space_dissolve), "/iCenter/Space/",
                    JsonObject().apply {
                        addProperty("space_id",spaceInfo.id)
                    })
            }
            rightClick = View.OnClickListener {_->
                dialog.dismiss()
            }
        }
        // The space's Chinese name fills the format placeholder in the tip string resource.
        var finalString: String = String.format(getString(R.string.space_setting_disslove_tips), spaceInfo.chName)
        tipDialog.show(msg = finalString)
    }

    // 解散空间处理结果
    private fun handleSpaceDissolveResult(result: Boolean) {
        SpaceLogger.i(TAG, "handleSpaceDissolveResult->$result")
        //删除空间后，发送切换空间列表空间状态 EnumEventType.SPACE_FOLLOW
        ZTELiveEventBus.post(SpaceEvent(EnumEventType.SPACE_FOLLOW, mapOf(
            "spaceId" to spaceInfo.id!!,
            "follow" to false
        )
        ))

        //通知空间已解散
        ZTELiveEventBus.post(SpaceEvent(EnumEventType.SPACE_DISSOLVE, mapOf(
            "spaceInfo" to spaceInfo
        )
        ))
        // Runs after both events are posted, so listeners get them before this screen finishes.
        Toast.makeText(this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show()
        finish()
    }

    companion object {
        fun actionStart(
            context: Context,
            spaceInfo :SpaceInfo
        ) {
            val intent = Intent(context, SpaceInfoSettingMoreActivity::class.java)
            intent.putExtra("spaceInfo", spaceInfo)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application context.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
