/*
 * Logs the method, encoded path, status code and elapsed time of every call that passes through
 * it, then returns the response unchanged.
 */
package cn.com.talletia.app.space.data.network.interceptor

import cn.com.talletia.app.space.utils.SpaceLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 记录空间接口每次请求的地址、返回码与耗时
 */
class PinPointTrackInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        // The time covers the rest of the chain until the response headers arrive; if proceed
        // throws, nothing is logged.
        SpaceLogger.d(TAG, "${request.method} ${request.url.encodedPath} -> ${response.code} in ${System.currentTimeMillis() - start}ms")
        return response
    }

    companion object {
        private const val TAG = "PinPointTrack"
    }
}
