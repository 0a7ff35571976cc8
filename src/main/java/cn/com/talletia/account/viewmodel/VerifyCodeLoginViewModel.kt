/*
 * ViewModel for the phone plus verification-code login screen, with password and WeChat login
 * paths as well. The login methods check their input as needed, set isLoginStatusValid and hand
 * off to the repository. Results come back through the repository's accountStatus, which
 * loginSuccess turns into a boolean while also driving isProgress and tip. sendCode first checks
 * that the phone number has an account, then asks for an SMS code and, on success, starts a
 * 60-second countdown published through timeCountLiveData. After a successful login, navigate2Home
 * routes onward and sets finished once the route arrives.
 */
package cn.com.talletia.account.viewmodel

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.AccountStatus
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.account.R
import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.account.utils.PhoneFormatCheckUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import cn.com.talletia.framework.base.templates.BaseApplication
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

/**
 * The repository passed to the base is what the members reach as repository.
 */
class VerifyCodeLoginViewModel : BaseViewModel<AccountRepository>(AccountRepository) {

    companion object {
        const val TAG = "VerifyCodeLoginViewModel"
    }

    /**
     * 微信登录绑定手机号标识
     */
    val actionWxBindPhone: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Application instance used for strings and repository calls; the password login and
     * navigate2Home take their own Context parameter, which shadows this one.
     */
    val ctx: BaseApp = BaseApp.instance

    /**
     * 账号登录结果
     */
    private val accountStatus: LiveData<AccountStatus> = repository.accountStatus

    /**
     * Each new AccountStatus is mapped to a fresh constant LiveData, and only Success yields true.
     * Loading turns progress on, and Failed turns it off. Success leaves isProgress on until a
     * navigate2Home callback clears it. As with any switchMap, this only runs while loginSuccess
     * has an observer.
     */
    val loginSuccess: LiveData<Boolean> = Transformations.switchMap(accountStatus) { it ->
        AccountLogger.d(TAG, "[Login pipeline] LoginStatus ${it.status}")
        AccountLogger.i(TAG, "[Login pipeline] LoginStatus Stack: ${TraceUtil.of(3)}")
        when {
            it.status is LoginStatus.Loading -> {
                AccountLogger.w(TAG, "[Login pipeline] LoginStatus Loading: ${it.status}")
                isProgress.postValue(true)
                MutableLiveData(false)
            }
            it.status is LoginStatus.Failed -> {
                AccountLogger.w(TAG, "[Login pipeline] LoginStatus Failed: ${it.status}")
                AccountLogger.i(TAG, "[Login pipeline] LoginStatus Failed Stack: ${TraceUtil.of()}")
                // A failure tip is shown only after one of this class's login calls has set
                // isLoginStatusValid, and never for code "1000". A null message falls back to the
                // generic failure string.
                if (it.status.code != "1000" && isLoginStatusValid) {
                    tip.postValue(it.status.msg ?: BaseApplication.instance.getString(R.string.account_login_failed))
                }
                isProgress.postValue(false)
                MutableLiveData(false)
            }
            it.status is LoginStatus.Success -> {
                AccountLogger.w(
                        TAG,
                        "[Login pipeline] LoginStatus Success: ${it.status.account}"
                )
                AccountLogger.i(TAG, "[Login pipeline] LoginStatus Success Stack: ${TraceUtil.of()}")
                MutableLiveData(true)
            }
            else -> {
                MutableLiveData(false)
            }
        }
    }

    /**
     * 登录及动画是否结束
     */
    val finished: MutableLiveData<Boolean> = MutableLiveData(false)


    val userName: MutableLiveData<String> = MutableLiveData()
    val password: MutableLiveData<String> = MutableLiveData()

    /**
     * 密码输入框的焦点
     */
    val passwordFocused: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 验证码倒计时
     */
    val timeCountLiveData: MutableLiveData<Int> = MutableLiveData()


    /**
     * 登录按钮是否可点击
     */
    val loginEnable: LiveData<Boolean> = Transformations.switchMap(userName) {
        // Nested switchMaps: an empty userName gives false, an empty password gives false, and
        // otherwise the result is the inverse of isProgress. For example, userName "13800000000",
        // password "1234" and isProgress true give false, so the button stays off during a
        // request.
        if (it.isNullOrEmpty()) {
            return@switchMap MutableLiveData(false)
        }
        return@switchMap Transformations.switchMap(password) {
            if (it.isNullOrEmpty()) {
                return@switchMap MutableLiveData(false)
            }
            return@switchMap Transformations.switchMap(isProgress) { MutableLiveData(!it) }
        }
    }

