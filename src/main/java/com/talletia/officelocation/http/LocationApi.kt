/*
 * Declares Retrofit POST calls that take a LocationRequest body and return RxJava Singles of
 * BaseAppReturnData<Division>. The country, city and area methods share the LOCATION_URL path, so
 * they send the same shape of request. Only getCountryInfoList posts to LOCATION_OTHER_URL. Both
 * paths are relative to the Retrofit base address.
 */
package com.talletia.officelocation.http

import com.talletia.officelocation.http.base.BaseAppReturnData
import com.talletia.officelocation.http.request.LocationRequest
import com.talletia.officelocation.model.Division
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface LocationApi {
    /**
     * 获取国家/地区列表
     */
    @POST(LOCATION_URL)
    fun getCountryList(@Body request: LocationRequest): Single<BaseAppReturnData<Division>>

    /**
     * 获取市/州列表
     */
    @POST(LOCATION_URL)
    fun getCityList(@Body request: LocationRequest): Single<BaseAppReturnData<Division>>

    /**
     * 获取区/县列表
     */
    @POST(LOCATION_URL)
    fun getAreaList(@Body request: LocationRequest): Single<BaseAppReturnData<Division>>

    /**
     * 获取和国家有关的相关信息列表
     */
    @POST(LOCATION_OTHER_URL)
    fun getCountryInfoList(@Body request: LocationRequest): Single<BaseAppReturnData<Division>>
}
