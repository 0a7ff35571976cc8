/*
 * Drives a registration screen whose inputs are held in LiveData fields and whose messages go out
 * through tip. nextStep checks policy agreement, then has the repository verify the phone and
 * code; on success it stores token and sets actionNext. fetchVerifyCode validates the phone,
 * checks whether the account already exists, requests a code and only then starts a 60-second
 * countdown. The countdown state (timeCount, mDisposable) is shared by startTimer, its tick
 * callback and cancelTimer, and is only touched inside synchronized(this).
 */
package cn.com.talletia.account.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import cn.com.talletia.account.R
import cn.com.talletia.account.repository.RegisterRepository
import cn.com.talletia.account.utils.PhoneFormatCheckUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.json.JSONObject

class RegisterViewModel : BaseViewModel<RegisterRepository>(RegisterRepository()) {

    val ctx: BaseApp = BaseApp.instance

    /**
     * Seconds left in the countdown, mirrored to countdown on every change.
     */
    private var timeCount: Int = 0
    /**
     * The interval currently driving the countdown, or null after cancelTimer has disposed it.
     */
    private var mDisposable: Disposable? = null

    /**
     * One-off messages; they use postValue because they are sent from coroutines and from the
     * timer thread.
     */
    val tip = MutableLiveData<String>()

    //注册模式，手机邮箱切换
    val isPhoneMode = MutableLiveData<Boolean>(true)

    //用户输入的手机号
    val userPhone = MutableLiveData<String>()

    //用户输入的邮箱账号
    val userMail = MutableLiveData<String>()

    //用户输入验证码
    val verifyCode = MutableLiveData<String>()

    //用户协议同意情况
    val isAgreed = MutableLiveData<Boolean>(false)

    //记录当前倒计时时长
    val countdown = MutableLiveData<Int>(0)

    //标记当前注册进度
    val isProgress = MutableLiveData<Boolean>(false)

    //关闭/打开 获取验证码按钮
    val getCodeEnable = MutableLiveData<Boolean>(true)

    //注册按钮状态，通过手机号，验证码给出
    val registerEnable = Transformations.switchMap(userPhone) { phone ->
        if (phone.isNullOrEmpty()) MutableLiveData(false)
        else {
            // The nested switchMaps yield true only when the phone and the code are both non-empty
            // and isProgress is false. For example, phone "138 0013 8000", code "1234" and
            // isProgress false give true, and clearing the code swaps in a constant false source.
            // Agreement is not part of this and is checked in nextStep.
            Transformations.switchMap(verifyCode) { vc ->
                if (vc.isNullOrEmpty()) MutableLiveData(false)
                else {
                    Transformations.switchMap(isProgress) {
                        MutableLiveData(!it)
                    }
                }
            }
        }
    }

    /**
     * Set to true only after checkVerifyCode succeeds in nextStep.
     */
    val actionNext = MutableLiveData<Boolean>(false)

    /**
     * Receives ret.bo from a successful verification and stays "" until then.
     */
    var token: String? = ""

    fun agreePolicy() {
        // The !! relies on the initial false value.
        isAgreed.value = !isAgreed.value!!
    }

    fun loginByQQ() {

    }

    fun dealWxRes(res: String) {
        //第一步：判断errCode
        var errCode = JSONObject(res).getInt("errCode")
        // Only errCode 0 reads "code" from the JSON, and -4, -2 and any other value end without
        // effect. getInt throws JSONException if the key is missing.
        when (errCode) {
            -4 -> {
            }
            -2 -> {
                //用户取消
            }
            0 -> {
                val code = JSONObject(res).getString("code")
                System.out.println("dealWxRes " + code)
            }
        }
    }

    fun nextStep() {
        viewModelScope.launch {
            // Agreement is checked before any network call, and without it only the policy tip is
            // shown.
            if (!isAgreed.value!!) {
                tip.postValue(ctx.resources.getString(R.string.str_register_policy_toast))
                return@launch
            }

            // Whitespace is stripped, so "138 0013 8000" becomes "13800138000". The !! assumes a
            // phone was entered, which registerEnable requires.
            val phone = userPhone.value!!.replace("\\s".toRegex(), "")
            try {
                val vc = verifyCode.value!!
                // A thrown exception skips to the catch and shows the generic network tip instead
                // of a server message.
                val ret = repository.checkVerifyCode(phone, vc)
                if (ret.isSuccess) {
                    token = ret.bo as String?
                    actionNext.postValue(true)
                } else {
                    // A mapped message is preferred, then the server's msg, and if both are
                    // missing nothing is shown.
                    val err = RegisterRepository.getErrorMsgByCode(ret.code?.code, true)
                    if (err.isNotEmpty()) {
                        tip.postValue(err)
                    } else {
                        ret.code?.msg?.let {
                            tip.postValue(it)
                        }
                    }
                }
            } catch (e: Exception) {
                tipNetError(ctx)
            }
        }
    }

