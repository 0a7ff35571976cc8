/*
 * Builds a Retrofit for the home recommendation requests from the constructor's URL, converter and
 * call adapter factories and OkHttp client, creating a new instance on every invoke.
 */
package cn.com.talletia.app.zteaccount

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * @description:首页推荐
 */
class HomeAdvertiseRetrofit(
        private val baseUrl: String,
        private val converterFactory: Converter.Factory,
        private val callAdapterFactory: CallAdapter.Factory,
        private val httpClient: OkHttpClient
) : Function0<Retrofit> {

    override fun invoke(): Retrofit {
        return Retrofit.Builder()
                .apply {
                    baseUrl(baseUrl)
                    addConverterFactory(converterFactory)
                    addCallAdapterFactory(callAdapterFactory)
                    // Setting client makes Retrofit send every call through this OkHttpClient.
                    client(httpClient)
                }
                .build()
    }
}
