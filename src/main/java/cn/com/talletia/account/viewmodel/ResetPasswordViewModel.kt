/*
 * Drives a password-reset screen: LiveData fields hold the new password, its confirmation,
 * visibility toggles and hint flags, and the UI reads messages from tip and pwdErrMsg. Focus
 * callbacks run the local rules from CheckPwdUtil and a remote strength check through
 * RegisterRepository, then set the hint flags. complete() validates everything again, repeats the
 * remote check and only then calls mDataSource.resetPassword. The token and mobile must be set
 * before complete() or checkPwd run, because both calls send them. The shared pwdResult is
 * replaced by checkPwd and has weakLegal cleared by either remote check.
 */
package cn.com.talletia.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.R
import cn.com.talletia.account.datasource.ResetPasswordSource
import cn.com.talletia.account.repository.RegisterRepository
import cn.com.talletia.account.util.CheckPwdUtil
import cn.com.talletia.account.util.PwdResult
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.TrackAgentManager

import kotlinx.coroutines.launch

class ResetPasswordViewModel (private val mDataSource : ResetPasswordSource) : ViewModel(){
    private val repository = RegisterRepository()
    companion object{
        const val TAG = "ResetPasswordViewModel"
    }

    val ctx: BaseApp = BaseApp.instance
    var token: String = ""
    var mobile = ""

    val password = MutableLiveData("")
    val confirmPwd = MutableLiveData("")

    val showPwd = MutableLiveData(false)
    val showConfirmPwd = MutableLiveData(false)

    val tip = MutableLiveData<String>()
    val actionFinish = MutableLiveData(false)

    /**
     * True only while both fields are non-empty: the outer switchMap re-subscribes to confirmPwd
     * whenever password changes, so password "a" with an empty confirmation gives false.
     */
    val completeEnable: LiveData<Boolean> = Transformations.switchMap(password) { pwdNum ->
        if (!pwdNum.isNullOrEmpty()){
            Transformations.switchMap(confirmPwd) { num ->
                if (!num.isNullOrEmpty()){
                    MutableLiveData(true)
                }else{
                    MutableLiveData(false)
                }
            }
        }else{
            MutableLiveData(false)
        }
    }

    private fun track(action: String){
        TrackAgentManager.getInstance()?.addCustomTrack(
            BaseApp.instance,
            "iCenter_ChangePassword",
            "修改密码校验",
            "/iCenter/changePassword/changePassword",
            action
        )
    }

    val showPwdHint = MutableLiveData(false)
    val showPwdErrorHint = MutableLiveData(false)
    val showConfirmErrorHint = MutableLiveData(false)

    val pwdErrMsg = MutableLiveData<String>()

    fun hidePwd(){
        // Flips the visibility flag; from the initial false, the first call makes the password
        // visible.
        showPwd.value = !showPwd.value!!
    }

    fun hideConfirmPwd(){
        showConfirmPwd.value = !showConfirmPwd.value!!
    }

    var pwdResult = PwdResult()
    /**
     * 修改密码
     */
    fun complete(){
        if(!checkAllData()){
            return
        }
        viewModelScope.launch {
            val s = password.value!!
            try {
                // The server-side strength check runs before the reset; a non-success answer sets
                // the error hint and message and leaves the coroutine, so resetPassword is never
                // called.
                val checkPwd = repository.checkPwd(mobile,s)
                checkPwd?.apply {
                    if(!this.isSuccess){
                        showPwdErrorHint.postValue(true)
                        pwdResult.weakLegal = false
                        code?.let { c ->
                            c.msg?.let {
                                pwdErrMsg.postValue(it)
                            }
                        }
                        return@launch
                    }
                }
            }catch (ex:Exception){
                // A failed strength check call shows the network tip and also stops the reset.
                AccountLogger.e(TAG,"ResetPasswordViewModel complete checkPwd error $ex")
                tip.postValue(ctx.getString(R.string.accout_tips_network_abnormal))
                return@launch
            }
            track("修改密码开始")
            try {
                // Sends the untrimmed password together with token and mobile; on success,
                // actionFinish becomes true, which the UI can observe to close the screen.
                val result  = mDataSource.resetPassword(s, token,mobile)
                if(result.isSuccess){
                    track("修改密码成功")
                    tip.postValue(ctx.getString(R.string.password_mod_success))
                    actionFinish.postValue(true)
                }else{
                    track("修改密码失败")
                    // A tip appears only when the server's code carries a msg; otherwise the
                    // failure is tracked but nothing is shown.
                    result.code?.run { msg?.let { tip.postValue(it) } }
                }
            }catch (ex:Exception){
                tip.postValue(ctx.getString(R.string.accout_tips_network_abnormal))
            }
        }

    }

