/*
 * Retrofit service that POSTs an H5CommForwardReqInfo body to chat/shareMessage and emits the
 * AppReturnData reply as an RxJava Single.
 */
package cn.com.talletia.html.api

import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.html.bean.H5CommForwardReqInfo
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface UrlHtmlApi {
    /**
     * 转发功能，获取各个转发接口的地址后的接口请求
     */
    @POST("chat/shareMessage")
    fun h5CommForward(@Body h5CommForwardInfo: H5CommForwardReqInfo?): Single<AppReturnData>
}
