/*
 * An OkHttp interceptor that sends the request first and then checks the response. A 5xx response
 * becomes a ServerInternalError and a 4xx response becomes a ServerRejectError. Each error carries
 * the status code and the body text, or fallback text, with the request URL added at the end. A
 * successful response is logged at debug level. Other non-success codes, such as 3xx, come back
 * unchanged and are not logged.
 */
package cn.com.talletia.uac.api

import cn.com.talletia.framework.data.exception.ServerInternalError
import cn.com.talletia.framework.data.exception.ServerRejectError
import cn.com.talletia.uac.util.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ApiErrorMsgParser(val logger: Logger) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val original = chain.proceed(request)
        val url = request.url.toString()
        //http状态码非成功时，5xx抛出ServerInternalError，4xx抛出ServerRejectError
        if (original.isSuccessful.not()) {
            // `until` leaves out 600, so this branch covers 500..599; for example, code 503 with
            // body "busy" throws ServerInternalError(503, "busy , [url=...]").
            if (original.code in HTTP_CODE_5XX until HTTP_CODE_6XX) {
                val message = try {
                    // Reading the body consumes it. A null body, or any failure while reading it,
                    // falls back to the fixed text.
                    original.body?.string() ?: "server error"
                } catch (e: Exception) {
                    "server error"
                }
                logger.e(TAG, "request failure 50x code=${original.code}, header=${request.headers},req=" + request)
                throw ServerInternalError(original.code, "$message , [url=$url]")
            } else if (original.code in HTTP_CODE_4XX until HTTP_CODE_5XX) {
                val message = try {
                    original.body?.string() ?: "4xx"
                } catch (e: Exception) {
                    "4xx"
                }
                logger.e(TAG, "request failure  40x code=${original.code},header=${request.headers},req=" + request)
                // Unlike the 5xx message, no separator is placed before "[url=".
                throw ServerRejectError(original.code, "$message[url=$url]")
            }
        } else {
            logger.d(TAG, "request OK req=" + request)
        }
        return original
    }

    companion object {
        private const val TAG = "ApiErrParser"
        private const val HTTP_CODE_4XX = 400
        private const val HTTP_CODE_5XX = 500
        private const val HTTP_CODE_6XX = 600
    }
}
