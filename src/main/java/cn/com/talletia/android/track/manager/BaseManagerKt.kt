/*
 * Defines a single OkHttpClient, built the first time httpClient.value is read and reused by every
 * BaseManager.trackApi after that. It has no response cache and runs calls on an executor taken
 * from ThreadUtil. It logs request and response lines through ZLogger, applies 10-second connect,
 * read and write timeouts, and retries on connection failure.
 */
package cn.com.talletia.android.track.manager

import cn.com.talletia.android.track.manager.BaseManager.Companion.DEFAULT_CONNECT_TIMEOUT
import cn.com.talletia.android.track.manager.BaseManager.Companion.DEFAULT_READ_TIMEOUT
import cn.com.talletia.android.track.manager.BaseManager.Companion.DEFAULT_WRITE_TIMEOUT
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ThreadUtil

import java.util.concurrent.TimeUnit

import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal val httpClient = lazy {
    val httpBuilder = OkHttpClient.Builder()
    httpBuilder.cache(null)
    // Calls run on the executor that ThreadUtil.getCachedExecutor returns rather than on OkHttp's
    // own default pool.
    httpBuilder.dispatcher(Dispatcher(ThreadUtil.getCachedExecutor()))

    val httpLoggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger{
        override fun log(message: String) {
            ZLogger.i("OKHTTP-TrackManager", "$message")
        }
    })
    // BASIC level logs only the request and response lines, never headers or bodies.
    httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
    httpBuilder.addInterceptor(httpLoggingInterceptor)

    //设置超时
    httpBuilder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
    httpBuilder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
    httpBuilder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
    //错误重连
    httpBuilder.retryOnConnectionFailure(true)
    httpBuilder.build()
}
