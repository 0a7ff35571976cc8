/*
 * Drives the first registration screen: it binds RegisterViewModel to the layout, reacts to its
 * LiveData, and wires up the phone field, the WeChat sign-in button and the policy links. initData
 * sets up the WeChat API, gives the binding its model, then attaches listeners. Each non-null tip
 * from the model appears as a short toast. A true actionNext opens RegisterImproveActivity with
 * the entered phone and the model's token. A clear icon beside the phone field is shown only while
 * the field is both focused and non-empty.
 */
package cn.com.talletia.account.ui

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.R
import cn.com.talletia.account.databinding.ActivityRegisterBinding
import cn.com.talletia.account.util.PhoneEditText
import cn.com.talletia.account.viewmodel.RegisterViewModel
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.templates.BaseBindingActivity
import cn.com.talletia.wxapi.WeiXinService
import cn.com.talletia.zui.widgets.view.TopBar

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

class RegisterActivity : BaseBindingActivity<ActivityRegisterBinding, RegisterViewModel>() {

    override fun dataBindingLayout(): Int {
        return R.layout.activity_register
    }

    /**
     * Both observers ignore null emissions. LiveData delivers changes only while this activity is
     * at least started.
     */
    override fun initViewObservable() {
        viewModel.tip.observe(this, Observer {
            it?.run {
                handleTip(this)
            }
        })
        viewModel.actionNext.observe(this, Observer {
            it?.run {
                handleActionNext(this)
            }
        })
    }

    /**
     * Only true moves on, and false is ignored. userPhone must already hold a value whenever
     * actionNext becomes true.
     */
    private fun handleActionNext(it: Boolean) {

        if (it) {
            val phoneNum = viewModel.userPhone.value!!
            val intent = Intent(
                this@RegisterActivity,
                RegisterImproveActivity::class.java
            )
            intent.putExtra("mobile", phoneNum)
            intent.putExtra("token", viewModel.token)
            startActivity(intent)
        }
    }

