/*
 * Builds request objects for the registration and password flows and sends them through a Retrofit
 * service that is created lazily, returning each server BaseResponse to the caller as is. A
 * companion helper turns server error codes into a short message in English or Chinese, chosen by
 * the current language setting. checkPwd and changePassword pass passwords through SSOEncryption
 * before they go into a request, while createAccount sends its password argument as given.
 * Password change goes through the separate UacPasswordApiImpl service and takes the user id from
 * the current account, not from a parameter.
 */
package cn.com.talletia.account.repository

import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.api.RegisterApi
import cn.com.talletia.account.api.UacPasswordApiImpl
import cn.com.talletia.account.constants.AccountImplConstants
import cn.com.talletia.account.crypto.SSOEncryption
import cn.com.talletia.account.datasource.RegisterDataSource
import cn.com.talletia.account.model.ChangePasswordRequest
import cn.com.talletia.account.model.CheckCodeRequest
import cn.com.talletia.account.model.CheckPwdRequest
import cn.com.talletia.account.model.CheckUserNameExistRequest
import cn.com.talletia.account.model.CreateAccountRequest
import cn.com.talletia.account.model.RegisterSendCodeRequest
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.RetrofitCache
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 注册 Repository
 */
class RegisterRepository : BaseRepository<RegisterDataSource, RegisterDataSource>(
    RegisterDataSource(), RegisterDataSource()) {
    companion object {
        val context: BaseApp = BaseApp.instance
        /**
         * 错误码转提示语
         * @param code
         * @param isVerification 未知错误码时是否按验证码校验失败提示
         */
        fun getErrorMsgByCode(code: String?, isVerification: Boolean = false): String {
            // A null or empty code returns an empty string and skips the fallback below, so
            // callers get no text for it.
            if (code.isNullOrEmpty()) {
                return ""
            }
            val isEnglish = Languages.isEnglish()
            // Known codes map to a fixed pair of messages; for example "4010" gives "The account
            // already exists" in English. Codes 0006 and 1100 share the same text, and any other
            // code yields an empty string here for the fallback to replace.
            var msg = when (code) {
                "0001" -> {
                    if (isEnglish) "Unknown server error" else "服务器未知错误"
                }//服务器未知错误
                "0006" -> {
                    if (isEnglish) "The User Center interface is abnormal" else "用户中心接口异常"
                }//用户中心接口异常
                "1100" -> {
                    if (isEnglish) "The User Center interface is abnormal" else "用户中心接口异常"
                }//用户中心接口异常1100
                "1101" -> {
                    if (isEnglish) "Failed to verify the verification code" else "验证码校验失败"
                }//验证码校验失败
                "4007" -> {
                    if (isEnglish) "Failed to create a new user account" else "用户账号创建失败"
                }//用户账号创建失败
                "4206" -> {
                    if (isEnglish) "Failed to send the verification code" else "发送验证码失败"
                }//发送验证码失败
                "4200" -> {
                    if (isEnglish) "Failed to verify the registration token" else "注册token验证失败"
                }//注册token验证失败
                "4010" -> {
                    if (isEnglish) "The account already exists" else "账号已存在"
                }//账号已存在
                "3018" -> {
                    if (isEnglish) "Wrong user name format" else "用户名格式错误"
                }//用户名格式错误
                else -> {
                    ""
                }
            }
            // Fallback for unlisted codes: with isVerification true, "9999" becomes the
            // verification-code failure message; with the default false it becomes the unknown
            // server error message. So a non-empty code never ends with an empty message.
            if (msg.isEmpty()) {
                if(isVerification){
                    msg = if (isEnglish) "Failed to verify the verification code" else "验证码校验失败"
                }else{
                    msg = if (isEnglish) "Unknown server error" else "服务器未知错误"
                }//服务器未知错误
            }
            return msg
        }
    }

    /**
     * 注册相关接口
     */
    private val registerApi: RegisterApi by lazy {
        // Built once on first use: RetrofitCache is asked for the instance for baseUrl and is
        // given a builder that uses Gson conversion, RxJava2 call adapters and the shared OkHttp
        // client.
        val baseUrl = AccountImplConstants.baseUrl
        val converterFactory = GsonConverterFactory.create()
        val adapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(adapterFactory)
                .client(httpClient)
                .build()
        }.create(RegisterApi::class.java)
    }

    /**
     * 检查用户名是否存在
     * @param key
     */
    suspend fun checkAccountExist(key: String): BaseResponse<Boolean>{
        val request = CheckUserNameExistRequest(key)
        return registerApi.checkAccountExist (request)
    }

    /**
     *注册获取验证码
     * @param phone
     */
    suspend fun getVerifyCode(phone: String): BaseResponse<Any>{
        val request =  RegisterSendCodeRequest(phone)
        // The second argument is a fixed literal sent with every call; the phone is the only input
        // the caller supplies.
        return registerApi.getVerifyCode(request,"2")
    }

    /**
     *校验验证码
     * @param mobile
     * @param verifyCode
     */
    suspend fun checkVerifyCode(mobile: String, verifyCode: String): BaseResponse<String>{
        val request = CheckCodeRequest(mobile, verifyCode)
        return registerApi.checkVerifyCode(request)
    }

    /**
     *校验用户密码是否合法
     * @param password
     */
    suspend fun checkPwd(mobile:String,password:String): BaseResponse<Any>{
        // Only the encrypted password goes into the request body, and the mobile is passed as a
        // separate argument to the API call.
        val encryptStr =  SSOEncryption.getEncryptStr(password)
        val request = CheckPwdRequest(newPasswordSecurityStr = encryptStr)
        return registerApi.checkPwd(mobile,request)
    }

    /**
     *修改密码
     */
    suspend fun changePassword(oldPwd:String,newPwd:String): BaseResponse<Any>{
        val tempAccount: Account? = AccountApiUtils.getServer().getCurrentAccount()
        // With no current account, userId falls back to an empty string and the request is still
        // sent.
        val userId = tempAccount?.userId?:""
        val oldPwdEn =  SSOEncryption.getEncryptStr(oldPwd)
        val newPwdEn =  SSOEncryption.getEncryptStr(newPwd)
        val request = ChangePasswordRequest(oldPasswordSecurityStr = oldPwdEn, newPasswordSecurityStr = newPwdEn)
        return UacPasswordApiImpl.uacPasswordApi.changePwd(userId,request)
    }

    /**
     *创建账号
     */
    suspend fun createAccount(userName:String,pwd:String,phone:String,token:String?): BaseResponse<Any>{
        // Arguments go to CreateAccountRequest in the order password, user name, phone, token,
        // which differs from this method's own parameter order; token may be null.
        val request = CreateAccountRequest(pwd, userName, phone,token)
        return registerApi.createAccount(request)
    }

}
