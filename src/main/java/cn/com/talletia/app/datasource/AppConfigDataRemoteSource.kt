/*
 * Fetches the app config from the server. Each call builds a new Retrofit client with Gson
 * conversion and RxJava2 adapters, then calls ConfigApi.getConfig with the current user number.
 * The returned Single emits the first item of the response list on success and errors with
 * ServiceApiFailureError otherwise.
 */
package cn.com.talletia.app.datasource

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.AppConfigLogger
import cn.com.talletia.app.api.ConfigApi
import cn.com.talletia.app.config.APP_CONFIG_BASE_URL
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.TraceUtil

import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 描述: 远程数据
 * 服务地址：服务涉及上送数据
 */
class AppConfigDataRemoteSource : BaseDataSource() {

    /**
     * 从远程服务中拿到 appConfig
     *      1、需要远程取数，需要声明一个接口
     */
    fun loadAppConfig(): Single<AppConfig> {
        AppConfigLogger.d("AppConfigDataRemoteSource loadAppConfig:: ${TraceUtil.of()}")
        //当前登录用户ID，如果是尚未登录，则为空
        val userNo = AccountApiUtils.getCurrUserNo()?.trim()?.toString() ?: ""
        val baseUrl = geAppConfigBaseUrl()
        val retrofit = Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // Derives a fresh client from the shared default OkHttp client's builder.
            client(DefaultOkHttpClient.httpClient.value.newBuilder().build())
        }.build()
        return retrofit.create(ConfigApi::class.java)
            .getConfig(accountId = userNo).flatMap {
                val bo = it.bo
                val errorCode = it.code?.code ?: ""
                val errorMsg = it.code?.msg ?: ""
                // Success needs both the success flag and a non-empty list, so a successful
                // response with an empty list still fails. A missing code or message becomes an
                // empty string in the error.
                if (it.isSuccess && bo != null && bo.isNotEmpty()) {
                    Single.just(bo.first())
                } else {
                    // Throwing inside flatMap makes the Single emit this error to its subscriber.
                    throw ServiceApiFailureError.create(errorCode, errorMsg)
                }
            }
    }

    /**
     * 获取基地址: APP_CONFIG_BASE_URL, or the server that the setting "config.server" names
     */
    private fun geAppConfigBaseUrl(): String {
        // The JVM system property "config.server" overrides the built-in base URL when set;
        // Retrofit requires the URL to end with '/'.
        return System.getProperty("config.server") ?: APP_CONFIG_BASE_URL
    }

    override fun onDestroy() {

    }

}
