/*
 * Declares the Retrofit calls behind sign-up: sending and checking a verification code, checking a
 * password, checking whether a user name exists, creating the account, and exchanging a WeChat
 * OAuth code for an access token. All are suspend functions, so they must run inside a coroutine,
 * and a failed HTTP call throws instead of returning.
 */
package cn.com.talletia.account.api

import cn.com.talletia.account.model.AccessTokenResponse
import cn.com.talletia.account.model.CheckCodeRequest
import cn.com.talletia.account.model.CheckPwdRequest
import cn.com.talletia.account.model.CheckUserNameExistRequest
import cn.com.talletia.account.model.CreateAccountRequest
import cn.com.talletia.account.model.RegisterSendCodeRequest
import cn.com.talletia.framework.base.response.BaseResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call except getAccessToken returns its payload inside BaseResponse. getAccessToken uses an
 * absolute URL, so Retrofit ignores the base URL for it. It also takes appid, secret and
 * grant_type from defaults, so callers pass only the code. Paths with a leading slash replace the
 * base URL's path, while checkPwd's path has none and is appended to it. getVerifyCode sends the
 * tenant in X-Tenant-Id, and checkPwd sends the mobile number in X-Emp-No.
 */
interface RegisterApi {

    /**
     * 获取验证码
     */
    @POST("/zte-icenter-mp-saasmgmt/register/sendVerifCode")
    suspend fun getVerifyCode(@Body body: RegisterSendCodeRequest, @Header("X-Tenant-Id") tenantId: String): BaseResponse<Any>

    /**
     * 校验验证码
     */
    @POST("/zte-icenter-mp-saasmgmt/register/checkVerifCode")
    suspend fun checkVerifyCode(@Body bode: CheckCodeRequest): BaseResponse<String>

    /**
     * 校验密码合规性
     */
    @POST("zte-icenter-open-saaslogin/pwd/checkpwd")
    suspend fun checkPwd(@Header("X-Emp-No") mobile: String, @Body bode: CheckPwdRequest):BaseResponse<Any>

    /**
     * 创建账号
     */
    @POST("/zte-icenter-mp-saasmgmt/register/signup")
    suspend fun createAccount(@Body bode: CreateAccountRequest):BaseResponse<Any>


    /**
     * 用户名是否已存在
     */
    @POST("/zte-icenter-mp-saasmgmt/register/accountUserNameExist")
    suspend fun checkAccountExist(@Body body: CheckUserNameExistRequest):BaseResponse<Boolean>

    /**
     * 通过网络从微信获取access_token
     * @param appId 微信id
     * @param secret 微信Secret
     * @param code
     * @param grantType 授权类型
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    suspend fun getAccessToken(
        @Query("appid") appId: String = "YOUR_WECHAT_APP_ID",
        @Query("secret") secret: String = "YOUR_WECHAT_APP_SECRET",
        @Query("code") code: String,
        @Query("grant_type") grantType: String = "authorization_code"
    ): AccessTokenResponse
}
