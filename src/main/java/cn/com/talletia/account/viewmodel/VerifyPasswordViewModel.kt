/*
 * Drives a change-password screen that sends a verification code to a phone number or email and
 * then checks the code the user types. Two-way bound LiveData fields hold the input, and derived
 * LiveData expose the active countdown and whether the next step is allowed. getSms throttles taps
 * and hands off to sendSms, which validates input, confirms the account exists and then requests
 * the code. On success it starts a 60-second timer for the chosen channel. verifySms checks the
 * code, stores the returned token and raises actionNext.
 */
package cn.com.talletia.account.viewmodel

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.talletia.account.R
import cn.com.talletia.account.datasource.VerifyPasswordSource
import cn.com.talletia.account.utils.PhoneFormatCheckUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.TrackAgentManager
import kotlinx.coroutines.launch

class VerifyPasswordViewModel(dataSource: VerifyPasswordSource) : ViewModel() {
    val ctx: BaseApp = BaseApp.instance

    private val mDataSource = dataSource
    /**
     * The phone input; whitespace is stripped before it is validated or sent, so "138 0000 0000"
     * is sent without spaces.
     */
    val account = MutableLiveData("")
    val email = MutableLiveData("")
    val smsCode = MutableLiveData("")
    /**
     * "0" means idle and is what getSms compares against; while counting down, the timers post
     * values such as "42s".
     */
    val timeRemainPhone = MutableLiveData("0")
    val timeRemainMail = MutableLiveData("0")
    val verifyCodeLen = MutableLiveData(0)
    //控制是手机或邮箱注册模式
    val isPhoneMode = MutableLiveData(true)
    val tip = MutableLiveData<String>()
    val isSendBtnEnable = MutableLiveData(true)
    val actionNext = MutableLiveData(false)

    companion object {
        const val CODE_LENGTH = 6
    }

    /**
     * Holds the value returned by a successful verifySmsCode call, for reading once actionNext
     * becomes true.
     */
    var token:String? = ""

    private var mPhoneTimer: CountDownTimer? = null
    private var mMailTimer: CountDownTimer? = null

    /**
     * Follows whichever countdown matches the current mode, so each channel keeps its own timer
     * and switching modes does not reset the other one.
     */
    val timeRemain: LiveData<String> = Transformations.switchMap(isPhoneMode) { isPhoneMode ->
        if (isPhoneMode) {
            timeRemainPhone
        } else {
            timeRemainMail
        }
    }

    /**
     * Emits true only when the field for the active mode (account for phone, email otherwise) and
     * smsCode are both non-empty; each smsCode change produces a fresh LiveData holding that
     * result.
     */
    val nextEnable =
        Transformations.switchMap(isPhoneMode) {
            when (it) {
                true -> {
                    Transformations.switchMap(account) {
                        when (!it.isNullOrEmpty()){
                            true -> {
                                Transformations.switchMap(smsCode) {
                                    MutableLiveData(!it.isNullOrEmpty())
                                }
                            }
                            false->{
                                MutableLiveData(false)
                            }
                        }
                    }
                }
                false -> {
                    Transformations.switchMap(email) {
                        when (!it.isNullOrEmpty()){
                            true -> {
                                Transformations.switchMap(smsCode) {
                                    MutableLiveData(!it.isNullOrEmpty())
                                }
                            }
                            false->{
                                MutableLiveData(false)
                            }
                        }
                    }
                }
            }
        }

    private fun trackSms(action: String) {
        TrackAgentManager.getInstance()?.addCustomTrack(
            BaseApp.instance,
            "iCenter_ChangePassword",
            "修改密码获取验证码",
            "/iCenter/changePassword/sendSms",
            action
        )
    }

    private fun trackPwd(action: String) {
        TrackAgentManager.getInstance()?.addCustomTrack(
            BaseApp.instance,
            "iCenter_ChangePassword",
            "修改密码验证码",
            "/iCenter/changePassword/codeVerify",
            action
        )
    }

    /**
     * 获得验证码
     */
    private fun sendSms(view: View) {
        // Validation runs in this order, and each failure posts one tip and returns: empty field
        // for the mode, then phone or email format.
        if (account.value.isNullOrEmpty() && isPhoneMode.value == true) {
            tip.postValue(ctx.getString(R.string.str_register_phone_hint))
            return
        }
        if (email.value.isNullOrEmpty() && isPhoneMode.value == false) {
            tip.postValue(ctx.getString(R.string.account_login_email_hint))
            return
        }

        // Captured before the coroutine starts, so a mode switch during the request still starts
        // the timer for the channel the code was sent to.
        val isPhone = isPhoneMode.value == true
        var checkedAccount = if (isPhoneMode.value == true) {
            account.value!!.replace("\\s".toRegex(), "")
        } else {
            email.value!!
        }
        if (isPhoneMode.value == true && !PhoneFormatCheckUtils.isChinaPhoneLegal(checkedAccount)) {
            tip.postValue(ctx.getString(R.string.account_login_phone_input_tip))
            return
        }
        if (isPhoneMode.value == false && !isMailLegal(checkedAccount)) {
            tip.postValue(ctx.getString(R.string.account_login_email_input_tip))
            return
        }

        // Disables the tapped view at once, before the coroutine gets to post isSendBtnEnable
        // false.
        view.isEnabled = false

        viewModelScope.launch {
            trackSms("修改密码获取验证码开始")

            isSendBtnEnable.postValue(false)
            var lastError: String? = null
            try {
                // First step: a failed call posts the server message, and a true success with bo
                // == false posts "account not exist". Either case re-enables sending and skips the
                // send request.
                val baseResponse = mDataSource.checkAccountExist(ctx, checkedAccount)
                if (!baseResponse.isSuccess) {
                    baseResponse.code.let {
                        if (it != null) {
                            it.msg?.let { msg -> tip.postValue(msg) }
                        }
                    }
                    isSendBtnEnable.postValue(true)
                    return@launch
                } else {
                    if (baseResponse.bo == false) {
                        tip.postValue(ctx.getString(R.string.account_not_exist))
                        isSendBtnEnable.postValue(true)
                        return@launch
                    }
                }
            } catch (e: Exception) {
                // Any exception from the existence check is reported as a network error without
                // attempting to send.
                tipNetError(ctx)
                isSendBtnEnable.postValue(true)
                return@launch
            }

            try {
                val baseResponse = mDataSource.sendSms(ctx, checkedAccount)
                if (baseResponse.isSuccess) {
                    // On success the server's message, if any, is also posted as the tip after the
                    // finally block.
                    lastError = baseResponse.code?.msg
                    trackSms("修改密码获取验证码成功")
                    when (isPhone) {
                        true -> {
                            initPhoneTimer()
                        }
                        false -> {
                            initMailTimer()
                        }
                    }
                } else {
                    trackSms("修改密码获取验证码失败")
                    lastError = baseResponse.code?.msg
                }
            } catch (e: Exception) {
                trackSms("修改密码获取验证码失败")
                lastError =
                    ctx.getString(R.string.accout_tips_network_abnormal)
            } finally {
                // Runs on every outcome, including exceptions, so the send button is always
                // re-enabled once the request ends.
                isSendBtnEnable.postValue(true)
            }

            // Posts whatever lastError holds, which may be null when the response carried no
            // message.
            tip.postValue(lastError)
        }
    }