    private fun handleTip(info: String?) {
        if (info != null) {
            val toast = Toast.makeText(this@RegisterActivity, info, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Order matters here: initWxSdk runs before initListener, so api is set by the time the WeChat
     * click handler reads it.
     */
    override fun initData() {
        super.initData()
        initWxSdk()
        binding.registerViewModel = viewModel
        initListener()
    }

    private fun initWxSdk() {
        WeiXinService.initWechatSDK(this)
        api = WeiXinService.getWxApi(this@RegisterActivity)
    }

    /**
     * Stays null until initWxSdk runs. The WeChat click handler dereferences it.
     */
    var api: IWXAPI? = null

    private fun initListener() {
        findViewById<TopBar>(R.id.register_title_bar).setLeftImageClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Without WeChat installed, only a toast appears. Otherwise an authorization request with
        // scope snsapi_userinfo goes out through the SDK.
        findViewById<AppCompatImageView>(R.id.register_login_by_wx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!api!!.isWXAppInstalled) {
                    var toast = Toast.makeText(
                        this@RegisterActivity,
                        this@RegisterActivity.getString(R.string.str_register_wx_no),
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                    toast.setGravity(Gravity.CENTER, 0, 0)
                } else {
                    // The view model's dealWxRes is stored as WeiXinService's shared callback
                    // before the request is sent, so it is in place once a reply comes back.
                    WeiXinService.mCallBack = viewModel::dealWxRes
                    //启动微信，客户端发送授权信息和验证信息
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    // The state value travels with the request and returns in the reply, which
                    // lets the response be tied to this registration flow.
                    req.state = "wechat_sdk_register"
                    api?.sendReq(req)
                }
            }
        })
        // Emptying the field hides the clear icon. Text plus focus shows it. Text without focus
        // leaves the icon as it was.
        findViewById<PhoneEditText>(R.id.register_ed_username).setOnPhoneEditTextChangeListener(object : PhoneEditText.OnPhoneEditTextChangeListener{
            override fun onTextChange(s: String?, isModify: Boolean) {
                var account =  findViewById<PhoneEditText>(R.id.register_ed_username)
                if (account.text.toString().isEmpty()){
                    findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.GONE
                }else{
                    var account =  findViewById<PhoneEditText>(R.id.register_ed_username)
                    if (account.isFocused) {
                        findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.VISIBLE
                    }
                }
            }
        })
        // Gaining focus with text shows the icon, and every other case hides it. For example, if
        // the field holds 138 and the user taps elsewhere, p1 is false and the icon becomes GONE.
        findViewById<PhoneEditText>(R.id.register_ed_username).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(p0: View, p1: Boolean) {
                var account =  findViewById<PhoneEditText>(R.id.register_ed_username)
                if (p1 && account.text.toString().isNotEmpty()) {
                    findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.VISIBLE
                }else{
                    findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.GONE
                }
            }
        }

        // Clearing hides the icon directly rather than relying on the text-change listener to do
        // it.
        findViewById<AppCompatImageView>(R.id.ic_clear).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                findViewById<PhoneEditText>(R.id.register_ed_username).setText("")
                findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.GONE
            }

        })
        initPolicy()
    }

    /**
     * Builds one string in which the policy and protocol substrings become tappable links. Each
     * link opens LoginPrivacyActivity with its own protocolType and title extras.
     */
    private fun initPolicy() {
        val text = getString(R.string.str_register_agreed_all)
        val text1 = getString(R.string.str_register_policy)
        val text2 = getString(R.string.str_register_protocol)
        val style = SpannableStringBuilder(text)
        var clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View?) {
                val intent: Intent
                if ("channel" == "channel") {

                    intent = Intent(this@RegisterActivity, LoginPrivacyActivity::class.java)
                    intent.putExtra(
                        "protocolType", "GDPR"
                    )
                    intent.putExtra("title",this@RegisterActivity.getString(R.string.account_login_privacy_title))
                } else {
                    intent = Intent(this@RegisterActivity, LoginPrivacyActivity::class.java)
                    intent.putExtra(
                        "protocolType", "GDPR"
                    )
                    intent.putExtra("title","")
                }
                startActivity(intent)

            }

            // Keeps the default link drawing first, then applies a fixed color and removes the
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0077FF")
                ds.isUnderlineText = false
            }
        }
        // The range comes from indexOf, so text must contain text1, and only its first occurrence
        // is linked. For example, if text1 has length 4 and is found at index 10, the span covers
        // 10 to 14 with the end excluded.
        style.setSpan(
            clickableSpan,
            text.indexOf(text1), text.indexOf(text1) + text1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Reassigning the variable does not detach the first span, which is already set on style.
        clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View?) {
                val intent: Intent
                if ("channel" == "channel") {
                    intent = Intent(this@RegisterActivity, LoginPrivacyActivity::class.java)
                    intent.putExtra(
                        "protocolType", "reg_protocol"
                    )
                    intent.putExtra("title",this@RegisterActivity.getString(R.string.str_register_protocol_text))
                } else {
                    intent = Intent(this@RegisterActivity, LoginPrivacyActivity::class.java)
                    intent.putExtra(
                        "protocolType", "reg_protocol"
                    )
                    intent.putExtra("title","")
                }
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0077FF")
                ds.isUnderlineText = false
            }
        }
        style.setSpan(clickableSpan, text.indexOf(text2), text.indexOf(text2) + text2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the text only
        // looks like links.
        findViewById<AppCompatTextView>(R.id.register_policy_tv).text = style
        findViewById<AppCompatTextView>(R.id.register_policy_tv).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Uses the application-level AndroidViewModelFactory from BaseApp.instance. ViewModelProvider
     * returns the same RegisterViewModel across configuration changes of this activity.
     */
    override fun createViewModel(): RegisterViewModel {
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance))
            .get(RegisterViewModel::class.java)
    }
}