    fun onPwdFocusChange(hasFocus: Boolean){
        // Focus shows the rules hint and hides any earlier error so the user can retype.
        if(hasFocus){//获得焦点
            showPwdHint.value = true
            showPwdErrorHint.value = false
        }else{//失去焦点

            showPwdHint.value = false
            //对比是否一致
            if(!password.value.isNullOrEmpty() && !confirmPwd.value.isNullOrEmpty()){
                if(password.value != confirmPwd.value){
                    showConfirmErrorHint.value = true
                }
            }

            password.value?.run {
                if(!this.isNullOrEmpty()){
                    // Leaving a non-empty field runs the local rules and possibly the remote
                    // check.
                    checkPwd(password.value!!)
                }
            }
        }
    }

    fun onConfirmFocusChange(hasFocus: Boolean){
        if(hasFocus){//获得焦点
            showConfirmErrorHint.value = false
        }else{//失去焦点
            //对比是否一致
            if(!password.value.isNullOrEmpty() && !confirmPwd.value.isNullOrEmpty()){
                if(password.value != confirmPwd.value){
                    showConfirmErrorHint.value = true
                }
            }
        }
    }

    /**
     * 整体数据的校验，只允许通过才可继续下一步操作
     */
    private fun checkAllData():Boolean{
        // The untrimmed value drives the local rules, the match comparison and the submitted
        // password.
        val pwd = password.value
        // The checks run in a fixed order: empty, spaces, case, length, then match. The first
        // failure posts its tip and returns false, so only one message shows.
        if(pwd.isNullOrEmpty()){
            tip.postValue(ctx.getString(R.string.str_register_pwd_err))
            return false
        }else{
            val pwdResult = CheckPwdUtil.checkPwd(pwd!!)
            if(!pwdResult.isLocalFine()){
                //空格
                if(!pwdResult.spaceLegal){
                    tip.postValue(ctx.getString(R.string.str_register_pwd_space))
                    return false
                }
                if(!pwdResult.caseLegal){
                    tip.postValue(ctx.getString(R.string.str_register_pwd_case))
                    return false
                }
                if(!pwdResult.lengthLegal){
                    tip.postValue(ctx.getString(R.string.str_register_pwd_length))
                    return false
                }
            }

            if(password.value != confirmPwd.value){
                tip.postValue(ctx.getString(R.string.str_confirm_pwd_hint))
                return false
            }
        }
        // This uses setValue, so checkAllData must run on the main thread, as complete() does
        // before launching.
        showConfirmErrorHint.value = false
        return true
    }

    fun checkPwd(password:String){
        // Replaces the shared result object that complete() later marks weak.
        pwdResult = CheckPwdUtil.checkPwd(password)
        if(pwdResult.isLocalFine()){
            viewModelScope.launch {
                try {
                    val checkPwd = repository.checkPwd(mobile,password)
                    checkPwd?.apply {
                        // If the password field has regained focus by the time the answer arrives,
                        // the result is dropped so no error appears while the user is typing.
                        if(showPwdHint.value == true){
                            return@launch
                        }
                        if(!this.isSuccess){
                            showPwdErrorHint.postValue(true)
                            pwdResult.weakLegal = false
                            code?.let { c ->
                                c.msg?.let {
                                    pwdErrMsg.postValue(it)
                                }
                            }
                        }
                    }
                }catch (ex:Exception){
                    AccountLogger.e(TAG,"ResetPasswordViewModel checkPwd error $ex")
                }
            }
        }else{
            // Joins every failed rule with newlines; for example, spaces plus a bad length gives
            // two lines, with no leading newline.
            var msg = ""
            //空格
            if(!pwdResult.spaceLegal){
                msg += ctx.getString(R.string.str_register_pwd_space)
            }
            if(!pwdResult.caseLegal){
                msg += if(msg.isEmpty()) "" else "\n"
                msg += ctx.getString(R.string.str_register_pwd_case)
            }
            if(!pwdResult.lengthLegal){
                msg += if(msg.isEmpty()) "" else "\n"
                msg += ctx.getString(R.string.str_register_pwd_length)
            }

            // These are set synchronously because this branch runs on the caller's thread, with no
            // coroutine.
            showPwdErrorHint.value = true
            pwdErrMsg.value = msg
        }
    }
}