    private fun isMailLegal(email: String): Boolean {
        val pattern =
                Regex("^[a-zA-Z0-9.!#\$%&'*+\\/=?^_`{|}~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*\$")
        return pattern.matches(email)
    }

    fun verifySms() {
        // The code must be non-empty and at least CODE_LENGTH (6) characters; for example, "12345"
        // only shows the code_notify tip.
        if (smsCode.value.isNullOrEmpty() || smsCode.value!!.length < CODE_LENGTH) {
            tip.postValue(ctx.getString(R.string.code_notify))
        } else {
            viewModelScope.launch {
                //验证验证码
                trackPwd("修改密码验证码开始")

                // The account is read when the coroutine runs, and in phone mode whitespace is
                // stripped just as when the code was sent.
                val checkedAccount = if (isPhoneMode.value == true) {
                    account.value!!.replace("\\s".toRegex(), "")
                } else {
                    email.value!!
                }
                try {
                    val baseResponse = mDataSource.verifySmsCode(checkedAccount, smsCode.value!!)
                    if (!baseResponse.isSuccess) {
                        trackPwd("修改密码验证码失败")
                        baseResponse.code.let {
                            if (it != null) {
                                it.msg?.let { msg -> tip.postValue(msg) }
                            }
                        }
                    } else {
                        trackPwd("修改密码验证码成功")
                        // Stores the token before posting actionNext, so an observer reacting to
                        // actionNext can read it.
                        token = baseResponse.bo
                        actionNext.postValue(true)
                    }
                } catch (e: Exception) {
                    tipNetError(ctx)
                }
            }

        }
    }

    private fun initPhoneTimer() {
        // The timer is built once and reused; calling start again restarts it from 60 seconds.
        if (mPhoneTimer == null) {
            // Counts 60 000 ms in 1 000 ms steps; a tick at 42 500 ms remaining shows "42s"
            // because of integer division.
            mPhoneTimer = object : CountDownTimer(60 * 1000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    timeRemainPhone.postValue("${(millisUntilFinished / 1000).toInt()}s")
                }

                override fun onFinish() {
                    timeRemainPhone.postValue("0")
                }
            }
        }
        mPhoneTimer!!.start()
    }

    private fun initMailTimer() {
        if (mMailTimer == null) {
            mMailTimer = object : CountDownTimer(60 * 1000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    timeRemainMail.postValue("${(millisUntilFinished / 1000).toInt()}s")

                }

                override fun onFinish() {
                    timeRemainMail.postValue("0")
                }
            }
        }
        mMailTimer!!.start()
    }

    private var lastSendCodeTime = 0L
    private val interval = 1000L

    /**
     * Stops both timers so they no longer post to LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        mPhoneTimer?.cancel()
        mMailTimer?.cancel()
    }

    /**
     * 获得验证码倒计时时发送验证码
     */
    fun getSms(view: View) {
        // Refuses to send while the active channel's countdown shows anything other than "0".
        if (timeRemain.value != "0") return

        // Drops taps within 1 000 ms of the last accepted one. The time is recorded before sendSms
        // validates, so a tap rejected by validation still starts the throttle window.
        if (System.currentTimeMillis() - lastSendCodeTime < interval) {
            return
        } else {
            lastSendCodeTime = System.currentTimeMillis()
        }
        sendSms(view)
    }

    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null s becomes the string "null", which reports a length of 4.
        verifyCodeLen.postValue(s.toString().length)
    }

    fun switchMode(isPhone: Boolean) {
        // Uses setValue, so this must run on the main thread. Clearing the fields before the mode
        // flips makes nextEnable re-evaluate to false for the new mode.
        account.value = ""
        email.value = ""
        smsCode.value = ""
        isPhoneMode.value = isPhone
    }

    /**
     * Shared by the existence check and verifySms to report exceptions as the network-abnormal
     * tip.
     */
    private fun tipNetError(ctx:Context){
        val errStr = ctx.getString(R.string.accout_tips_network_abnormal)
        tip.postValue(errStr)
    }
}