    fun switchMode() {
        // The !! relies on the initial value true.
        isPhoneMode.value = !isPhoneMode.value!!
    }

    fun fetchVerifyCode(v: View) {
        // Disabled at once to block repeated taps. Only the empty and illegal-phone paths
        // re-enable the view here, and past them getCodeEnable carries the state.
        v.isEnabled = false
        //用户是否认真输入了手机号
        viewModelScope.launch {
            if (userPhone.value.isNullOrEmpty()) {
                v.isEnabled = true
                tip.postValue(ctx.resources.getString(R.string.str_register_phone_hint))
                return@launch
            } else {
                val originalPhone = userPhone.value!!
                val phone = originalPhone.replace("\\s".toRegex(), "")
                // The format check uses the stripped number, so spaces typed by the user don't
                // fail it.
                if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                    v.isEnabled = true
                    // 非法号
                    tip.postValue(ctx.resources.getString(R.string.account_login_phone_input_tip))
                    return@launch
                } else {
                    // Stays false during the repository calls, and the finally block posts true on
                    // every exit, including returns and exceptions.
                    getCodeEnable.postValue(false)
                    //用户是否重复注册
                    try {
                        val result = repository.checkAccountExist(phone)
                        if (!result.isSuccess) {
                            val err = RegisterRepository.getErrorMsgByCode(result.code?.code)
                            if (err.isNotEmpty()) {
                                tip.postValue(err)
                            } else {
                                result.code?.msg?.let {
                                    tip.postValue(it)
                                }
                            }
                            return@launch
                        }

                        // Only an explicit true blocks the request, so false or null goes on to
                        // request a code.
                        if (result.bo == true) {
                            tip.postValue(ctx.resources.getString(R.string.str_register_phone_duplicate))
                            return@launch
                        } else {
                            //请求验证码
                            val fetchRet = repository.getVerifyCode(phone)
                            if (fetchRet.isSuccess) {
                                tip.postValue(ctx.resources.getString(R.string.str_register_code_send))
                                // The countdown starts only after the code was sent successfully.
                                startTimer()
                            } else {
                                val err = RegisterRepository.getErrorMsgByCode(fetchRet.code?.code)
                                if (err.isNotEmpty()) {
                                    tip.postValue(err)
                                } else {
                                    fetchRet.code?.msg?.let {
                                        tip.postValue(it)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Catches failures from any of the three repository calls.
                        tipNetError(ctx)
                    } finally {
                        getCodeEnable.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * Shared by both network flows so that failures show the same message.
     */
    private fun tipNetError(ctx: Context) {
        val ref = ctx.resources.getString(R.string.accout_tips_network_abnormal)
        tip.postValue(ref)
    }

    private fun startTimer() {
        // 60 is posted at once, then one tick per second takes it to 0. The next tick disposes the
        // interval and posts 0 again.
        // Dispose any earlier interval first, and ignore its ticks. Otherwise a second request would
        // leave two subscriptions decrementing the same counter, and it would drop two per second.
        synchronized(this) {
            cancelTimer()
            timeCount = 60
            countdown.postValue(timeCount)
            lateinit var timer: Disposable
            timer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe {
                    synchronized(this) {
                        // The check uses this subscription's own timer, not mDisposable, so a tick
                        // from an interval that is already disposed cannot change a newer
                        // countdown.
                        if (timer.isDisposed) return@subscribe
                        if (timeCount >= 1) {
                            timeCount -= 1
                        } else {
                            // The tick that finds timeCount at 0 disposes this interval, so the
                            // countdown stops itself.
                            cancelTimer()
                        }
                        countdown.postValue(timeCount)
                    }
                }
            mDisposable = timer
            // The same interval is also handed to the base class through addDisposable.
            addDisposable(mDisposable!!)
        }
    }

    private fun cancelTimer() {
        // Called only while the lock on this is held. mDisposable is cleared only when it was not
        // yet disposed, so an already disposed one stays referenced until the next startTimer
        // replaces it.
        mDisposable?.apply {
            if (!isDisposed) {
                mDisposable?.dispose()
                mDisposable = null
            }
        }
    }
}
