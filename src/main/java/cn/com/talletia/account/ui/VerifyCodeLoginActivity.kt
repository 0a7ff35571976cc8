/*
 * The activity signs a user in with a phone number and an SMS verification code, and also offers
 * tourist login, WeChat authorization and links to the register, password-login and password-reset
 * screens. Click listeners collect input and call into VerifyCodeLoginViewModel, and
 * initViewObservable binds the model's LiveData (tips, progress, send-button state, countdown,
 * login success, WeChat binding) to the handle methods that update the views. initData reads a
 * stored LoginReason, and onPostResume uses it to show a re-login dialog once. The privacy
 * checkbox flag decides whether the login button starts a login or only shows a refusal tip.
 */
package cn.com.talletia.account.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.account.LoginReason
import cn.com.talletia.account.R
import cn.com.talletia.account.ui.presenter.CodeLoginPresenter
import cn.com.talletia.account.ui.presenter.ILoginView
import cn.com.talletia.account.util.PhoneEditText
import cn.com.talletia.account.viewmodel.VerifyCodeLoginViewModel
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.ztepermission.annotation.RequestFunctionParam
import cn.com.talletia.android.ztepermission.annotation.RequestPermission
import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseViewModelActivity
import cn.com.talletia.wxapi.WeiXinService
import cn.com.talletia.zui.widgets.dialog.AlertDialog

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

import kotlinx.android.synthetic.main.account_activity_verify_code_login.*

import org.json.JSONObject

