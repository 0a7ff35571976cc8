/*
 * Runs the password sign-in screen. It fills and watches the username and password fields and
 * hands the credentials to LoginViewModel. It observes the view model's tip, loginSuccess,
 * isProgress and actionWxBindPhone values to show toasts, a progress view or the phone-binding
 * screen, or to run the check-in and go home. The login button, the tourist box and the WeChat
 * button each feed the view model only after the privacy checkbox is ticked. A re-login reason
 * saved in MMKV is read in initData and shown once in onPostResume. Pressing back logs the account
 * out, finishes the app's tasks and ends the process.
 */
package cn.com.talletia.account.ui

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.account.LoginReason
import cn.com.talletia.account.R
import cn.com.talletia.account.ui.presenter.ILoginView
import cn.com.talletia.account.ui.presenter.LoginPresenter
import cn.com.talletia.account.util.StringUtils
import cn.com.talletia.account.viewmodel.LoginViewModel
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.ztepermission.annotation.RequestFunctionParam
import cn.com.talletia.android.ztepermission.annotation.RequestPermission
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseViewModelActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.SharedPreferenceUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.wxapi.WeiXinService
import cn.com.talletia.zui.widgets.dialog.AlertDialog
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

import kotlinx.android.synthetic.main.account_activity_login.*

import org.json.JSONObject

/**
 * 密码登录页面
 */
@Route(path = "/account/accountLogin")
class LoginActivity : BaseViewModelActivity<LoginViewModel>(), ILoginView, TextWatcher {
    private val TAG = "LoginActivity"
    /**
     * Resolved on first use: either when initView compares a saved username with the tourist name,
     * or when tourist login reads the tourist credentials.
     */
    private val accountService: IAccountServer by lazy {
        AccountApiUtils.getServer()
    }
    /**
     * functionName is passed to the permission-annotated method, and storageStateRequest is its
     * request code. TOURIST is the MMKV key recording whether the current attempt is a tourist
     * login; handleShowProgress reads it to choose the progress text.
     */
    companion object {
        private const val functionName = "登录"
        private const val functionNameEn = "Login"
        private const val storageStateRequest = 152
        private const val TOURIST : String = "TOURIST"
    }

    /**
     * 登录 Presenter
     */
    private lateinit var presenter: LoginPresenter

    /**
     * Description: 用户名
     */
    private var username: String = ""

    /**
     * Description: 密码
     */
    private var password: String = ""

    /**
     * Description: 展示密码
     */
    private var showPwd: Boolean = false

    /** 用于显示需要重新登录原因的弹框*/
    var alertDialog: AlertDialog? = null
    /**
     * Reason the user was sent back to sign in, loaded from MMKV in initData; any value other than
     * NORMAL leads to showReLoginDialog.
     */
    private var mReLoginType = LoginReason.NORMAL
    /**
     * Set before the dialog is shown, so later onPostResume calls, for example after returning
     * from another screen, don't show it again.
     */
    private var isReLoginTip = false

    //隐私 是否点击同意
    private var isAgreeClick = false

    /**
     * Order matters: the layout must be set before initView and initListener touch the synthetic
     * view references, and initWxSdk must assign api before the WeChat button handler dereferences
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.account_activity_login)
        presenter = LoginPresenter(this)
        initWxSdk()
        initView()
        initListener()
    }

    /**
     * The provider is keyed to this activity and built with LoginVMPFactory, so the same
     * LoginViewModel instance is returned across configuration changes.
     */
    override fun createViewModel(): LoginViewModel {
        val factory = LoginVMPFactory()
        // 获取viewModel
        return ViewModelProvider(
                this,
                factory
        ).get(LoginViewModel::class.java)
    }

    /**
     * Each observer is bound to this activity's lifecycle and skips null values, so a null posted
     * to any of these LiveData fields triggers nothing.
     */
    override fun initViewObservable() {
        viewModel.tip.observe(this, Observer { data -> data?.let { handleTip(it) } })
        viewModel.loginSuccess.observe(this, Observer { data -> data?.let {
            handleLoginSuccess(it)
        } })
        viewModel.isProgress.observe(this, Observer { data -> data?.let { handleShowProgress(it) } })
        viewModel.actionWxBindPhone.observe(this,Observer { data -> data?.let { handleWxActionBind(it) } })

    }

