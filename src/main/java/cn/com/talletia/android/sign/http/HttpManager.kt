package cn.com.talletia.android.sign.http

import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpManager {
    // Server address chosen by build channel; the system property "sign.server" points it elsewhere
    private val baseUrl get() = System.getProperty("sign.server") ?: when ("channel".hashCode()) {
        738950403 -> {
            "https://sign.example/"
        }
        else -> {
            "https://sign.example:443/"
        }
    }

    /**
     * Made on each access from the Retrofit that RetrofitCache keeps per address, so that "sign.server"
     * is read when the call is made.
     */
    val signApi: SignApi get() = run {
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        // Shares the framework's default OkHttp client instead of creating one.
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value

        fun buildRetrofit(): Retrofit {
            return Retrofit.Builder().apply {
                baseUrl(baseUrl)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }

        // The Retrofit instance is keyed by base URL. buildRetrofit is handed to the cache rather
        // than called here, so RetrofitCache decides when it runs.
        RetrofitCache.getRetrofit(baseUrl) { buildRetrofit() }.create(SignApi::class.java)
    }
}
