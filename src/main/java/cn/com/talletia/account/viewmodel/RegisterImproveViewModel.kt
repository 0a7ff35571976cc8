/*
 * Backs the registration-completion screen: it holds the name, password and confirmation inputs as
 * LiveData, drives their hint and error flags from focus changes, and creates the account through
 * RegisterRepository. Leaving the name or password field runs a local check and, when that passes,
 * an asynchronous remote check whose result is dropped if the field has regained focus by then.
 * complete() runs checkAllData, then a remote password check, and only if that succeeds calls
 * createAccount with the stored phone and token. setUserPhone must be called before any remote
 * password check or complete(), because those paths read userPhone with !!.
 */
package cn.com.talletia.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.R
import cn.com.talletia.account.repository.RegisterRepository
import cn.com.talletia.account.util.CheckPwdUtil
import cn.com.talletia.account.util.PwdResult
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class RegisterImproveViewModel : BaseViewModel<RegisterRepository>(RegisterRepository()) {
    companion object{
        const val TAG = "RegisterImproveViewModel"
    }

    /*上下文*/
    val ctx: BaseApp = BaseApp.instance

    /*用户手机号*/
    val userPhone: MutableLiveData<String> = MutableLiveData<String>()
    /*用户手机号( 格式化后 ) */
    val userPhoneFormatted: MutableLiveData<String> = MutableLiveData<String>()
    /*用户名*/
    val userName = MutableLiveData<String>()
    /*密码*/
    val password = MutableLiveData<String>("")
    /*确认框内容*/
    val confirmPwd = MutableLiveData<String>("")
    /*完成操作是否可用*/
    val completeEnable: LiveData<Boolean> = Transformations.switchMap(userName) { name->
        if(!name.isNullOrEmpty()){
            // The nested switchMaps yield true only when name, password and confirmation are all
            // non-empty. Each outer change re-subscribes the inner sources, so clearing any one
            // field, e.g. erasing the name while both passwords are filled, yields false at once.
            Transformations.switchMap(password) { pwd->
                if(!pwd.isNullOrEmpty()){
                    Transformations.switchMap(confirmPwd) {
                        if(!it.isNullOrEmpty()){
                            MutableLiveData<Boolean>(true)
                        }else{
                            MutableLiveData<Boolean>(false)
                        }
                    }
                }else{
                    MutableLiveData<Boolean>(false)
                }
            }
        }else{
            MutableLiveData<Boolean>(false)
        }
    }
    /*是否显示明文密码*/
    val showPwd:MutableLiveData<Boolean> =  MutableLiveData<Boolean>(false)
    /*是否显示明文确认密码*/
    val showConfirmPwd:MutableLiveData<Boolean> =  MutableLiveData<Boolean>(false)

    /*验证码*/
    var token: String=""

    /*提示语*/
    val tip: MutableLiveData<String> = MutableLiveData<String>()


    /*动作触发是否完成*/
    val actionFinish: MutableLiveData<Boolean> = MutableLiveData(false)

    /*用户名提示输入框*/
    val showNameHint = MutableLiveData<Boolean>(false)

    /*用户名错误提示*/
    val showNameErrorHint = MutableLiveData<Boolean>(false)

    /*密码输入框提示*/
    val showPwdHint = MutableLiveData<Boolean>(false)

    /*密码错误提示*/
    val showPwdErrorHint = MutableLiveData<Boolean>(false)

    /*密码输确认框错误提示*/
    val showConfirmErrorHint = MutableLiveData<Boolean>(false)

    /*用户名校验提示*/
    val userNameErrMsg = MutableLiveData<String>()

    /*密码校验错误提示*/
    val pwdErrMsg = MutableLiveData<String>()
    /**
     * Shared result of the latest password check: checkPwd replaces it with the local outcome, and
     * a failed remote check in checkPwd or complete() sets its weakLegal to false.
     */
    var pwdResult : PwdResult = PwdResult()


    /*设置手机号 */
    fun setUserPhone(phone: String) {
        // Must run before checkPwd's remote call or complete(), which both dereference
        // userPhone.value with !!.
        this.userPhone.value=phone
    }

    /*设置验证码 */
    fun setCode(code: String) {
        // Stored as-is and passed as the last argument of createAccount in complete().
        this.token = code
    }

    /*可见不可见*/
    fun hidePwd() {
        // The !! relies on showPwd being created with false, so it only breaks if null is posted
        // into it.
        showPwd.value=!showPwd.value!!
    }

    fun hideConfirmPwd() {
        showConfirmPwd.value=!showConfirmPwd.value!!
    }

    /**
     * 完成按钮
     */
    fun complete()
    {
        // checkAllData posts its own tip on failure, so returning here leaves the user with a
        // message.
        if(!checkAllData())
        {
            return
        }

        //校验通过发起异步校验新密码
        viewModelScope.launch {
            // checkAllData has already rejected an empty password, so the value is non-null at
            // this point.
            val pwd = password.value!!
            try {
                // The server-side password check runs before account creation; an unsuccessful
                // response returns from the coroutine so createAccount is never reached.
                val checkPwdRsp = repository.checkPwd(
                    userPhone.value!!,
                    pwd
                )
                // A successful check does nothing here and falls through to the createAccount
                // block below.
                if(checkPwdRsp.isSuccess){
                }else{
                    //验证失败的情况下默认输入的密码不合法,不做深层次的判断
                    showPwdErrorHint.postValue(true)
                    pwdResult.weakLegal = false

                    // The server message, when present, replaces the error text so the password
                    // field shows why it was rejected.
                    checkPwdRsp.code?.msg?.let { pwdErrMsg.postValue(it) }

                    return@launch
                }
            }catch (e:Exception){
                AccountLogger.e(TAG, "RegisterImproveViewModel complete checkPwd error $e")
                // Any exception in the check, such as a network failure, shows the
                // network-abnormal tip and stops before account creation.
                tip.postValue(ctx.getString(R.string.accout_tips_network_abnormal))
                return@launch
            }
            try {
                val rsp = repository.createAccount(
                    userName.value!!,
                    password.value!!,
                    userPhone.value!!,
                    token
                )
                if(rsp.isSuccess){
                    tip.postValue(ctx.getString(R.string.str_register_success))
                    // actionFinish true signals the observer that registration is done.
                    actionFinish.postValue(true )
                    return@launch
                }
                // A known error code maps to a local message, which wins; with an empty mapping
                // the server's own msg is shown, and with neither no tip is posted.
                val errorMsg= RegisterRepository.getErrorMsgByCode(rsp.code?.code)

                if(errorMsg.isNotEmpty()){
                    tip.postValue(errorMsg)
                    return@launch
                }
                rsp.code?.msg?.let { tip.postValue(it) }
            }catch (e:Exception){
                tip.postValue(ctx.getString(R.string.accout_tips_network_abnormal))
            }
        }
    }



    /**
     * Gaining focus shows the input hint and hides any previous error; losing focus hides both and
     * validates a non-empty name.
     */
    fun onNameFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            showNameHint.value = true
            showNameErrorHint.value = false
        } else {
            showNameHint.value = false
            showNameErrorHint.value = false
            if (!userName.value.isNullOrEmpty()) {
                checkName(userName.value!!)
            }
        }
    }

    /**
     * The pattern needs a leading letter followed by letters, digits or underscores: "a_1" passes
     * to the remote existence check, while "1abc" or "ab-c" gets the format error without a
     * request.
     */
    fun checkName(name: String) {
        // 检查名称
        if(!Regex("^[a-zA-Z][0-9a-zA-Z_]*$").matches(name )){
            showNameErrorHint.value = true
            userNameErrMsg.value = ctx.getString(R.string.str_register_name_err)
        }else{
            viewModelScope.launch {
                try {
                    val rsp=repository.checkAccountExist(name)

                    // If the name field regained focus while the request was in flight, the result
                    // is dropped so no error appears over the input hint.
                    if( showNameHint.value==true) return@launch
                    if(rsp.isSuccess){
                        // Only bo == true marks the name as taken; false or null leaves no error.
                        if(rsp.bo==true){
                            showNameErrorHint.value =true
                            userNameErrMsg.value = ctx.getString(R.string.str_register_name_exist)
                        }
                    }else{
                        AccountLogger.e(TAG, "RegisterImproveViewModel checkName error ${rsp.code?.msg}")
                    }
                }catch (e:Exception){
                    AccountLogger.e(TAG, "RegisterImproveViewModel checkName error $e" )
                }
            }

        }
    }

    fun onPwdFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            showPwdHint.value = true
            showPwdErrorHint.value=false
        } else {
            showPwdHint.value = false
            // A mismatch is flagged only when both fields are non-empty, so leaving the password
            // field before typing the confirmation shows nothing.
            if(!password.value.isNullOrEmpty()&&!confirmPwd.value.isNullOrEmpty()&&password.value!=confirmPwd.value){
                showConfirmErrorHint.value=true
            }
            if (!password.value.isNullOrEmpty()) {
                checkPwd(password.value!!)
            }
        }
    }

    /**
     * Gaining focus clears the mismatch error; losing it re-runs the same both-non-empty
     * comparison as onPwdFocusChange.
     */
    fun onConfirmFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            showConfirmErrorHint.value=false
        } else {
            //显示是否一致
            if(!password.value.isNullOrEmpty()&&!confirmPwd.value.isNullOrEmpty()&&password.value!=confirmPwd.value){
                showConfirmErrorHint.value=true
            }
        }
    }

    /**
     * Local rules run first; only a locally valid password costs a server request, and its failure
     * sets showPwdErrorHint and pwdErrMsg.
     */
    fun checkPwd(password:String){
        pwdResult = CheckPwdUtil.checkPwd(password )
        //本地判一下
        if (pwdResult.isLocalFine()){
            viewModelScope.launch {
                try {
                    val checkPwd = repository.checkPwd(userPhone.value!!, password)
                    // The result is discarded if the password field has regained focus, mirroring
                    // checkName.
                    if (showPwdHint.value == true) return@launch
                    if (checkPwd.isSuccess) {
                    } else {
                        //验证失败的情况下默认输入的密码不合法,不做深层次的判断
                        showPwdErrorHint.postValue(true)
                        pwdResult.weakLegal=false
                        checkPwd.code?.msg?.let { pwdErrMsg.postValue(it) }
                    }
                } catch (e: Exception) {
                    AccountLogger.e(TAG, "RegisterImproveViewModel checkPwd error $e" )
                }
            }
        }else{
            //如果本地的规则都没有通过
            var errMsg = ""

            if (!pwdResult.spaceLegal) {
                // Every failed local rule is listed, joined by newlines: a password failing the
                // space and length rules gets the space text, a newline, then the length text.
                errMsg = errMsg + "" + ctx.getString(R.string.str_register_pwd_space)
            }
            if (!pwdResult.caseLegal) {
                errMsg =
                    errMsg + (if (errMsg.isEmpty()) "" else "\n") + ctx.getString(R.string.str_register_pwd_case)
            }
            if (!pwdResult.lengthLegal) {
                errMsg =
                    errMsg + (if (errMsg.isEmpty()) "" else "\n") + ctx.getString(R.string.str_register_pwd_length)
            }

            // Set with .value, since this branch runs on the caller's thread rather than in a
            // coroutine.
            showPwdErrorHint.value = true
            pwdErrMsg.value = errMsg
        }

    }

    /**
     * 检查输入的值
     */
    private fun checkAllData():Boolean
    {
        // The name is trimmed before validation, but the password is checked exactly as typed,
        // spaces included.
        val tempName:String?=userName.value?.trim()
        val tempPwd:String?=password.value

        // The same full pattern as in checkName is applied here.
        if(tempName.isNullOrEmpty()||!(Regex("^[a-zA-Z][0-9a-zA-Z_]*$") .matches(tempName))){
            tip.postValue(ctx.getString(R.string.str_register_name_err))
            return false
        }
        if(tempPwd.isNullOrEmpty())
        {
            tip.postValue(ctx.getString(R.string.str_register_pwd_err))
            return false
        }

        //校验密码的正确性
        var pwdCheck = CheckPwdUtil.checkPwd(tempPwd )
        //本地判一下
        if (pwdCheck.isLocalFine().not()) {
            //如果本地的规则都没有通过
            if (pwdCheck.spaceLegal.not()) {
                tip.postValue(ctx.getString(R.string.str_register_pwd_space))
                return false
            }
            if (pwdCheck.caseLegal.not()) {
                tip.postValue(ctx.getString(R.string.str_register_pwd_case))
                return false
            }
            if (pwdCheck.lengthLegal.not()) {
                tip.postValue(ctx.getString(R.string.str_register_pwd_length))
                return false
            }
        }

        // The untrimmed values are compared, as in the password checks above.
        if(password.value != confirmPwd.value){
            tip.postValue(ctx.getString(R.string.str_confirm_pwd_hint))
            return false
        }
        // Passing every check also clears any stale mismatch error before complete() proceeds.
        showConfirmErrorHint.value=false
        return true
    }
}
