package cn.com.talletia.account.viewmodel

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.AccountStatus
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.account.R
import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import cn.com.talletia.framework.base.templates.BaseApplication
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class LoginViewModel : BaseViewModel<AccountRepository>(AccountRepository) {
    /**
     * 返回Application
     */
    val ctx = BaseApp.instance

    /**
     * Stays false until this page starts a login or WeChat sign-in, and nothing shown resets it;
     * failure tips are gated on it so failures started elsewhere stay silent.
     */
    var isLoginStatusValid = false

    companion object {
        const val TAG = "LoginViewModel"
    }

    /**
     * 帐号状态LiveData
     */
    private val accountStatus: LiveData<AccountStatus> = repository.accountStatus

    /**
     * 登录成功标志
     */
    val loginSuccess: LiveData<Boolean> =
        Transformations.switchMap(accountStatus) {
            AccountLogger.d(TAG,"[Login pipeline] LoginStatus ${it.status}")
            AccountLogger.i(TAG,"[Login pipeline] LoginStatus Stack: ${TraceUtil.of(3)}")
            val status = it.status
            // Progress follows the status: Loading shows the spinner, Success and Failed hide it.
            val isSuccess = when (status) {
                is LoginStatus.Success -> {
                    AccountLogger.w(TAG, "[Login pipeline] LoginStatus Success: ${status.account}")
                    AccountLogger.i(TAG,"[Login pipeline] LoginStatus Success Stack: ${TraceUtil.of()}")
                    isProgress.postValue(false)
                    true
                }
                is LoginStatus.Loading -> {
                    AccountLogger.w(TAG, "[Login pipeline] LoginStatus Loading: $status")
                    isProgress.postValue(true)
                    false
                }
                is LoginStatus.Failed -> {
                    AccountLogger.w(TAG, "[Login pipeline] LoginStatus Failed: $status")
                    AccountLogger.i(TAG,"[Login pipeline] LoginStatus Failed Stack: ${TraceUtil.of()}")
                    // Failures with code "1000" never show a tip; other failures show the server
                    // message, or the generic failure text when it is null.
                    if (status.code != "1000") {
                        if (isLoginStatusValid) {//仅在本页发起登录后提示失败信息
                            tip.postValue(status.msg ?: BaseApplication.getInstance().getString(R.string.account_login_failed))
                        }
                    }
                    isProgress.postValue(false)
                    false
                }
                else -> false
            }
            // Each status change yields a new LiveData holding the flag: true only for Success,
            // false for Loading, Failed and anything else.
            MutableLiveData<Boolean>(isSuccess)
        }

    val finished = MutableLiveData<Boolean>(false)

    /**
     * 用户名输入框内容
     */
    val userName = MutableLiveData<String>()

    /**
     * 密码框
     */
    val password = MutableLiveData<String>()

    val passwordFocused = MutableLiveData<Boolean>(false)

    val actionWxBindPhone = MutableLiveData<Boolean>(false)

    /**
     * 登录按钮有效
     */
    val loginEnable: LiveData<Boolean> =
        Transformations.switchMap(userName) { input ->
            if (!input.isNullOrEmpty()) {
                MutableLiveData(true)
            } else MutableLiveData(false)
        }

    /**
     * 登录等待界面
     */
    val isProgress = MutableLiveData<Boolean>(false)

    /**
     * 登录提示信息
     */
    val tip = MutableLiveData<String>()

    /**
     * The stored user name is set synchronously so the field shows it at once; when one exists,
     * focus moves to the password field.
     */
    init {
        val userName: String = repository.getUserName()
        this.userName.value = userName
        if (userName.isNotEmpty()) {
            passwordFocused.postValue(true)
        }
        Log.e("ViewModel","LoginViewModel init")
    }

    /**
     * 登录接口
     */
    fun login(ctx: Context, username: String?, password: String?) {
        // Empty input posts a tip and returns before the repository is called.
        if (username.isNullOrEmpty()) {
            tip.postValue(ctx.getString(R.string.account_pwd_login_input_tip))
            return
        }
        if (password.isNullOrEmpty()) {
            tip.postValue(ctx.getString(R.string.account_login_code_hint))
            return
        }
        AccountLogger.d(TAG, "[Login pipeline] login: ${username}: ${TraceUtil.of(3)}")
        this.password.postValue(password)
        // Set before the request so a failure from this attempt can show a tip.
        isLoginStatusValid = true
        repository.loginByPwd(ctx, username, password)
    }

    /**
     * 跳转首页
     */
    fun navigate2Home(ctx: Context, mUri: String? = null) {
        repository.navigate2Home(ctx, object : NavigationCallback {
            override fun onLost(postcard: Postcard?) {
                AccountLogger.w(TAG, "[Login pipeline] navigate2Home onLost: ")
            }

            override fun onFound(postcard: Postcard?) {
                AccountLogger.w(TAG, "[Login pipeline] navigate2Home onFound:")
            }

            // Interrupted navigation counts as a failed login: spinner off, failure tip shown,
            // failure tracked.
            override fun onInterrupt(postcard: Postcard?) {
                AccountLogger.w(TAG, "[Login pipeline] navigate2Home onInterrupt: $postcard")
                tip.postValue(ctx.getString(R.string.account_login_failed))
                isProgress.postValue(false)
                TrackAgentManager.getInstance()?.let { trackAgent ->
                    BaseApp.instance.getString(R.string.trace_login_failed).let {
                        trackAgent.trackCommonAgentWithNoJsonData("Login_fail", it, "/common/Other")
                    }
                }
            }

            // Reaching home ends the login: spinner off, finished set, success tracked.
            override fun onArrival(postcard: Postcard?) {
                AccountLogger.w(TAG, "[Login pipeline] navigate2Home onArrival:")
                isProgress.postValue(false)
                finished.postValue(true)
                TrackAgentManager.getInstance()?.let { trackAgent ->
                    BaseApp.instance.getString(R.string.trace_login_success).let {
                        trackAgent.trackCommonAgentWithNoJsonData("Login_success", it, "/common/Other")
                    }
                }
            }

        }) {
            withString("uri", mUri)
            withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * 处理微信返回的Code
     */
    fun dealWxCode(code: String) {
        isLoginStatusValid = true
        repository.ssoLoginByThird(ctx, "wechat", "WX_APP_ID_PLACEHOLDER", code, null) {
            // The key is stored before the bind-phone action is posted, so observers of that
            // action can read it.
            securityKey = it
            actionWxBindPhone.postValue(true)
        }
    }

    /**
     * Empty until the third-party login callback supplies a key.
     */
    var securityKey: String = ""
}
