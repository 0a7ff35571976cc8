/*
 * Lets the user edit a personal signature of at most 30 characters and sends it through
 * SignEditPresenter. actionStart opens the screen for a result, with the current signature in the
 * intent. onCreate reads that signature, fills the field, and sets up the remaining-count display
 * and the two top-bar buttons. Saving rejects text that contains surrogate characters, trims both
 * ends and asks the presenter to update. The presenter answers through updateSignSuccess, which
 * returns the result to the caller and closes the screen, or through updateSignFail, which shows a
 * toast.
 */
package cn.com.talletia.app.settings.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.ISignEditView
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.SignEditPresenter
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.utils.ClickUtils
import kotlinx.android.synthetic.main.setting_activity_editsignature.*
import java.util.regex.Pattern

/**
 * description：编辑个人签名页面
 */
class EditSignatureActivity : PresentationActivity(), TextWatcher, ISignEditView {
    /**
     * Starting text; it stays empty when the intent carries no signature or an empty one.
     */
    private var lastSignature = ""
    //签名可输入最大字符数
    private val MAX_CHARACTER = 30
    private lateinit var mPresenter: SignEditPresenter

    companion object {

        const val KEY_SIGNATURE_RESULT = "key_signature_result"//返回
        private const val KEY_SIGNATURE = "key_signature"    //传进来跳转进来的值
        const val RESULT_CODE = 100
        const val REQ_CODE = 100

        /**
         * Starts the screen with REQ_CODE. On success the reply uses result code RESULT_CODE and
         * holds the UserSignatureInfo under KEY_SIGNATURE_RESULT.
         */
        fun actionStart(activity: Activity, signature: String?) {
            val intent = Intent(activity, EditSignatureActivity::class.java)
            intent.putExtra(KEY_SIGNATURE, signature)
            activity.startActivityForResult(intent, REQ_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_editsignature)
        // Must be created before initListener, because the save click handler calls mPresenter.
        mPresenter = SignEditPresenter(this)
        initData()
        initView()
        initListener()
    }


    private fun initData() {
        val signature = intent.getStringExtra(KEY_SIGNATURE)
        if (!TextUtils.isEmpty(signature)) {
            // The !! cannot fail here, since isEmpty returning false also rules out null.
            lastSignature = signature!!
        }
    }

    private fun initView() {
        et_signature_content.filters = arrayOf(InputFilter.LengthFilter(MAX_CHARACTER))
        et_signature_content.setText(lastSignature)
        et_signature_content.setSelection(et_signature_content.text.length)//默认将光标位置移动到结尾
        // For example, a 12-character signature shows 18.
        tv_signature_usable_count.text = "" + (MAX_CHARACTER - et_signature_content.text.length).toString()//初始可用字符数
    }

    private fun initListener() {
        et_signature_content.addTextChangedListener(this)
        edit_signature_topbar.setLeftTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        edit_signature_topbar.setRightTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns early when ClickUtils.isFastClick(500) reports a fast click, so a quick
                // double tap does not send two updates.
                if (ClickUtils.isFastClick(500)) return
                val signature = et_signature_content.text.toString()
                // The class matches any single UTF-16 surrogate code unit, so any character
                // outside the Basic Multilingual Plane, which includes most emoji, blocks saving.
                // The case flags have no effect on these ranges.
                val p = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
                val m = p.matcher(signature)// emoji 过滤
                if (m.find()) {
                    Toast.makeText(this@EditSignatureActivity, getString(R.string.str_setting_personinfo_emoji), Toast.LENGTH_LONG).show()
                    return
                }
                //修剪字符串两侧不大于空格的字符。

                var strResultTemp = signature//目标字符串
                var fromIndex = 0//索引,类似O到N
                var endIndex = strResultTemp.length-1
                var noBlankStart = false
                // First moves fromIndex forward past leading characters at or below a space,
                // control characters included. Then moves endIndex back past trailing ones.
                // Example "  ab ": fromIndex stops at 2 on 'a', and endIndex drops from 4 to 3 on
                // 'b', giving "ab".
                while (fromIndex <= endIndex) {
                    val c = if (noBlankStart) strResultTemp[endIndex] else strResultTemp[fromIndex]//前后比较
                    val isBlank = c<= ' '
                    if (!noBlankStart) {
                        if (!isBlank) {
                            noBlankStart = true
                        } else {
                            fromIndex++
                        }
                    } else {
                        if(!isBlank){
                            break
                        }else{
                            endIndex--
                        }
                    }

                }
                // If every character is blank, fromIndex ends at the length and endIndex at length
                // minus 1, so the result is an empty string. Empty input gives the same result,
                // and that empty string is still sent to the presenter.
                val strResult = strResultTemp.subSequence(fromIndex,endIndex+1).toString()

                mPresenter.updateSignature(strResult)
            }
        })
    }

    /**
     * Puts the presenter's result, which may be null, under KEY_SIGNATURE_RESULT and closes the
     * screen.
     */
    override fun updateSignSuccess(signatureInfo: UserSignatureInfo?) {
        hideProgress()
        val intent = Intent()
        intent.putExtra(KEY_SIGNATURE_RESULT, signatureInfo)
        setResult(RESULT_CODE, intent)
        finish()
    }

    /**
     * On failure the screen stays open and the typed text is kept.
     */
    override fun updateSignFail() {
        hideProgress()
        val toast = Toast.makeText(this, R.string.tip_update_signature_error, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Recomputes the count from the whole text after each change, ignoring start, before and
     * count; for example, 30 characters typed shows 0.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var len = s.toString().length
        if (len < 0) len = 0
        tv_signature_usable_count.text = "" + (MAX_CHARACTER - len).toString()//文字输入可用字符数回显
    }
}
