/*
 * Shows one screen in one of three modes, chosen by an int passed in the launching Intent: edit a
 * space's name, edit its description, or show a read-only tip. initData reads the extras, and
 * setView then sets up the top bar, label and input for that mode. initListener wires the view
 * model observers and the click handlers. Confirm trims the input, closes at once if nothing
 * changed, and otherwise asks the view model to save. When the view model's LiveData emits the
 * saved value, the activity writes it into the held SpaceInfo, posts a SPACE_UPDATE event carrying
 * that object, shows a toast and finishes.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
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
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.view.TopBar

import kotlinx.android.synthetic.main.activity_space_info_modify.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class SpaceInfoModifyActivity : BaseVMActivity(), IWatermark {
    /**
     * Mode chosen at launch; the default of TYPE_CHECK_TIPS means a missing "type" extra opens the
     * read-only tip view.
     */
    private var type = TYPE_CHECK_TIPS
    private var spaceInfo: SpaceInfo? = null
    private var tipsType: String? = null
    private var tips: String? = null

    companion object {
        /** 修改空间名称 **/
        const val TYPE_SPACE_NAME = 0

        /** 修改空间描述 **/
        const val TYPE_SPACE_DESC = 1

        /** 查看提示信息 **/
        const val TYPE_CHECK_TIPS = 2

        /**
         * Opens the name or description editor. The passed SpaceInfo must carry an id, because
         * confirm dereferences it with !! when it saves.
         */
        fun actionStart(context: Context, type: Int, spaceInfo: SpaceInfo) {
            val intent = Intent(context, SpaceInfoModifyActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("spaceInfo", spaceInfo)
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context such as an Application or Service.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Tip mode needs no SpaceInfo: tipsType becomes both the title and the label, and tips
         * becomes the body text.
         */
        fun actionStartForTip(context: Context, tipsType: String, tips: String) {
            val intent = Intent(context, SpaceInfoModifyActivity::class.java)
            intent.putExtra("type", TYPE_CHECK_TIPS)
            intent.putExtra("target", tipsType)
            intent.putExtra("data", tips)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private val mViewModel: SpaceInfoSettingViewModel by viewModel()
    override fun getLayoutId(): Int = R.layout.activity_space_info_modify

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun initData() {
        // These extra keys must match the ones written by actionStart and actionStartForTip.
        this.type = this.intent.getIntExtra("type", TYPE_CHECK_TIPS)
        this.spaceInfo = this.intent.getSerializableExtra("spaceInfo") as SpaceInfo?
        this.tipsType = this.intent.getStringExtra("target")
        this.tips = this.intent.getStringExtra("data")
        SpaceLogger.i(
                TAG, "type:$type tipsType:$tipsType tips:$tips"
        )
        // setView branches on type, so it must run only after the extras above are read.
        setView()

    }

    private fun setView() {
        when (this.type) {
            TYPE_SPACE_NAME -> {
                mChangeLayout.visibility = View.VISIBLE
                mLabel.visibility = View.VISIBLE
                mLabel.text = getString(R.string.space_name)
                mTopBar.setTitleText(getString(R.string.space_name_update))
                mTopBar.setRightText(getString(R.string.space_name_update_confirm))
                // Prefilled text is cut to the same limit the filter enforces; for example, a
                // 25-character name shows its first 20 characters.
                var maxLength = 20
                mInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                if (!spaceInfo?.chName.isNullOrEmpty()) {
                    mInput.setText(
                            if (spaceInfo?.chName!!.length > maxLength) {
                                spaceInfo?.chName!!.substring(0, maxLength)
                            } else {
                                spaceInfo?.chName!!
                            }
                    )
                    // Moves the caret after the prefilled text so typing continues at the end.
                    mInput.setSelection(mInput.length());//将光标移至文字末尾
                }
            }
            TYPE_SPACE_DESC -> {
                mChangeLayout.visibility = View.VISIBLE
                mLabel.visibility = View.VISIBLE
                mLabel.text = getString(R.string.space_description)
                mTopBar.setTitleText(getString(R.string.space_desc_update))
                // A description allows up to 500 characters and is shown in a multi-line box that
                // grows from 2 to 10 lines.
                var maxLength = 500
                mInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                mInput.isSingleLine = false
                mInput.minLines = 2
                mInput.maxLines = 10
                if (!spaceInfo?.chDesc.isNullOrEmpty()) {
                    mInput.setText(
                            if (spaceInfo?.chDesc!!.length > maxLength) {
                                spaceInfo?.chDesc!!.substring(0, maxLength)
                            } else {
                                spaceInfo?.chDesc!!
                            }
                    )
                    mInput.setSelection(mInput.length());//将光标至于文字末尾
                }
            }
            // Hides the edit area and the right-hand confirm text, so only the label, title and
            // tip body are visible.
            TYPE_CHECK_TIPS -> {
                mChangeLayout.visibility = View.GONE
                mLabel.text = tipsType
                mTips.visibility = View.VISIBLE
                mTopBar.setTitleText(tipsType)
                mTopBar.setRightTextVisiable(false)
                mTips.text = tips
            }
            else -> {
            }
        }
    }

    override fun initListener() {
        // Each emission is the value returned by a save request; null emissions are ignored.
        mViewModel.spaceName.observe(this, Observer {
            run {
                if (it != null) {
                    handleSpaceNameResult(it)
                }
            }


        })

        mViewModel.spaceDesc.observe(this, Observer {
            run {
                if (it != null) {
                    handleSpaceDescResult(it)
                }
            }
        })

        mTopBar.setLeftTextClickListener {
            finish()
        }
        mTopBar.setRightTextClickListener {
            setConfirmButtonClick()
        }
        mClear.setOnClickListener {
            mInput.setText("")
        }
        // The clear button shows only while the text holds a non-whitespace character; input of "
        // " keeps it hidden.
        mInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty() && !mInput.text.toString().isBlank()) {
                    mClear.visibility = View.VISIBLE
                } else {
                    mClear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 描述:设置顶部右边的完成按钮，点击事件
     */
    private fun setConfirmButtonClick() {
        // A second tap within 1000 ms is dropped, so repeated taps cannot send duplicate save
        // requests.
        if (ClickUtils.isFastClick(1000)) return
        // The text is trimmed, so leading and trailing spaces are neither saved nor counted when
        // comparing with the old value.
        val inputText = mInput.text.toString().trim()

        when (this.type) {
            TYPE_SPACE_NAME -> {
                // Only the name must be non-empty; an empty description is allowed to be saved.
                if (inputText.isEmpty()) {
                    Toast.makeText(this, getString(R.string.tips_input_is_not_blank), Toast.LENGTH_SHORT)
                            .show()
                    return
                }
                // An unchanged name closes the screen without a request. If the old name is null,
                // the comparison is false and the update is sent.
                if (spaceInfo?.chName.equals(inputText)) {
                    finish()
                    return
                }
                mViewModel.updateSpaceName(this@SpaceInfoModifyActivity, spaceInfo?.id!!, inputText)
            }
            TYPE_SPACE_DESC -> {
                // TextUtils.equals treats two nulls as equal, but null and "" as different, so
                // clearing an absent description still sends a request.
                if (TextUtils.equals(spaceInfo?.chDesc, inputText)) {
                    finish()
                    return
                }
                mViewModel.updateSpaceDesc(this@SpaceInfoModifyActivity, spaceInfo?.id!!, inputText)
            }
            else -> {
            }
        }
    }

    /**
     * Stores the returned name in the held SpaceInfo before posting, so event receivers get the
     * updated object. Finishing afterwards closes the editor.
     */
    private fun handleSpaceNameResult(it: String) {
        spaceInfo?.chName = it
        //发送编辑消息
        ZTELiveEventBus.post(SpaceEvent(EnumEventType.SPACE_UPDATE, mapOf("spaceInfo" to spaceInfo!!)))
        //更新UI
        Toast.makeText(this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Does the same as the name handler, but for the description field.
     */
    private fun handleSpaceDescResult(it: String) {
        spaceInfo?.chDesc = it
        //发送编辑消息
        ZTELiveEventBus.post(SpaceEvent(EnumEventType.SPACE_UPDATE, mapOf("spaceInfo" to spaceInfo!!)))
        //更新UI
        Toast.makeText(this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show()
        finish()
    }

}