    /**
     * 是否启用加载中狀態
     */
    val isProgress: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 是否启用发送验证码按钮
     */
    val isSendButton: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 发送验证码按钮是否可点击
     */
    val sendBtnEnable: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * 登录状态是否有效（决定是否提示登录失败）
     */
    var isLoginStatusValid: Boolean = false

    /**
     * 提示文字
     */
    val tip: MutableLiveData<String> = MutableLiveData()


    init {
        // Uses value rather than postValue, so the saved name is already present when the view
        // first observes; a non-empty name moves focus to the code field.
        userName.value = repository.getUserName().also {
            if (it.isNotEmpty())
                passwordFocused.postValue(true)
        }
        Log.e("ViewModel", "VerifyCodeLoginViewModel init")
    }

    /**
     * 验证码登录
     */
    fun login(username: String?, password: String?) {
        // Checks run in order: empty phone, then phone format, then empty code. Each one posts its
        // own hint and returns before progress is shown or the repository is called.
        if (username.isNullOrEmpty()) {
            tip.postValue(ctx.getString(R.string.account_login_phone_hint))
            return
        }
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(username)) {
            tip.postValue(ctx.getString(R.string.account_login_phone_input_tip))
            return
        }
        if (password.isNullOrEmpty()) {
            tip.postValue(ctx.getString(R.string.account_login_code_hint))
            return
        }

        AccountLogger.d(TAG, "[Login pipeline] login: $username: ${TraceUtil.of(3)}")
        isProgress.postValue(true)
        // The code is stored in password, which feeds loginEnable.
        this.password.postValue(password)

