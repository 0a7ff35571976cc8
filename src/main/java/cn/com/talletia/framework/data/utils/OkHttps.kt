package cn.com.talletia.framework.data.utils

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @description 构建基本网络信息 第二次封装，将相关网络参数信息进行封装
 */

const val CLIENT: String = "Client"//okhttp request http header -key Client
const val AGENT: String = "user-agent"//okhttp request http header -key  user-agent
const val X_TENANT_ID: String = "X-Tenant-Id"//okhttp request http header key
const val X_EMP_NO: String = "X-Emp-No"//okhttp request http header key
const val X_LANG_ID: String = "X-Lang-Id"//okhttp request http header key
const val X_AUTH_VALUE: String = "X-Auth-Value"//okhttp request http header key

/** okhttp 设置默认的连接超时时间*/
const val DEFAULT_CONNECT_TIMEOUT = 10L
/** okhttp 设置默认的写超时时间*/
const val DEFAULT_WRITE_TIMEOUT = 10L
/** okhttp 设置默认的读超时时间*/
const val DEFAULT_READ_TIMEOUT = 10L

/**
 * @description 创建默认的 retrofit 可以独立初始化 添加到默认缓存中
 * @param baseUrl String
 * @param converterFactory Factory
 * @param callAdapterFactory Factory
 * @param httpClient OkHttpClient
 * @return T
 */
inline fun <reified T : Any> createDefaultRetrofitApi(
    baseUrl: String,
    converterFactory: Converter.Factory = GsonConverterFactory.create(),
    callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create(),
    httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
): T {
    // The cache is keyed only by baseUrl, so the first call's converter, call adapter and client
    // are kept; later calls with the same baseUrl but other factories get that first instance.
    val retrofit = RetrofitCache.getRetrofit(baseUrl) {
        Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(converterFactory)
            addCallAdapterFactory(callAdapterFactory)
            client(httpClient)
        }.build()
    }
    // T must be an interface, because Retrofit.create rejects anything else.
    return retrofit.create(T::class.java)
}

/**
 * 获取默认的retrofit信息
 */
fun getDefaultRetrofit(
    baseUrl: String,
    converterFactory: Converter.Factory = GsonConverterFactory.create(),
    callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create(),
    httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
): Retrofit {
    // This uses the same baseUrl-only cache as createDefaultRetrofitApi, so both functions return
    // the same Retrofit for one baseUrl.
    return RetrofitCache.getRetrofit(baseUrl) {
        Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(converterFactory)
            addCallAdapterFactory(callAdapterFactory)
            client(httpClient)
        }.build()

    }
}

/**
 * 获取默认的okhttp builder
 */
fun getDefaultOkHttpBuilder() = DefaultOkHttpClient.httpClient.value.newBuilder()
