/*
 * Declares the Retrofit interface for the signing server, with one POST per endpoint. Each method
 * takes a JSON body and returns a Single of SignHttpResponse typed by its payload. Paths join a
 * fixed treaty prefix with the constants from SignApiKt and resolve against the base URL that
 * HttpManager uses when it builds instances of this interface. The Singles carry the raw response;
 * passing one through requestResult adds the timeout and the status check.
 */
package cn.com.talletia.android.sign.http

import cn.com.talletia.android.sign.entity.SignDetails
import cn.com.talletia.android.sign.entity.SignQueryListOtherEntity
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignSubmitOther
import cn.com.talletia.android.sign.http.base.SignHttpResponse
import cn.com.talletia.android.sign.http.request.SignQueryDetailRequest
import cn.com.talletia.android.sign.http.request.SignQueryHttpRequest
import cn.com.talletia.android.sign.http.request.SignQueryListRequest
import cn.com.talletia.android.sign.http.request.SignSubmitHttpRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface SignApi {

    /**
     * Request objects are serialized by the Gson converter configured in HttpManager.
     */
    @POST("uaccommonmng/treaty/$GET_TREATY_STATUS")
    fun signQuery(
        @Body
        objRequest: SignQueryHttpRequest
    ): Single<SignHttpResponse<SignQueryOther>>

    @POST("uaccommonmng/treaty/$ADD_INFO")
    fun signSubmit(
        @Body
        objRequest: SignSubmitHttpRequest
    ): Single<SignHttpResponse<SignSubmitOther>>

    @POST("uaccommonmng/treaty/$GET_SYS_INFO")
    fun signHistoryDetailQuery(
        @Body
        param: SignQueryDetailRequest
    ): Single<SignHttpResponse<SignDetails>>

    /**
     * Takes the same request type and returns the same response type as signHistoryDetailQuery but
     * hits a different endpoint, so swapping the two calls still compiles.
     */
    @POST("uaccommonmng/treaty/$GET_LATEST_DETAIL_INFO")
    fun signHistoryLatestDetailQuery(
            @Body
            param: SignQueryDetailRequest
    ): Single<SignHttpResponse<SignDetails>>

    /**
     * 查询签署信息列表
     */
    @POST("uaccommonmng/treaty/$GET_USER_LAST_SIGN_TREATY_LIST")
    fun signListQuery(
            @Body
            param: SignQueryListRequest
    ): Single<SignHttpResponse<SignQueryListOtherEntity>>

    /**
     * 查询用户历史条约列表接口
     */
    @POST("uaccommonmng/treaty/$GET_LAST_TREATY_HIS_LIST")
    fun signListQueryByFromArea(
            @Body
            param: SignQueryListRequest
    ): Single<SignHttpResponse<SignQueryListOtherEntity>>
}
