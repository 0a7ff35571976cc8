/*
 * Watches successful HTTP responses for a stop-service signal without consuming them. After
 * proceeding, it peeks a copy of the body and reads the nested code.code value. When
 * StopServerObserver matches that code, it builds a StopServerInfo from the bo object and passes
 * it to the observer. The original response is always returned unchanged.
 */
package cn.com.talletia.framework.data.utils

import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * @description 停服拦截器
 */
class StopServerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val url = originalRequest.url.toString()
        val response = chain.proceed(originalRequest)

        if (response.isSuccessful) {//接口正常访问响应
            parseBody(url,response)
        }

        return response
    }


    private fun parseBody(url:String,response: Response) {
        if (response.body != null) {
            //为了解析数据而备份一个
            val body = response.peekBody(1024L * 1024L * 1024L).string()
            if (body.isNullOrEmpty()){//body 数据为空直接返回
                return
            }
            // A body that is not a JSON object, such as plain text or an array, ends in the catch
            // and is only logged.
            try {
                val json = JSONObject(body)
                val optJSONObject = json.optJSONObject("code")
                if (optJSONObject != null) {
                    val code = optJSONObject.optString("code")
                    BaseLogger.i("StopServerInterceptor","url: $url \n ,code: $code")
                    val stopServerObserver = StopServerObserver.get()
                    if (stopServerObserver.match(code)) {
                        val boObject = json.optJSONObject("bo")
                        if (boObject != null) {
                            // Missing fields become empty strings, so the observer may receive an
                            // empty notice URL or app id.
                            val stopSrvUrl = boObject.optString("stopSrvUrl", "")
                            val appId = boObject.optString("appId", "")
                            val stopServerInfo = StopServerInfo(url,stopSrvUrl, appId)
                            StopServerObserver.get().observe(stopServerInfo)
                        }
                    }
                }
            } catch (e: Exception) {
                BaseLogger.i("StopServerInterceptor", "body invalidate")
            }
        } else {
            BaseLogger.i("StopServerInterceptor", "body == null")
        }
    }


}
