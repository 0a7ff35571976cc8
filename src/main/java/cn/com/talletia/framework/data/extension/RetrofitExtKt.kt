/*
 * Builds a Retrofit instance and its API proxy for interface T in one call, with Gson conversion
 * and RxJava2 call adapters by default.
 */
package cn.com.talletia.framework.data.extension

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit扩展
 */
inline fun <reified T> createRetrofitApi(
        baseUrl: String,
        converterFactory: Converter.Factory = GsonConverterFactory.create(),
        callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create(),
        okHttpInitializer: () -> OkHttpClient
): T {

    val retrofit = Retrofit.Builder().apply {
        baseUrl(baseUrl)
        addConverterFactory(converterFactory)
        addCallAdapterFactory(callAdapterFactory)
        // okHttpInitializer runs once per createRetrofitApi call, and each call builds a new
        // Retrofit; whether the client is shared depends on what the lambda returns.
        client(okHttpInitializer())
    }.build()

    return retrofit.create(T::class.java)
}

/**
 * Retrofit的createApi
 */
inline fun <reified T> Retrofit.createApi() = this.create(T::class.java)
