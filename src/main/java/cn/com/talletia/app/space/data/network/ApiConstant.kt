/*
 * Builds Retrofit services for SpaceApi, ContentApi and EditorApi, all against
 * DataConstant.SPACE_BASE_URL with Gson conversion and RxJava2 call adaptation. The three
 * top-level properties are built lazily on first access and then reused. The upload factory builds
 * a new instance on every call. Every client comes from DefaultOkHttpClient.httpClient, either as
 * is or via newBuilder, so extra interceptors and timeouts stay off the shared client.
 */
package cn.com.talletia.app.space.data.network

import cn.com.talletia.app.space.data.network.interceptor.PinPointTrackInterceptor
import cn.com.talletia.app.space.data.network.interceptor.UploadInterceptor
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Kotlin's default lazy is synchronized, so concurrent first readers still get a single instance.
 */
val spaceApiImpl: SpaceApi by lazy {
    val baseUrl = DataConstant.SPACE_BASE_URL
    val gsonConverterFactory = GsonConverterFactory.create()
    val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    val retrofit = Retrofit.Builder().apply {
        baseUrl(baseUrl)
        addConverterFactory(gsonConverterFactory)
        addCallAdapterFactory(rxJava2CallAdapterFactory)
        // newBuilder copies the shared client's settings, so PinPointTrackInterceptor is added
        // only to this derived client.
        client(DefaultOkHttpClient.httpClient.value.newBuilder().addInterceptor(PinPointTrackInterceptor()).build())
    }.build()
    retrofit.create(SpaceApi::class.java)
}

/**
 * A fresh client and Retrofit are built per call, so each returned EditorApi reports progress only
 * to its own process callback.
 */
fun createEditorUploadApi(process: (totalSize: Long, uploadedSize: Long) -> Unit): EditorApi {

    val baseUrl = DataConstant.SPACE_BASE_URL
    val gsonConverterFactory = GsonConverterFactory.create()
    val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
    val retrofit = Retrofit.Builder().apply {
        baseUrl(baseUrl)
        addConverterFactory(gsonConverterFactory)
        addCallAdapterFactory(rxJava2CallAdapterFactory)
        // These timeouts apply only here: 10 s to connect, and 3 × 60 = 180 s to read or write.
        client(
            DefaultOkHttpClient.httpClient.value.newBuilder()
                .addInterceptor(
                    UploadInterceptor(
                        process
                    )
                )
                .connectTimeout(10, TimeUnit.SECONDS) //十秒
                .readTimeout(3 * 60, TimeUnit.SECONDS) //三分钟
                .writeTimeout(3 * 60, TimeUnit.SECONDS) //三分钟
                .build()
        )
    }.build()
    return retrofit.create(EditorApi::class.java)
}

val contentApiImpl: ContentApi by lazy {
    val baseUrl = DataConstant.SPACE_BASE_URL
    val gsonConverterFactory = GsonConverterFactory.create()
    val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    val retrofit = Retrofit.Builder().apply {
        baseUrl(baseUrl)
        addConverterFactory(gsonConverterFactory)
        addCallAdapterFactory(rxJava2CallAdapterFactory)
        client(DefaultOkHttpClient.httpClient.value.newBuilder().addInterceptor(PinPointTrackInterceptor()).build())
    }.build()
    retrofit.create(ContentApi::class.java)
}

/**
 * This uses the shared client unchanged, with no extra interceptor or timeouts, and gets its
 * Retrofit from RetrofitCache keyed by the base URL; the lambda supplies the Retrofit when the
 * cache needs one.
 */
val editorApiImpl: EditorApi by lazy {

    val baseUrl = DataConstant.SPACE_BASE_URL
    val gsonConverterFactory = GsonConverterFactory.create()
    val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
    val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value

    val retrofit = RetrofitCache.getRetrofit(baseUrl) {
        Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(gsonConverterFactory)
            addCallAdapterFactory(rxJava2CallAdapterFactory)
            client(httpClient)
        }.build()
    }
    retrofit.create(EditorApi::class.java)
}
