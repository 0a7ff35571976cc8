/*
 * Declares the Retrofit calls for password recovery and change: checking that a login name exists,
 * sending and verifying an SMS code, resetting a password, and changing it. Each is a suspend
 * function that posts a request body and returns a BaseResponse. Each also passes an identifier in
 * the X-Emp-No header: a mobile number, or an account id for changePwd.
 */
package cn.com.talletia.account.api

import cn.com.talletia.account.model.ChangePasswordRequest
import cn.com.talletia.account.model.RegisterAccountExistRequest
import cn.com.talletia.account.model.ResetPasswordRequest
import cn.com.talletia.account.model.SendSmsRequest
import cn.com.talletia.account.model.VerifySmsCodeRequest
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.utils.Languages

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The first four calls add an X-Lang-Id header whose default is worked out again on every call. It
 * is en_US when Languages.isEnglish() is true and zh_CN otherwise, so a language switch applies
 * from the next request on. changePwd sends no language header. No path here starts with a slash,
 * so each one is appended to the base URL's path.
 */
interface UacPasswordApi {

    /**
     * 账号是否存在
     */
    @POST("zte-icenter-open-saaslogin/auth/checkloginname")
    suspend fun checkAccountExist(
        @Body reqInfo: RegisterAccountExistRequest,
        @Header("X-Emp-No") mobile: String,
        @Header("X-Lang-Id") language: String = if (Languages.isEnglish()) "en_US" else "zh_CN"
    ): BaseResponse<Boolean>

    /**
     * 发送短信验证码
     */
    @POST("zte-icenter-open-saaslogin/auth/validcode/send")
    suspend fun sendSms(
        @Body reqInfo: SendSmsRequest,
        @Header("X-Emp-No") mobile: String,
        @Header("X-Lang-Id") language: String = if (Languages.isEnglish()) "en_US" else "zh_CN"
    ): BaseResponse<Any>

    /**
     * 验证短信验证码
     */
    @POST("zte-icenter-open-saaslogin/auth/validcode/verify")
    suspend fun verifySms(
        @Body reqInfo: VerifySmsCodeRequest,
        @Header("X-Emp-No") mobile: String,
        @Header("X-Lang-Id") language: String = if (Languages.isEnglish()) "en_US" else "zh_CN"
    ): BaseResponse<String>


    /**
     * 重置密码
     */
    @POST("zte-icenter-open-saaslogin/pwd/resetpwd")
    suspend fun resetPassword(
        @Body reqInfo: ResetPasswordRequest,
        @Header("X-Emp-No") mobile: String,
        @Header("X-Lang-Id") language: String = if (Languages.isEnglish()) "en_US" else "zh_CN"
    ): BaseResponse<Any>


    /**
     * 修改密码
     */
    @POST("zte-icenter-open-saaslogin/pwd/changepwd")
    suspend fun changePwd(@Header("X-Emp-No") accountId: String, @Body body: ChangePasswordRequest):BaseResponse<Any>
}
