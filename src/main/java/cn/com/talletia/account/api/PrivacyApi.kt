/*
 * Declares two Retrofit POST calls that share a PrivacyRequest body and return RxJava Singles, one
 * raw and one wrapped in BaseResponse.
 */
package cn.com.talletia.account.api

import cn.com.talletia.account.model.PrivacyEntity
import cn.com.talletia.account.model.PrivacyRequest
import cn.com.talletia.account.model.UserTreatyReturn
import cn.com.talletia.framework.base.response.BaseResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface PrivacyApi {

    @POST("/uaccommonmng/treaty/getSysInfoBySys.serv")
    fun getProtocolInfo(@Body request: PrivacyRequest): Single<UserTreatyReturn>

    /**
     * Without a leading slash this path is appended to the base URL's path, while the slash above
     * replaces that path.
     */
    @POST("zte-icenter-frame-management/treaty/getLastTreatyInfo.serv")
    fun getLastTreatyInfo(@Body request: PrivacyRequest):Single<BaseResponse<PrivacyEntity>>
}
