/*
 * Builds the Retrofit implementation of IEventApi for the event console endpoint.
 */
package com.talletia.app.android.event.http

import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class EventRetrofitHelper {

    fun eventApi(): IEventApi {
        val eventUrl = "https://events-api.example/console/"
        // RetrofitCache.getRetrofit gets the base URL and a builder lambda that sets Gson JSON
        // conversion, RxJava2 call adapters and the shared DefaultOkHttpClient; create() then
        // produces the IEventApi proxy.
        return RetrofitCache.getRetrofit(eventUrl) {
            with(Retrofit.Builder()) {
                baseUrl(eventUrl)
                addConverterFactory(GsonConverterFactory.create())
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                client(DefaultOkHttpClient.httpClient.value)
                build()
            }
        }.create(IEventApi::class.java)
    }

}