        // Set before the repository call so that a failure from this attempt produces a tip in
        // loginSuccess.
        isLoginStatusValid = true
        repository.loginByCode(ctx, username, password)
    }

    /**
     * 登录方法
     */
    fun login(ctx: Context, username: String, password: String) {
        // Unlike the code login, this does no input check and does not set isProgress itself;
        // progress follows only from a Loading status reaching loginSuccess.
        AccountLogger.d(TAG, "[Login pipeline] login: tourist: ${TraceUtil.of(3)}")
        isLoginStatusValid = true
        repository.loginByPwd(ctx, username, password)
    }

    /**
     * 登录成功后 路由页面
     */
    fun navigate2Home(ctx: Context, mUri: String? = null) {
        // On interrupt, it posts the failure tip, clears progress and tracks Login_fail. On
        // arrival, it clears progress, sets finished and tracks Login_success. onLost and onFound
        // only log.
        repository.navigate2Home(ctx, object : NavigationCallback {
            override fun onLost(postcard: Postcard?) {
                AccountLogger.w(TAG, "[Login pipeline] navigate2Home onLost: ")
            }

            override fun onFound(postcard: Postcard?) {
                AccountLogger.w(TAG, "[Login pipeline] navigate2Home onFound:")
            }

            override fun onInterrupt(postcard: Postcard?) {
                AccountLogger.w(TAG, "[Login pipeline] navigate2Home onInterrupt: $postcard")
                tip.postValue(ctx.getString(R.string.account_login_failed))
                isProgress.postValue(false)
                TrackAgentManager.getInstance()
                    ?.trackCommonAgentWithNoJsonData(
                        "Login_fail",
                        BaseApp.instance.getString(R.string.trace_login_failed),
                        "/common/Other"
                    )
            }

            override fun onArrival(postcard: Postcard?) {
                AccountLogger.w(TAG, "[Login pipeline] navigate2Home onArrival:")
                isProgress.postValue(false)
                finished.postValue(true)
                TrackAgentManager.getInstance()
                    ?.trackCommonAgentWithNoJsonData(
                        "Login_success",
                        BaseApp.instance.getString(R.string.trace_login_success),
                        "/common/Other"
                    )
            }
        }) {
            withString("uri", mUri)
            // The target is opened with the uri extra, which may be null, and
            // FLAG_ACTIVITY_CLEAR_TASK, so the login screens are not left in the back stack.
            withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * 处理微信登录返回的数据
     */
    fun dealWxCode(code: String) {
        isLoginStatusValid = true
        // When the third-party account has no linked user, the callback's key is kept in
        // securityKey and actionWxBindPhone tells the UI to start phone binding; the key is needed
        // for that later binding.
        repository.ssoLoginByThird(ctx, "wechat", "YOUR_WECHAT_APP_ID", code, null,
            notExistCallback = {
                securityKey = it
                actionWxBindPhone.postValue(true)
            }
        )
    }

    /**
     * 微信登录时绑定手机号 securityKey 用于第三方登录
     */
    var securityKey: String = ""

    /**
     * On a local check failure the passed view is re-enabled at once. Past those checks, the
     * button state is driven only through sendBtnEnable.
     */
    fun sendCode(mobile: String?, view: View) {
        if (mobile.isNullOrEmpty()) {
            view.isEnabled = true
            tip.postValue(ctx.getString(R.string.account_login_phone_hint))
            return
        }
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(mobile)) {
            view.isEnabled = true
            tip.postValue(ctx.getString(R.string.account_login_phone_input_tip))
            return
        }
        // The button stays disabled while the existence check and the SMS request run. Every exit
        // path below posts true again.
        sendBtnEnable.postValue(false)

        viewModelScope.launch {
            run {
                try {
                    // If the check succeeds with bo == false, the number has no account. If
                    // isSuccess is false, the server message is shown when present, and an
                    // exception shows the network tip. Each of these returns from the coroutine,
                    // so no code is sent. A successful result whose bo is true or null falls
                    // through to sendMsgCode.
                    repository.checkAccountExist(mobile).let {
                        if (it.isSuccess) {
                            if (it.bo == false) {
                                tip.postValue(ctx.getString(R.string.login_phone_not_exist))
                                sendBtnEnable.postValue(true)
                                return@launch
                            }
                        } else {
                            it.code?.msg?.let { msg -> tip.postValue(msg) }
                            sendBtnEnable.postValue(true)
                            return@launch
                        }

                    }
                } catch (e: Exception) {
                    tip.postValue(ctx.getString(R.string.accout_tips_network_abnormal))
                    sendBtnEnable.postValue(true)
                    return@launch
                }
            }

            // Every outcome re-enables the button. Only success starts the countdown and posts the
            // "code sent" tip.
            repository.sendMsgCode(ctx, mobile, object : SSOCallback {
                override fun failure(code: String?, msg: String?) {
                    tip.postValue(msg)
                    sendBtnEnable.postValue(true)
                }

                override fun success(token: String?, userNo: String) {
                    AccountLogger.w(TAG, "sendCode success:")
                    sendBtnEnable.postValue(true)
                    startTimer()
                    tip.postValue(ctx.getString(R.string.account_login_code_send_tip))
                }

                override fun error(throwable: Throwable?) {
                    tip.postValue(ctx.getString(R.string.accout_tips_network_abnormal))
                    sendBtnEnable.postValue(true)
                }

                override fun httpError() {
                    tip.postValue(ctx.getString(R.string.accout_tips_network_abnormal))
                    sendBtnEnable.postValue(true)
                }
            })
        }
    }

    /**
     * mDisposable is the live interval subscription and timeCount is the seconds left. Both are
     * read and written only inside synchronized(this) blocks.
     */
    private var mDisposable: Disposable? = null
    private var timeCount: Int = 0

    /**
     * 开启读秒
     */
    internal fun startTimer() {
        // The old subscription is disposed before the count is reset, and its ticks are ignored, so a
        // resend restarts at 60 with a single timer running.
        synchronized(this) {
            cancelTimer()
            timeCount = 60
            // lateinit lets the tick lambda check its own subscription, so ticks from a disposed
            // timer are dropped. The ticks arrive off the main thread, which is why postValue is
            // used.
            lateinit var timer: Disposable
            timer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe {
                    synchronized(this) {
                        if (timer.isDisposed) return@subscribe
                        // Starting at 60, the ticks post 59, 58 and so on down to 0. The tick that
                        // reaches 0 also cancels the timer, so the count never goes negative.
                        if (timeCount >= 1) {
                            timeCount -= 1
                            timeCountLiveData.postValue(timeCount)
                        }
                        if (timeCount == 0) {
                            timeCountLiveData.postValue(timeCount)
                            cancelTimer()
                        }
                    }
                }
            mDisposable = timer
        }
    }

    /**
     * 取消计时
     */
    private fun cancelTimer() {
        // Disposes and clears the reference only when a live subscription exists; calling it with
        // no timer does nothing.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }

    override fun onCleared() {
        // Stops the countdown so that no ticks keep posting after the ViewModel is cleared.
        cancelTimer()
        super.onCleared()
    }

}
