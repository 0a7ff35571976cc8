/*
 * Builds one shared Retrofit client and EnterpriseApi for tenant calls against
 * EnterpriseApiConstant.baseServerURI. Every request first goes through the header interceptor,
 * which adds JSON headers, Host and an X-Itp-Value built from app version, device model and OS
 * release, and then through the logging interceptor. The instance is made on first get() and lives
 * until clear(). toSubscribe() runs a Single on the IO scheduler and reports back on the main
 * thread.
 */
package cn.com.talletia.app.settings.enterprise.http

import android.content.Context
import android.os.Build

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.enterprise.api.EnterpriseApi
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 租户网络请求工厂
 */
class TenantRetrofitFactory private constructor(){
    companion object {
        const val RETRY_COUNT: Long = 1L
        /**
         * The getter creates the factory on first read, so get() never sees null; the
         * constructor's init block also assigns it.
         */
        private var instance: TenantRetrofitFactory? = null
            get() {
                if (field == null) {
                    field = TenantRetrofitFactory()
                }
                return field
            }

        const val HEADER_X_ITP_VALUE = "X-Itp-Value"
        const val HEADER_X_HOST = "Host"
        const val HEADER_X_Emp_No = "X-Emp-No"

        fun get(): TenantRetrofitFactory {
            return instance!!
        }

        /**
         * After clear(), the next get() builds a new Retrofit and reads baseServerURI again, so a
         * changed tenant.server property only takes effect then.
         */
        fun clear(){
            instance = null
        }
    }

    var retrofit: Retrofit? = null
        private set
    var api: EnterpriseApi? = null
        private set

    init {
        instance = this

        val headerInterceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val oldRequest: Request = chain.request()
                val newRequest: Request.Builder = oldRequest.newBuilder()
                    .apply {
                        addHeader("Accept", "application/json")
                        addHeader("Content-Type", "application/json charset=utf-8")
                        method(oldRequest.method, oldRequest.body)

                        // Host is taken from the request's own URL, so it matches the base address
                        // or any full URL that an api method passes.
                        addCustomHeader(this, oldRequest.url.host)
                    }

                return chain.proceed(newRequest.build())
            }
        }

        // The client is built with newBuilder() on the shared client, so that client's settings
        // carry over. The header interceptor is added first, so the logger sees the added headers.
        retrofit = Retrofit.Builder()
            .baseUrl(EnterpriseApiConstant.baseServerURI)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value
                .newBuilder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor)
                .build()
            ).build()
        api = retrofit?.create(EnterpriseApi::class.java)
    }

    /**
     * 设置头部信息
     */
    private fun addCustomHeader(request: Request.Builder?, host: String) {
        request?.apply {
            // add host
            addHeader(HEADER_X_HOST, host)

            // add X-Itp-Value
            addHeader(HEADER_X_ITP_VALUE, getHeadItpValue(BaseApp.instance))
        }
    }

    /**
     * 获取头部X-Itp-Value
     */
    private fun getHeadItpValue(ctx: Context?): String {
        // This yields, for example, appVersion=1.2.0;deviceType=Pixel 7;systemVersion=V13, with an
        // empty version when the package info has none.
        return StringBuilder().apply {
            // 版本信息
            append("appVersion=")
                .append(ctx?.let { it.packageManager?.getPackageInfo(it.packageName, 0)?.versionName ?: "" })
                .append(";")

            // 设备
            append("deviceType=")
                .append(Build.MODEL?: "Android")
                .append(";")

            append("systemVersion=")
                .append("V" + Build.VERSION.RELEASE)
        }.toString()
    }

    /**
     * 在IO线程订阅、主线程回调，失败时重试
     */
    fun <T> toSubscribe(single: Single<T>, observer: DisposableSingleObserver<T>) {
        // retry(1) resubscribes once after an error, so the request runs at most twice and only
        // the second failure reaches observer.onError on the main thread.
        single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(RETRY_COUNT)
            .subscribe(observer)
    }
}
