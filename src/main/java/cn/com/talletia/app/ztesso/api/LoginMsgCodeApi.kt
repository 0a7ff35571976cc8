/*
 * Retrofit endpoints for the login service: sending and verifying a message code, password login,
 * token renewal, client token check, and third-party login and sign-up. Each call returns an
 * RxJava Single wrapping BaseResponse, so a request is sent only when the Single is subscribed.
 * Most calls send the employee number in the X-Emp-No header. The renewal and check calls also
 * send X-Tenant-Id, and the third-party calls carry only a body.
 */
package cn.com.talletia.app.ztesso.api

import cn.com.talletia.app.ztesso.http.ThirdPartLoginRequest
import cn.com.talletia.app.ztesso.http.ThirdPartSignUpRequest
import cn.com.talletia.app.ztesso.http.VerifyCodeRequest
import cn.com.talletia.app.ztesso.model.MsgCodeResponseDataModel
import cn.com.talletia.app.ztesso.model.MsgSSOCheckDataModel
import cn.com.talletia.framework.base.response.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginMsgCodeApi {

    /**
     * Its payload is a bare String, unlike the login calls, which return MsgCodeResponseDataModel.
     */
    @POST("zte-icenter-open-saaslogin/login/validcode/send")
    fun sendMsgCode(
        @Header("X-Emp-No") userNo: String,
        @Body checkParams: VerifyCodeRequest
    ) : Single<BaseResponse<String>>

    @POST("zte-icenter-open-saaslogin/login/validcode/verify")
    fun ssoLoginByCode(
        @Header("X-Emp-No") userNo: String,
        @Body loginParams: VerifyCodeRequest): Single<BaseResponse<MsgCodeResponseDataModel>>

    /**
     * tenantId may be null, and Retrofit leaves out a header whose value is null.
     */
    @POST("zte-icenter-open-saaslogin/login/etoken")
    fun ssoRenewal(@Header("X-Emp-No") userNo: String,
                   @Header("X-Tenant-Id") tenantId: String?,
                   @Body renewalParams: VerifyCodeRequest
    ): Single<BaseResponse<MsgCodeResponseDataModel>>

    @POST("zte-icenter-open-saaslogin/login/basic")
    fun ssoLoginByPwd(
        @Header("X-Emp-No") userNo: String,
        @Body loginParams: VerifyCodeRequest): Single<BaseResponse<MsgCodeResponseDataModel>>

    @POST("zte-icenter-open-saaslogin/token/client")
    fun ssoCheck(
        @Header("X-Emp-No") userNo: String,
        @Header("X-Tenant-Id") tenantId: String?,
        @Body checkParams: VerifyCodeRequest
    ) : Single<BaseResponse<MsgSSOCheckDataModel>>

    /**
     * There is no X-Emp-No header here, so the caller's identity travels only inside
     * ThirdPartLoginRequest.
     */
    @POST("zte-icenter-open-saaslogin/login/thirdparty")
    fun ssoLoginByThird(
        @Body loginParams: ThirdPartLoginRequest): Single<BaseResponse<MsgCodeResponseDataModel>>


    @POST("zte-icenter-open-saaslogin/signup/thirdparty")
    fun ssoThirdSignUp(
        @Body signupParams: ThirdPartSignUpRequest): Single<BaseResponse<MsgCodeResponseDataModel>>

}
