/*
 * Declares the Retrofit endpoint that fetches the list of AppConfig entries for an account. The
 * two methods hit the same GET path with the same query parameters: one returns an RxJava Single,
 * and the other returns a Call that can be executed synchronously.
 */
package cn.com.talletia.app.api

import cn.com.talletia.app.AppConfig
import cn.com.talletia.framework.base.response.BaseResponse

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApi {

    companion object {
        /**
         * The request path is these two constants joined with no separator, so this prefix must
         * keep its trailing slash.
         */
        const val CONFIG_SERVICE = "zte-icenter-frame-console/appversionconfig/"
        const val GET_CONFIG_URL = "getConfig"
    }

    /**
     * 获取url配置信息
     * @param accountId 用户id
     * @param terminalType     终端类型，默认为"1"
     */
    @GET(CONFIG_SERVICE + GET_CONFIG_URL)
    fun getConfig(@Query("accountId") accountId: String, @Query("terminalType") terminalType: String = "1"): Single<BaseResponse<List<AppConfig>>>

    /**
     * 同步获取url配置信息
     * @param accountId 用户id
     * @param terminalType     终端类型，默认为"1"
     */
    @GET(CONFIG_SERVICE + GET_CONFIG_URL)
    fun getConfigSync(@Query("accountId") accountId: String, @Query("terminalType") terminalType: String = "1"):
            Call<BaseResponse<List<AppConfig>>>

}
