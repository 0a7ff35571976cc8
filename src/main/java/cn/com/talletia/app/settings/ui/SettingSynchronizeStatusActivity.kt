package cn.com.talletia.app.settings.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.netentity.SynchronizeInfo
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.ISynchronizeEditView
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.SynchronizeEditPresenter
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.router.watermark.IWatermark

/**
 * Edits one sync switch. Changes are sent when leaving, and the screen closes only after the
 * update succeeds.
 */
class SettingSynchronizeStatusActivity:PresentationActivity() ,IWatermark,ISynchronizeEditView{
    private val TAG = "SettingSynchronizeStatusActivity"
    private lateinit var mPresenter: SynchronizeEditPresenter
    /**
     * 同步状态信息: starts as the switch shows (off), and follows each change of it
     */
    private var synchronizeInfo: SynchronizeInfo? = SynchronizeInfo(false)

    companion object {
        /**
         * intent传输同步状态
         */
        const val KEY_STATUS_RESULT = "key_synchronize_result"
        /**
         * 传入的key
         */
        private const val KEY_SYNCHRONIZE = "key_synchronize_status"
        /**
         * 请求码
         */
        const val REQ_CODE = 100
        /**
         * 结果码
         */
        const val RESULT_CODE = 100
        /**
         * 跳转界面获取结果
         */
        fun actionStart(activity: Activity, synchronize:String?) {
            val intent = Intent(activity, SettingSynchronizeStatusActivity::class.java)
            intent.putExtra(KEY_SYNCHRONIZE, synchronize)
            // The result comes back to the caller under REQ_CODE.
            activity.startActivityForResult(intent, REQ_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = SynchronizeEditPresenter(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_synchronize)
        initView()
        initListener()
        initLoad()
    }

    private fun initLoad() {
        mPresenter.getSynchronizeStatus()
    }

    private fun initView() {
    }

    private fun initListener() {
        findViewById<CheckBox>(R.id.asyncConfigBtn).setOnCheckedChangeListener { _, isChecked ->
            synchronizeInfo = SynchronizeInfo(isChecked)
        }

        findViewById<TextView>(R.id.synchronizeBackButton).setOnClickListener {
            // synchronizeInfo is what the switch shows, set by the user or from the loaded status.
            mPresenter.updateSynchronizeStatus(synchronizeInfo)
        }
    }


    /**
     * Super is not called, so back does not close the screen by itself. The screen closes when the
     * update succeeds or fails.
     */
    override fun onBackPressedSupport() {
        mPresenter.updateSynchronizeStatus(synchronizeInfo)
    }

    override fun getSynchronizeSuccess(synchronizeInfo: SynchronizeInfo?) {
        synchronizeInfo?.apply {
            // Only a true value is applied, and setting isChecked fires the listener, which also
            // fills synchronizeInfo. A false value leaves the box unchecked and synchronizeInfo
            // off.
            if (this.businessTrip){
                findViewById<CheckBox>(R.id.asyncConfigBtn).isChecked = businessTrip
            }
        }
    }

    override fun getSynchronizeFail() {
        //请求失败不处理，数据默认为关
    }

    override fun updateSynchronizeSuccess() {
        finish()
    }

    override fun updateSynchronizeFail() {
        finish()
    }

    override fun loadInfoError() {
        val toast = Toast.makeText(this, R.string.setting_string_request_failure, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }
}
