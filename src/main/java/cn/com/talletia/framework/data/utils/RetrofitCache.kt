/*
 * Keeps one Retrofit per base URL, built by the caller's factory on first request; later calls for
 * that URL return the stored instance and ignore their factory.
 */
package cn.com.talletia.framework.data.utils

import retrofit2.Retrofit

/**
 * @description 默认项缓存 Retrofit 在框拿中
 */

object RetrofitCache {

    private val retrofitMap = mutableMapOf<String, Retrofit>()

    fun getRetrofit(baseUrl: String, retrofit: () -> Retrofit): Retrofit {
        var cached = retrofitMap[baseUrl]
        if (cached == null) {
            cached = retrofit.invoke()
            retrofitMap[baseUrl] = cached
        }
        return cached
    }
}
