package com.talletia.ztetransiturl.api

import cn.com.talletia.router.urltransit.data.BaseListResponse
import cn.com.talletia.router.urltransit.data.OtherDomainInfo
import com.talletia.ztetransiturl.bean.GetTransitUrlResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface IUrlTransitApi {
    /**
     * lang and url have no default and must always be passed; empNo, token, client, from, installed and
     * serviceName may be null, and Retrofit then leaves that query parameter out.
     */
    @GET("zte-km-icenter-urltranslate/geturl")
    fun getTransitUrl(@Query("client") client: String? = "1",
                      @Query("empNo") empNo: String?,
                      @Query("from") from: String? = "iCenter",
                      @Query("installed") installed: String? = "com.talletia.aeow",
                      @Query("lang") lang: String,
                      @Query("serviceName") serviceName: String? = "iCenter",
                      @Query("token") token: String?,
                      @Query("url") url: String,
                      @Query("urlscheme") urlscheme: String = "icenter",
                      @Query("version") version: String = "1.17"): Single<GetTransitUrlResponse>

    /**
     * Takes no query parameters.
     */
    @GET("zte-km-icenter-urltranslate/listTranslateDomain")
    fun getOtherDomain(): Single<BaseListResponse<OtherDomainInfo>>
}