    /**
     * The text follows the TOURIST flag in MMKV. Tourist login sets the flag to true and
     * requestStoragePermission sets it to false just before calling login, so the message matches
     * the login that was just started.
     */
    private fun handleShowProgress(isProgress: Boolean) {
        val msg =   if ("channel" == "channel" && MmkvUtils.getBoolean(TOURIST, false)) {
            getString(R.string.account_logining_in_tourist_tips)
        } else {
            getString(R.string.account_logining_in_tips)
        }
        if (isProgress) {
            showProgress(false, msg)
        } else {
            hideProgress()
        }

    }
    /**
     * Runs when the view model reports that the WeChat account needs a phone number. Progress is
     * switched off first, then the binding screen is opened with the view model's securityKey and
     * the third-party extras.
     */
    private fun handleWxActionBind(needBind: Boolean){
        if(needBind){
            viewModel.isProgress.postValue(false)
            val context: Context = this
            val intent = Intent(context, BindingPhoneNumberActivity::class.java).apply {
                putExtra("securityKey", viewModel.securityKey)
                putExtra("thirdParty", "wechat")
                putExtra("thirdPartyAppId", "YOUR_WECHAT_APP_ID")
            }
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * The stored value is a LoginReason ordinal in the loginTips MMKV space and must be within the
     * range of values(). When it is not NORMAL, it is reset to NORMAL at once, so the reason is
     * reported on only one opening of this screen.
     */
    override fun initData() {
        mReLoginType = LoginReason.values()[MmkvUtils.getInt("cn.com.talletia.kick.out.notify", LoginReason.NORMAL.ordinal,"loginTips")]
        if (mReLoginType != LoginReason.NORMAL){
            MmkvUtils.put("cn.com.talletia.kick.out.notify", LoginReason.NORMAL.ordinal,"loginTips")
        }
    }

    /**
     * The dialog is shown only after the activity has resumed, and isReLoginTip limits it to once
     * per activity instance.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (!isReLoginTip && mReLoginType != LoginReason.NORMAL){
            isReLoginTip = true
            showReLoginDialog(mReLoginType)
        }
    }

    /**
     * Maps each known reason to its message; any other reason gives an empty string and no dialog.
     * An earlier dialog is cancelled before a new one is created, nothing is shown once the
     * activity is destroyed, and neither back nor an outside touch dismisses it.
     */
    private fun showReLoginDialog(type: LoginReason) {
        var tip = when (type) {
            LoginReason.PASSWORD_CHANGED -> resources.getString(R.string.account_change_password_message)
            LoginReason.DEVICE_CHANGED -> resources.getString(R.string.account_login_user_relogin_dialog_devicechange)
            LoginReason.USER_DELETED -> resources.getString(R.string.account_user_delete_hint_message)
            LoginReason.UNEXPECTED -> resources.getString(R.string.account_user_relogin_dialog_unexpected)
            LoginReason.UNUSED_MAX_DAY -> resources.getString(R.string.account_user_relogin_dialog_7days)
            else -> {
                ""
            }
        }
        if (tip.isNotEmpty() && !isDestroyed) {
            alertDialog?.cancel()
            alertDialog = AlertDialog(this)
            alertDialog!!.setCancelable(false)
            alertDialog!!.setCanceledOnTouchOutside(false)
            alertDialog!!.show(tip)
        }
    }

    /**
     * Clears the password whenever the screen leaves the foreground. setText also fires
     * afterTextChanged, so initLoginButtonColor sees an empty password and disables the login
     * button and the eye toggle.
     */
    override fun onPause() {
        super.onPause()
        login_ed_password.setText("")
        ic_clear_pwd.visibility = View.GONE
    }

    /**
     * The dialog is cancelled and its reference dropped before the base teardown runs.
     */
    override fun onDestroy() {
        AccountLogger.w(TAG,"[Login pipeline] finish ${TraceUtil.of(5)}")
        alertDialog?.cancel()
        alertDialog = null
        super.onDestroy()
    }

    /**
     * Registers the SDK and stores the API handle in api. The WeChat button uses it to check for
     * an installed client and to send the authorization request.
     */
    private fun initWxSdk() {
        WeiXinService.initWechatSDK(this)
        api = WeiXinService.getWxApi(this)
    }

    /**
     * Prefills the username only when the field is empty. It tries the current_account config
     * first, then the per-user config, and skips a saved name equal to the tourist account name.
     * autoFocus runs after the prefill so it sees the final text, and the text watchers are
     * attached after that.
     */
    private fun initView() {
        // 美化按钮
        initLoginButtonColor()

        // 用户名为空时填入上次登录的账号
        val passedUsername = login_ed_username.text.toString()
        if (TextUtils.isEmpty(passedUsername)) {
            var userName = SharedPreferenceUtil.getStringConfig("current_account", "")
            // 尝试从SP获取
            if (userName.isNullOrEmpty()) {
                userName = SharedPreferenceUtil.getStringUserIdConfig("current_account", "")
            }
            if (!userName.isNullOrEmpty()) {
                if ("channel" == "channel"){//如果是渠道版本
                    //如果账号是游客账号则不填入
                    if(userName != accountService.getTouristName()){
                        login_ed_username.setText(userName)
                    }
                }else{//如果E版
                    login_ed_username.setText(userName)
                }
            }
        }

        // 自动调整焦点
        autoFocus()

        login_ed_password.addTextChangedListener(this)
        login_ed_username.addTextChangedListener(this)
        // Uses the same input type and transformation as the password field's visible state, so
        // the username is shown exactly as typed.
        login_ed_username.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_NUMBER_VARIATION_NORMAL)
        login_ed_username.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
        // The clear icon shows only while the field is focused and non-empty; initLoginButtonColor
        // applies a matching rule on each text change.
        login_ed_username.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && login_ed_username.text.toString().isNotEmpty()) {
                ic_clear.visibility = View.VISIBLE
            } else {
                ic_clear.visibility = View.GONE
            }
        }
        login_ed_password.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && login_ed_password.text.toString().isNotEmpty()) {
                ic_clear_pwd.visibility = View.VISIBLE
            } else {
                ic_clear_pwd.visibility = View.GONE
            }
        }

        initPolicy()

    }

    /**
     * Makes only the first occurrence of the policy phrase inside the full sentence clickable. For
     * example, a phrase starting at index 10 and 6 characters long gives a span over 10 until 16,
     * with the start inclusive and the end exclusive. LinkMovementMethod is needed for the span to
     * receive clicks.
     */
    private fun initPolicy() {
        val login_policy = getString(R.string.account_login_privacy_all)

        val str = getString(R.string.account_login_privacy_policy)

        val spannedText = SpannableStringBuilder(login_policy)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            // Opens the privacy screen with the GDPR protocol type and a title, unlike
            // agreePrivacy, which sends no extras.
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, LoginPrivacyActivity::class.java)
                intent.putExtra("protocolType", "GDPR")
                intent.putExtra("title", getString(R.string.account_login_privacy_title))
                startActivity(intent)
            }

            // Keeps the default link drawing, then overrides the color and removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0077FF")
                ds.isUnderlineText = false
            }
        }
        spannedText.setSpan(clickableSpan, login_policy.indexOf(str), login_policy.indexOf(str)
                + str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_agree.text = spannedText
        tv_agree.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * All click handlers are attached once here. The tourist, password and WeChat paths each check
     * isAgreeClick first; otherwise they show the refusal message through handleTip.
     */
    private fun initListener() {
        //游客登录
        tourist_box.setOnClickListener {
            if (isAgreeClick) {
                // The flag is written before login so the progress observer shows the tourist
                // text.
                MmkvUtils.put(TOURIST, true)
                viewModel.login(this, accountService.getTouristName(), accountService.getTouristPwd())
            } else {
                handleTip(getString(R.string.account_privacy_tip_refuse_content))
            }
        }
        //登录
        login_btn_login.setOnClickListener {
            if (isAgreeClick) {
                // The username and password are captured into fields because requestStoragePermission
                // reads the fields, not parameters, and may run after onPause has cleared the input.
                username = login_ed_username.text.toString()
                password = (login_ed_password as EditText).text.toString()
                requestStoragePermission(functionName)
            } else {
                handleTip(getString(R.string.account_privacy_tip_refuse_content))
            }

        }
        login_check_privacy.setOnClickListener {
            if (isAgreeClick) {
                // The image is chosen from the old value before the flag is flipped: false shows
                // ic_checkbox_on and then becomes true.
                this.login_check_privacy.setImageResource(R.drawable.ic_checkbox);
            } else {
                this.login_check_privacy.setImageResource(R.drawable.ic_checkbox_on)
            }
            isAgreeClick = !isAgreeClick
            initLoginButtonColor()
        }
        login_hide_password.setOnClickListener {
            // Switches between the visible and masked input types and transformation methods, then
            // places the cursor at the end of the text.
            showPwd = !showPwd
            if (showPwd) {
                login_ed_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_NUMBER_VARIATION_NORMAL)
                login_ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                login_hide_password.setImageResource(R.drawable.ic_visible)
            } else {
                login_ed_password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                login_ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
                login_hide_password.setImageResource(R.drawable.ic_unvisible)
            }
            login_ed_password.setSelection(login_ed_password.text.toString().length)
        }

        new_users_register.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }

        forget_password.setOnClickListener {
            val intent = Intent(this, ResetPwdVerifyIdentityActivity::class.java)
            startActivity(intent)
        }

        // Unlike registration and password reset, this handler finishes the activity, so the
        // code-login screen takes its place in the back stack.
        verify_code_login.setOnClickListener {
            val intent = Intent(this, VerifyCodeLoginActivity::class.java)
            startActivity(intent)
            this@LoginActivity.finish()
        }

        login_by_wechat.setOnClickListener {
            if (isAgreeClick) {
                // Requires api to have been set by initWxSdk. The callback is stored in
                // WeiXinService.mCallBack before the request is sent, so the authorization result
                // is passed to dealWxRes.
                if (!api!!.isWXAppInstalled()) {
                    val toastStr = getString(R.string.str_register_wx_no)
                    showToast(toastStr)
                } else {

                    WeiXinService.mCallBack = {
                        this.dealWxRes(it);
                    }
                    val req = SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "login_wechat";
                    api?.sendReq(req)
                }
            } else {
                handleTip(getString(R.string.account_privacy_tip_refuse_content))
            }

        }

        login_by_qq.setOnClickListener {
            // TODO： QQ登录
        }

        // Clearing the text also fires afterTextChanged, which disables the login button.
        ic_clear.setOnClickListener {
            login_ed_username.setText("")
            ic_clear.visibility = View.GONE
        }
        ic_clear_pwd.setOnClickListener {
            login_ed_password.setText("")
            ic_clear_pwd.visibility = View.GONE
        }
    }


    /**
     * Assigned in initWxSdk during onCreate and null before that.
     */
    var api: IWXAPI? = null
    //处理微信授权返回数据
    internal fun dealWxRes(res: String) {
        // Only errCode 0 goes further: the code field is then read and passed to dealWxCode, whose
        // result may post actionWxBindPhone. Any other errCode does nothing. A missing key makes
        // getInt or getString throw a JSONException.
        val errCode = JSONObject(res).getInt("errCode")
        if (errCode == 0) {
            val code = JSONObject(res).getString("code")
            viewModel.dealWxCode(code)
        }
    }

    /**
     * Description: 更改登录按钮颜色
     */
    private fun initLoginButtonColor() {
        /** 检查第一个输入框 */
        val usernameStr : String  = login_ed_username.text.toString()

        // An empty username hides the clear icon, but a non-empty one shows it only while the
        // field is focused; otherwise the icon keeps its current visibility.
        if (usernameStr.length == 0){
            ic_clear.visibility = View.GONE
        }else{
            if (login_ed_username.isFocused){
                ic_clear.visibility = View.VISIBLE
            }

        }

        /** 检查第二个输入框 */
        val unmeStr = login_ed_password.text.toString()
        // With no password, the eye toggle is greyed out and disabled; otherwise its icon follows
        // showPwd.
        if (TextUtils.isEmpty(unmeStr)) {
            login_hide_password.setImageResource(R.drawable.ic_unvisible_dis)
            login_hide_password.isEnabled = false
            ic_clear_pwd.visibility = View.GONE
        } else {
            login_hide_password.setImageResource(if (showPwd) R.drawable.ic_visible else R.drawable.ic_unvisible)
            login_hide_password.isEnabled = true
            if (login_ed_password.isFocused){
                ic_clear_pwd.visibility = View.VISIBLE
            }

        }
        // Enabled only when both fields have text. For example, a filled username with an empty
        // password gives false.
        login_btn_login.isEnabled = !TextUtils.isEmpty(usernameStr) && !TextUtils.isEmpty(unmeStr)
    }

    /**
     * Description: 自动调整焦点
     */
    private fun autoFocus() {
        // A null text counts as length 0, so focus goes to the username field.
        if ((login_ed_username.text?.length ?: 0) > 0) {
            // 已有用户名，输入密码
            login_ed_password.requestFocus()
        } else {
            // 输入用户名
            login_ed_username.requestFocus()
        }
    }

    /**
     * Description: 申请存储权限，授权后进行密码登录
     */
    @RequestPermission(onDeniedCallBack = "requestPermissionDenied",
            permission = [Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE],
            requestCode = storageStateRequest)
    /**
     * Clears the TOURIST flag so handleShowProgress picks the normal message, then logs in with
     * the username and password fields captured by the login button, not the live EditText
     * contents.
     */
    private fun requestStoragePermission(@RequestFunctionParam functionName: String) {
        MmkvUtils.put(TOURIST, false)
        // 正常登录
        viewModel.login(this, username, password)
    }

    /**
     * This and the next two ILoginView members are left empty; progress and navigation are driven
     * by the view model observers instead.
     */
    override fun navigateToHome() {
        // nothing
    }

    override fun showProgress(touchCancelable: Boolean) {
        // nothing
    }

    override fun manageDestroyable(destroyable: Destroyable) {
        // nothing
    }

    /**
     * A null message shows nothing. Unlike showToast, the toast gravity is set to the bottom.
     */
    private fun handleTip(msg: String?) {
        if (msg != null) {
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Only true acts: the check-in starts before navigate2Home. A false value is only logged.
     */
    private fun handleLoginSuccess(loginSuccess: Boolean) {
     AccountLogger.d(TAG,"[Login pipeline] handleLoginSuccess: $loginSuccess")
        if (loginSuccess) {
            checkStatusAndSign()
            viewModel.navigate2Home(this)
            AccountLogger.w(TAG, "navigate2Home onStart: ")
        }
    }

    /**
     * [checkStatusAndSign]
     * 签到
     */
    private fun checkStatusAndSign(){
        // Looks up the sign service by router path and casts it to SignInterface. It is then
        // configured with an identifier and with EN when the local language type is "2", otherwise
        // ZH.
        val signInterface =
        ARouter.getInstance().build("/cn_com_talletia_sign/SignService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_sign/SignService = ${signInterface?.javaClass?.simpleName}, ${TraceUtil.of(6)}" )
        val signer = signInterface as SignInterface
        signer.config(if ("release" == "release") { "A00006" } else { "A00174" }) {config ->
            config.languageType = if (Languages.getLocalLanType() == "2") {
                LanguageType.EN
            } else {
                LanguageType.ZH
            }
        }
        val account = AccountApiUtils.getCurrAccount(true)
        val currentAccount = account?.getUserNo()
        // The check-in is skipped when there is no current account or its user number is null or
        // empty.
        if (currentAccount.isNullOrEmpty())return
        signer.checkStatusAndSign(BaseApp.instance, currentAccount)
    }

    /**
     * The order is: log out, run the base back handling, finish every app task, and finally kill
     * this process. Back on this screen therefore leaves the app instead of returning to an
     * earlier screen.
     */
    override fun onBackPressedSupport() {
        // 退出应用时，先注销当前账号，再结束应用
        AccountApiUtils.logout(BaseApp.instance)
        super.onBackPressedSupport()
        exitAPP()
        // 结束当前进程
        Process.killProcess(Process.myPid())
    }

    /**
     * 完整退出
     */
    internal fun exitAPP() {
        // Finishes and removes each task listed by ActivityManager.appTasks for this app. The exit
        // choice in refusePrivacy also calls it, but that path does not kill the process.
        val activityManager = applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTaskList: List<ActivityManager.AppTask>
        appTaskList = activityManager.appTasks
        for (appTask in appTaskList) {
            appTask.finishAndRemoveTask()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Shared by both fields, so any edit to either one re-evaluates the clear icons, the eye
     * toggle and the login button.
     */
    override fun afterTextChanged(s: Editable?) {
        initLoginButtonColor()
    }

    private fun showPrivacyTip() {
        // Refuse opens refusePrivacy without closing this dialog; agree dismisses it and stores
        // Key_Privacy_click as true.
        val tipDialog = ConfirmDialog(this@LoginActivity).config {
            leftText = getString(R.string.account_privacy_tip_refuse)
            rightText = getString(R.string.account_privacy_tip_agree)
            leftTextColor = R.color.face_tip_gray
            rightTextColor = R.color.face_tip_blue
            leftClick = View.OnClickListener {
                refusePrivacy()
            }

            rightClick = View.OnClickListener {
                dialog.dismiss()
                SharedPreferenceUtil.setBooleanConfig("Key_Privacy_click", true)
            }
        }
        tipDialog.apply {
            setCanceledOnTouchOutside(false)
            val text = StringUtils.highLightWithText(getString(R.string.account_privacy_tip_content), getString(R.string.account_privacy_tip_content_highLigh), this@LoginActivity)
            show(getString(R.string.account_privacy_tip_title), text)
            // Tapping the highlighted content opens the privacy screen and leaves the dialog
            // showing.
            setContentClickListener(View.OnClickListener {
                agreePrivacy()
            })
        }
    }

    /**
     * 同意隐私声明
     */
    internal fun agreePrivacy() {
        // Only opens LoginPrivacyActivity with no extras; nothing is stored here.
        startActivity(Intent(this, LoginPrivacyActivity::class.java))
    }

    /**
     * 拒绝隐私声明
     */
    internal fun refusePrivacy() {
        // The exit button dismisses the dialog and runs exitAPP; the other button opens the
        // privacy screen and leaves this dialog open.
        val tipDialog = ConfirmDialog(this).config {
            leftText = getString(R.string.account_privacy_tip_exit)
            rightText = getString(R.string.account_privacy_tip_viewagreement)
            leftTextColor = R.color.face_tip_gray
            rightTextColor = R.color.face_tip_blue
            leftClick = View.OnClickListener {
                dialog.dismiss()
                exitAPP()
            }

            rightClick = View.OnClickListener {
                // 查看隐私声明
                agreePrivacy()
            }
        }
        tipDialog.apply {
            setCanceledOnTouchOutside(false)
            show(getString(R.string.account_privacy_tip_title), getString(R.string.account_privacy_tip_refuse_content))
        }
    }

    /**
     * Both showToast overloads show a short toast with default placement.
     */
    override fun showToast(resId: Int) {
        var toast =  Toast.makeText(this, resId, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun showToast(toastStr: String) {
        var toast =  Toast.makeText(this, toastStr, Toast.LENGTH_SHORT)
        toast.show()
    }
}
