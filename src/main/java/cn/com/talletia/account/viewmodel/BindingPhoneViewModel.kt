/*
 * Backs a phone-binding step of a third-party sign-in. It checks a phone number, requests an SMS
 * verification code with a 60-second countdown, and submits the phone, code and third-party
 * identifiers to the repository's sign-up. The screen observes the LiveData fields: tip for
 * messages, countdown and getCodeEnable for the code button, and completeEnable, which is derived
 * from phone, code and progress. The sign-up result is not returned to complete(). It arrives
 * through repository.accountStatus, which loginSuccess maps to a Boolean while also driving
 * isProgress and failure tips.
 */
package cn.com.talletia.account.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.account.R
import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.account.utils.PhoneFormatCheckUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class BindingPhoneViewModel : BaseViewModel<AccountRepository>(AccountRepository) {
    companion object {
        const val TAG = "BindingPhoneViewModel"
    }

    var token: String? = null

    /**
     * Set to true by complete() and never reset here. Until then, loginSuccess shows no tip for a
     * Failed status.
     */
    var isLoginStatusValid = false

    private var mDisposable: Disposable? = null

    /**
     * Remaining seconds of the countdown. It is read and written only under synchronized(this), by
     * startTimer and by the timer ticks.
     */
    private var timeCount = 0

    val ctx = BaseApp.instance

    val tip = MutableLiveData<String>()
    val isPhoneMode = MutableLiveData(true)

    val userPhone = MutableLiveData<String>()
    val userMail = MutableLiveData<String>()

    val verifyCode = MutableLiveData<String>()

    val countdown = MutableLiveData(0)
    val isProgress = MutableLiveData(false)

    /**
     * True only when phone and code are both non-empty and isProgress is false. For example, phone
     * "13812345678", code "1234" and isProgress true give false. Each new phone value rebuilds the
     * inner chain.
     */
    val completeEnable: LiveData<Boolean> =
        userPhone.switchMap { phone ->
            if (!phone.isNullOrEmpty()) {
                verifyCode.switchMap { code ->
                    if (!code.isNullOrEmpty()) {
                        isProgress.switchMap {
                            MutableLiveData(!it)
                        }
                    } else MutableLiveData(false)
                }
            } else MutableLiveData(false)
        }


    val getCodeEnable = MutableLiveData(true)

    /**
     * These three values are passed unchanged to ssoThirdSignUp, so they must be set before
     * complete() runs.
     */
    var securityKey = ""
    var thirdParty=""
    var thirdPartyAppId=""

    fun switchMode() {
        // The !! throws if something sets isPhoneMode to null; it starts as true.
        isPhoneMode.value = !isPhoneMode.value!!
    }

    fun fetchVerifyCode() {
        // The checks run inside the coroutine, so every message uses postValue.
        viewModelScope.launch {
            if (userPhone.value.isNullOrEmpty()) {
                tip.postValue(ctx.getString(R.string.str_register_phone_hint))
                return@launch
            }

            // Whitespace is stripped before the format check, so "138 1234 5678" becomes
            // "13812345678".
            val phone: String =
                userPhone.value!!.replace("\\s".toRegex(), "")

            //检验手机格式
            if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                tip.postValue(ctx.getString(R.string.account_login_phone_input_tip))
                return@launch
            }

            // The finally block re-enables the button after success, failure or an exception.
            getCodeEnable.postValue(false)
            try {

                val response = repository.getVerifyCode(phone)
                if (response.isSuccess) {
                    tip.postValue(ctx.getString(R.string.str_register_code_send))
                    // 获取验证码请求成功，开启倒计时
                    startTimer()
                } else {
                    // A failure with no message shows no tip.
                    response.code?.msg?.let {
                        tip.postValue(it)
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request is reported as the generic network tip.
                tipNetError(ctx)
            } finally {
                getCodeEnable.postValue(true)
            }
        }
    }

    fun complete() {
        if (userPhone.value.isNullOrEmpty()) {
            tip.postValue(ctx.getString(R.string.str_register_phone_hint))
            return
        }

        val phone: String =
            userPhone.value!!.replace("\\s".toRegex(), "")

        //检验手机格式
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            tip.postValue(ctx.getString(R.string.account_login_phone_input_tip))
            return
        }
        // Requires an entered code, or the !! throws; completeEnable is false without one.
        val code = verifyCode.value!!
        viewModelScope.launch {
            // Set before the sign-up starts, so Failed statuses caused by this call can produce
            // tips.
            isLoginStatusValid = true
            // The result is not read here. loginSuccess sees the outcome through
            // repository.accountStatus.
            repository.ssoThirdSignUp(
                ctx,
                thirdParty,
                thirdPartyAppId,
                phone,
                code,
                securityKey,
                null
            )
        }
    }

    private fun tipNetError(ctx: Context) {
        ctx.getString(R.string.accout_tips_network_abnormal).also { tip.postValue(it) }
    }

    fun navigate2Home(ctx: Context) {
        // onLost and onFound only log. onInterrupt shows a failure tip and clears the progress
        // flag, and onArrival clears the progress flag.
        repository.navigate2Home(ctx, object : NavigationCallback {
            override fun onLost(postcard: Postcard?) {
                AccountLogger.i(TAG, "[Login pipeline] navigate2Home onLost: ")
            }

            override fun onFound(postcard: Postcard?) {
                AccountLogger.i(TAG, "[Login pipeline] navigate2Home onFound:")
            }

            override fun onInterrupt(postcard: Postcard?) {
                AccountLogger.i(TAG, "[Login pipeline] navigate2Home onInterrupt: $postcard")
                tip.postValue(ctx.getString(R.string.account_login_failed))
                isProgress.postValue(false)
            }

            override fun onArrival(postcard: Postcard?) {
                AccountLogger.i(TAG, "[Login pipeline] navigate2Home onArrival:")
                isProgress.postValue(false)
            }
        })
    }

    /**
     * 开启获取验证码的倒计时
     */
    private fun startTimer() {
        // The old subscription is cancelled before the counter is reset, and its ticks are ignored,
        // so a resend restarts at 60 with only one interval ticking.
        synchronized(this) {
            cancelTimer()
            timeCount = 60
            countdown.postValue(timeCount)
            // Declaring timer as lateinit lets the tick lambda check its own subscription. Ticks
            // that were already queued when the timer was cancelled are dropped under the lock.
            lateinit var timer: Disposable
            timer =
                Observable.interval(1, TimeUnit.SECONDS).observeOn(Schedulers.newThread())
                    .subscribe {
                        synchronized(this) {
                            if (timer.isDisposed) return@subscribe
                            // Trace: the ticks post 59, 58 … 0 over 60 seconds. The 61st tick
                            // finds 0, cancels the timer and posts 0 again.
                            if (timeCount >= 1) {
                                timeCount--
                            } else {
                                cancelTimer()
                            }
                            countdown.postValue(timeCount)
                        }
                    }
            mDisposable = timer
            addDisposable(mDisposable!!)
        }

    }

    /**
     * 停止获取验证码的倒计时
     */
    private fun cancelTimer() {
        // Only a live subscription is disposed and cleared. One that is already disposed stays
        // referenced.
        if (mDisposable?.isDisposed == false) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }
    /**
     * LiveData transformations run only while observed, so these isProgress and tip side effects
     * depend on the screen observing loginSuccess.
     */
    val loginSuccess: LiveData<Boolean> =
        repository.accountStatus.switchMap { initStatus ->
            AccountLogger.i(TAG, "LoginStatus ${initStatus.status}")
            when (initStatus.status) {
                is LoginStatus.Loading -> {
                    // Loading shows progress, which also makes completeEnable false.
                    isProgress.postValue(true)
                    MutableLiveData(false)
                }
                is LoginStatus.Success -> {
                    MutableLiveData(true)
                }
                is LoginStatus.Failed -> {
                    AccountLogger.i(TAG, "LoginStatus Failed: ${initStatus.status}")
                    val s: LoginStatus.Failed = initStatus.status as LoginStatus.Failed
                    // No tip is shown for code "1000", or before complete() has run; a null msg
                    // falls back to the generic failure text.
                    if (s.code != "1000" && isLoginStatusValid) {
                        tip.postValue(
                            s.msg ?: ctx.getString(R.string.account_login_failed)
                        )
                    }
                    isProgress.postValue(false)
                    MutableLiveData(false)
                }
                else -> {
                    // Any other status clears progress and reports no success.
                    isProgress.postValue(false)
                    MutableLiveData(false)
                }
            }
        }

}
