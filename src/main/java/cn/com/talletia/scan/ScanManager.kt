/*
 * Turns a scanned short link into its full result through an IScanApi built with Retrofit. get()
 * creates the manager on first use and returns the same object afterwards. The constructor builds
 * the API once, handing RetrofitCache the BASE_URL and a builder that sets a Gson converter, the
 * RxJava2 call adapter and the shared OkHttp client. transformShortLink then unwraps the server
 * envelope into its bo payload or an error.
 */
package cn.com.talletia.scan

import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.scan.api.IScanApi
import cn.com.talletia.scan.entity.ShortLinkTransformResult

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ScanManager {
    companion object {
         const val TIME_OUT = 10000L
         private var instance: ScanManager? = null
         private fun setInstance(manager: ScanManager) {
            this.instance = manager
        }

         private fun getInstance(): ScanManager? {
            return instance ?: let {
                setInstance(ScanManager())
                return instance
            }
        }
        fun get(): ScanManager {
            return getInstance()!!
        }
        val TAG: String = ScanManager::class.java.simpleName
    }

    // The system property "scan.server" points the short-link lookup elsewhere
    val BASE_URL: String = System.getProperty("scan.server") ?: "http://mdm.company.example/emp/itp-emp-config/"
    private val scanApi: IScanApi

    init {
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        // The RxJava2 adapter is what lets IScanApi calls return a Single.
        scanApi = RetrofitCache.getRetrofit(BASE_URL) {
            Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .client(httpClient)
                    .build()
        }.create(IScanApi::class.java)
    }

    /**
     * Emits a TimeoutException if no response arrives within 10 * 1000 ms. Success needs both
     * isSuccess and a non-null bo; for example, isSuccess true with bo null still fails the Single
     * with a LogException carrying code 1000 and the server message.
     */
    fun transformShortLink(shortLink: String): Single<ShortLinkTransformResult> {
        return scanApi
                .transformShortLink(shortLink)
                .timeout(10 * 1000, TimeUnit.MILLISECONDS)
                .map {
                    if (it.isSuccess && it.bo != null) { //短链接转换成功
                        ZLogger.w(TAG, "--【短链接转换】--" + it.code)
                        return@map it.bo
                    } else {
                        ZLogger.w(TAG, "--【短链接转换】--" + it.message)
                        throw LogException.create(1000, it.message)
                    }
                }
    }
}