class VerifyCodeLoginActivity : BaseViewModelActivity<VerifyCodeLoginViewModel>(),
    ILoginView, TextWatcher {
    private val TAG = "VerifyCodeLoginActivity"

    /**
     * Set the first time onPostResume handles a non-NORMAL reason, so later resumes of the same
     * activity never show the re-login dialog again.
     */
    private var isReLoginTip = false

    /**
     * Minimum gap in milliseconds between accepted send-code taps. For example, a tap at 1000 is
     * stored, a tap at 2200 (gap 1200) is ignored, and a tap at 2600 (gap 1600) is accepted.
     */
    private val interval = 1500L
    private var lastSendCodeTime: Long = 0
    /**
     * The server is fetched on first access; here that is only the tourist login, which needs the
     * tourist name and password.
     */
    private val accountService: IAccountServer by lazy {
        AccountApiUtils.getServer()
    }
    /**
     * Filled from the phone field by both the send-code click (trimmed) and the login click
     * (untrimmed), and read by requestStoragePermission.
     */
    private var username: String = ""
    private lateinit var presenter: CodeLoginPresenter
    /**
     * Privacy agreement state: the check icon toggles it, and the login click proceeds only while
     * it is true.
     */
    private var isAgreeClick = false

    var api: IWXAPI? = null
    /**
     * Overwritten in initData from the stored reason; NORMAL means no re-login dialog.
     */
    private var mReLoginType: LoginReason = LoginReason.NORMAL

    /**
     * Held so that a new re-login dialog cancels the previous one and onDestroy can cancel
     * whatever is still showing.
     */
    var alertDialog: AlertDialog? = null

    companion object {
        private const val TOURIST = "TOURIST"
        private const val functionName = "登录"
        private const val functionNameEn = "Login"
        private const val storageStateRequest = 152
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_verify_code_login)
        presenter = CodeLoginPresenter(this)
        initWxSdk()
        initView()
        initListener()

        Log.e(TAG, "onCreate()")
    }

    /**
     * The provider is scoped to this activity, so the same view model instance is returned across
     * configuration changes, built by VerifyCodeLoginVMPFactory the first time.
     */
    override fun createViewModel(): VerifyCodeLoginViewModel {
        return ViewModelProvider(
            this, VerifyCodeLoginVMPFactory()
        ).get(VerifyCodeLoginViewModel::class.java)
    }

    /**
     * Every observer skips null emissions, so a null value never reaches a handler.
     */
    override fun initViewObservable() {

        viewModel.tip.observe(this, Observer<String?> {
            it?.let {
                handleTip(it)
            }
        })

        viewModel.loginSuccess.observe(this, Observer<Boolean?> {
            it?.let { handleLoginSuccess(it) }
        })

        viewModel.isProgress.observe(this, Observer<Boolean?> {
            it?.let { it1 -> handleShowProgress(it1) }
        })
        viewModel.sendBtnEnable.observe(this, Observer<Boolean?> {
            it?.let { it1 -> handleSendButtonEnable(it1) }
        })
        viewModel.timeCountLiveData.observe(this, Observer<Int?> {
            it?.let { it1 -> handleTimeCountText(it1) }
        })
        viewModel.actionWxBindPhone.observe(this, Observer<Boolean?> {
            it?.let { it1 -> handleWxActionBind(it1) }
        })

    }

    /**
     * A false value is ignored. A true value opens the binding screen with the view model's
     * securityKey and the WeChat identifiers it needs.
     */
    private fun handleWxActionBind(needBind: Boolean) {
        if (needBind) {
            val intent = Intent(this, BindingPhoneNumberActivity::class.java)
            intent.putExtra("securityKey", viewModel.securityKey)
            intent.putExtra("thirdParty", "wechat")
            intent.putExtra("thirdPartyAppId", "WECHAT_APP_ID_PLACEHOLDER")
            startActivity(intent)
        }
    }

    /**
     * The stored value is an ordinal in the "loginTips" store, with NORMAL's ordinal as the
     * default, and it must be a valid index into values(); for example, a stored 2 becomes
     * values()[2]. Writing NORMAL back right away means a given reason is shown by only one launch
     * of this screen.
     */
    override fun initData() {
        mReLoginType = LoginReason.values()[MmkvUtils.getInt(
            "cn.com.talletia.kick.out.notify",
            LoginReason.NORMAL.ordinal, "loginTips"
        )]
        if (mReLoginType != LoginReason.NORMAL) {
            MmkvUtils.put(
                "cn.com.talletia.kick.out.notify", LoginReason.NORMAL.ordinal,
                "loginTips"
            )
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        //桌面强退活动调到登录，并且登录原因不是用户主动登录时，弹框提示对话框
        if (!isReLoginTip && mReLoginType != LoginReason.NORMAL) {
            // The flag is set before the dialog is shown, so a resume while the dialog is open
            // cannot queue a second one.
            isReLoginTip = true
            showReLoginDialog(mReLoginType)
        }
    }

    /**
     * 根据传过来的登录异常状态值，判断弹框
     */
    private fun showReLoginDialog(type: LoginReason) {
        var message = ""
        when (type) {
            LoginReason.UNEXPECTED -> message =
                resources.getString(R.string.account_user_relogin_dialog_unexpected)
            LoginReason.USER_DELETED -> message =
                resources.getString(R.string.account_user_delete_hint_message)
            LoginReason.PASSWORD_CHANGED -> message =
                resources.getString(R.string.account_change_password_message)
            LoginReason.UNUSED_MAX_DAY -> message =
                resources.getString(R.string.account_user_relogin_dialog_7days)
            LoginReason.DEVICE_CHANGED -> message =
                resources.getString(R.string.account_login_user_relogin_dialog_devicechange)
            else -> {}
        }
        // NORMAL falls to else and leaves the message empty, so nothing is shown. A
        // destroyed activity cannot host a new dialog window.
        if (message.isEmpty() || isDestroyed) {
            return
        }

        // The previous dialog is cancelled before the reference is replaced, so two blocking
        // dialogs never stack.
        if (alertDialog != null) {
            alertDialog?.cancel()
        }

        this.alertDialog = AlertDialog(this)
        // With both settings off, neither back nor an outside tap dismisses the dialog; only the
        // dialog's own controls can.
        this.alertDialog!!.setCancelable(false)
        this.alertDialog!!.setCanceledOnTouchOutside(false)
        this.alertDialog!!.show(message)
    }

    override fun onDestroy() {
        AccountLogger.w(
            TAG,
            "[Login pipeline] finish ${cn.com.talletia.framework.data.utils.TraceUtil.of(5)}"
        )
        // The dialog is cancelled before super.onDestroy so its window does not outlive the
        // activity.
        alertDialog?.cancel()
        alertDialog = null
        super.onDestroy()
    }

    private fun initView() {
        initLoginButtonColor()
        autoFocus()
        code_login_ed_code.addTextChangedListener(this)

        // Any change to the phone field recomputes the login button state and the clear icon.
        code_login_ed_username.setOnPhoneEditTextChangeListener(object :
            PhoneEditText.OnPhoneEditTextChangeListener {
            override fun onTextChange(phone: String?, isMatch: Boolean) {
                initLoginButtonColor()
            }

        })
        //输入框获得焦点且有内容时显示清除按钮
        code_login_ed_username.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && code_login_ed_username.text.toString().isNotEmpty())
                ic_clear.visibility = View.VISIBLE
            else
                ic_clear.visibility = View.GONE
        }
        initPolicy()
    }

    private fun initWxSdk() {
        WeiXinService.initWechatSDK(this)
        api = WeiXinService.getWxApi(this)

    }


    /**
     * The whole agreement sentence is shown, and only the policy substring inside it is made
     * clickable. strPolicy must occur in strProtocol: if the policy text starts at index 10 and
     * has length 6, the span covers 10 to 16.
     */
    private fun initPolicy() {
        val strProtocol = getString(R.string.account_login_privacy_all)
        val strPolicy = getString(R.string.account_login_privacy_policy)
        getString(R.string.account_login_privacy_service)
        val builder = SpannableStringBuilder(strProtocol)

        val policy = object : ClickableSpan() {
            override fun onClick(widget: View?) {
                val intent = Intent(this@VerifyCodeLoginActivity, LoginPrivacyActivity::class.java)
                intent.putExtra("protocolType", "GDPR")
                intent.putExtra("title", getString(R.string.account_login_privacy_title))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0077FF")
                ds.isUnderlineText = false
            }
        }
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span start joins the link and text
        // inserted at the end does not.
        builder.setSpan(
            policy,
            strProtocol.indexOf(strPolicy),
            strProtocol.indexOf(strPolicy) + strPolicy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        tv_agree.text = builder
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpan.
        tv_agree.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initListener() {
        // The TOURIST flag is stored as true so that handleShowProgress picks the tourist loading
        // text; the code-login path resets it to false.
        tourist_box.setOnClickListener {
            // 游客登录
            MmkvUtils.put(TOURIST, true)
            viewModel.login(this, accountService.getTouristName(), accountService.getTouristPwd())
        }

        code_login_send.setOnClickListener {
            //获取验证码
            if (System.currentTimeMillis() - lastSendCodeTime < interval) {
                return@setOnClickListener
            }
            lastSendCodeTime = System.currentTimeMillis()
            // The button is disabled immediately to block repeat taps; it is enabled again when
            // the view model emits sendBtnEnable true.
            code_login_send.isEnabled = false
            username = code_login_ed_username.getPhoneText().trim()
            viewModel.sendCode(username, code_login_send)
            code_login_ed_code.requestFocus()
        }
        // With agreement given, the call goes through requestStoragePermission, whose annotation
        // declares the storage permissions and the denial callback; the login itself runs in that
        // method's body.
        code_login_btn_login.setOnClickListener {
            if (isAgreeClick) {
                username = code_login_ed_username.getPhoneText()
                requestStoragePermission(functionName)
            } else {
                handleTip(getString(R.string.account_privacy_tip_refuse_content))
            }
        }
        // The image is chosen from the state before it is flipped: false shows the checked icon,
        // and then the flag becomes true.
        code_login_check_privacy.setOnClickListener {
            if (isAgreeClick) {
                code_login_check_privacy.setImageResource(R.drawable.ic_checkbox)
            } else {
                code_login_check_privacy.setImageResource(R.drawable.ic_checkbox_on)
            }
            isAgreeClick = !isAgreeClick
            initLoginButtonColor()
        }

        code_new_users_register.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        code_password_login.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            // Password login replaces this screen instead of stacking on top of it.
            finish()
        }
        forget_password.setOnClickListener {
            startActivity(Intent(this, ResetPwdVerifyIdentityActivity::class.java))
        }
        code_login_by_wechat.setOnClickListener {
            if (!api!!.isWXAppInstalled) {
                showToast(getString(R.string.str_register_wx_no))
            } else {
                // The static callback is registered before the auth request is sent, so
                // WeiXinService can route the response to dealWxRes.
                WeiXinService.mCallBack = this::dealWxRes
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "login_wechat"
                api?.sendReq(req)
            }
        }
        code_login_by_qq.setOnClickListener {
            // 目前没有接QQ Open SDK
        }
        ic_clear.setOnClickListener {
            code_login_ed_username.setText("")
            ic_clear.visibility = View.GONE
        }
    }

    /**
     * The response is JSON carrying errCode; only errCode 0 forwards the "code" field to the view
     * model, and any other value is silently dropped. org.json throws JSONException if the text is
     * not a valid object.
     */
    internal fun dealWxRes(res: String) {
        if (JSONObject(res).getInt("errCode") == 0) {
            val code = JSONObject(res).getString("code")
            viewModel.dealWxCode(code)
        }
    }

    /**
     * This controls the clear icon as well as the button: an empty phone field hides the icon,
     * while a non-empty but unfocused field leaves the icon as it was. Login is enabled only when
     * both fields have text, so a filled phone number with an empty code leaves the button
     * disabled.
     */
    private fun initLoginButtonColor() {
        if (this.code_login_ed_username.text.toString().isEmpty()) {
            this.ic_clear.visibility = View.GONE
        } else {
            if (this.code_login_ed_username.isFocused)
                this.ic_clear.visibility = View.VISIBLE
        }
        code_login_btn_login.isEnabled =
            !TextUtils.isEmpty(code_login_ed_username.text.toString()) && !TextUtils.isEmpty(
                code_login_ed_code.text.toString()
            )
    }

    /**
     * 自动聚焦到输入框
     */
    private fun autoFocus() {
        // A prefilled phone number sends focus straight to the code field.
        if ((code_login_ed_username.text?.length ?: 0) > 0){
            code_login_ed_code.requestFocus()
        } else {
            code_login_ed_username.requestFocus()
        }
    }

    /**
     * 申请存储权限
     */
    @RequestPermission(
        requestCode = storageStateRequest, permission = [Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE], onDeniedCallBack = "requestPermissionDenied"
    )
    private fun requestStoragePermission(@RequestFunctionParam functionName: String) {
        // Resetting TOURIST makes the progress dialog use the normal login text. The code is read
        // at call time, and username is the value set by the login click.
        MmkvUtils.put(TOURIST, false)
        val loginInputCode = code_login_ed_code.text.toString()
        viewModel.login(username, loginInputCode)
    }

    /**
     * These ILoginView callbacks do nothing here; navigation and progress are driven by the view
     * model observers.
     */
    override fun manageDestroyable(destroyable: Destroyable) {
    }

    override fun navigateToHome() {
    }

    override fun showProgress(touchCancelable: Boolean) {
    }

    /**
     * A null message shows no toast.
     */
    private fun handleTip(msg: String?) {
        if (msg != null) {
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
    }

    /**
     * 处理登录是否成功
     */
    private fun handleLoginSuccess(loginSuccess: Boolean) {
        AccountLogger.d(TAG, "[Login pipeline] handleLoginSuccess: $loginSuccess")
        // A false result only logs; navigation happens only on true.
        if (loginSuccess) {
            viewModel.navigate2Home(this)
            AccountLogger.w(TAG, "navigate2Home onStart: ")
        }
    }

    /**
     * 处理发送验证码按钮是否可用
     */
    private fun handleSendButtonEnable(enable: Boolean) {
        code_login_send.isEnabled = enable
    }

    /**
     * 处理等待显示dialog
     */
    private fun handleShowProgress(isProgress: Boolean) {
        // The loading text depends on the stored TOURIST flag: true after a tourist tap, false
        // after a code login.
        val loadingMsg =
            if ("channel" == "channel" && MmkvUtils.getBoolean(TOURIST, false)) {
                getString(R.string.account_logining_in_tourist_tips)
            } else {
                getString(R.string.account_logining_in_tips)
            }
        if (isProgress) {
            showProgress(false, loadingMsg)
        } else {
            hideProgress()
        }
    }

    private fun handleTimeCountText(timeCount: Int) {
        // 0 restores the send button, and any positive count hides it behind the countdown text;
        // for example, 42 formats "42" into the countdown string. Negative values leave both views
        // unchanged.
        if (timeCount == 0) {
            code_login_send.visibility = View.VISIBLE
            code_login_countdown.visibility = View.GONE
        } else if (timeCount >= 1) {
            code_login_countdown.text =
                String.format(getString(R.string.account_login_code_send_time), "$timeCount")
            code_login_send.visibility = View.GONE
            code_login_countdown.visibility = View.VISIBLE
        }
    }

    /**
     * Only the code field uses this watcher; the phone field has its own change listener in
     * initView.
     */
    override fun afterTextChanged(s: Editable?) {
        initLoginButtonColor()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * These overloads satisfy ILoginView and show a short toast at the default position.
     */
    override fun showToast(resId: Int) {
        val toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun showToast(toastStr: String) {
        val toast = Toast.makeText(this, toastStr, Toast.LENGTH_SHORT)
        toast.show()
    }
}
