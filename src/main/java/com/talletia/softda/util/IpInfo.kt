/*
 * Fetches a page over HTTP on an IO coroutine, finds its first iframe that has a src, fetches that
 * address too and logs the returned text. check launches the work on one shared instance.
 * getIpInfo is synchronized and skips work while a loading flag is set, and ipRequest clears that
 * flag in its finally block. Responses are decoded as GBK, and a non-OK status or an IO failure
 * yields an empty string.
 */
package com.talletia.softda.util

import android.text.TextUtils
import cn.com.talletia.framework.base.getString
import com.talletia.aeow.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

private const val TAG = "IpInfo"

class IpInfo {

    companion object {
        /**
         * Single shared instance created on first check, so every check call goes through the same
         * lock and loading flag.
         */
        private val ipInfo by lazy { IpInfo() }

        fun check(): Job {
            AppLogger.i(TAG, "check ip...")
            // GlobalScope ties the request to no lifecycle; the returned Job is the caller's only
            // handle to cancel it.
            return GlobalScope.launch(Dispatchers.IO) {
                ipInfo.getIpInfo(getString(R.string.net_info_url))
            }
        }
    }

    @Volatile
    private var loading = false

    @Synchronized
    fun getIpInfo(url: String) {
        // Returns at once, without fetching, if the flag is still set.
        if (loading) return
        loading = true
        val res = ipRequest(url, "GBK")
        if (!TextUtils.isEmpty(res)) {
            // The page URL is passed as the base URI so a relative iframe src can be resolved to
            // an absolute address.
            val document = Jsoup.parse(res, url)
            if (document != null) {
                val elements = document.select("iframe")
                elements?.let {
                    // Jsoup returns the absolute src of the first iframe that has one, or an empty
                    // string if none does.
                    val iframeUrl = elements.attr("abs:src")
                    if (!TextUtils.isEmpty(iframeUrl)) {
                        val ipInfo = ipRequest(iframeUrl, "GBK")
                        AppLogger.i("ipInfo", "ipInfo:$ipInfo")
                    }
                }
            }
        }
    }

    private fun ipRequest(address: String, charsetName: String): String {
        var inputStream: InputStream? = null
        var bufferedReader: BufferedReader? = null
        var response = ""
        var connection: HttpURLConnection? = null
        try {
            val realUrl = URL(address)
            val urlConnection = realUrl.openConnection()
            // A connection that is not HTTP or HTTPS returns the empty response without any
            // request.
            if (urlConnection !is HttpURLConnection) {
                return response
            }
            connection = urlConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.useCaches = false

            //通过响应码判断连接成功
            if (HttpURLConnection.HTTP_OK == connection.responseCode) {
                //得到输入流
                inputStream = connection.inputStream
                bufferedReader = BufferedReader(InputStreamReader(inputStream, charsetName))
                // Lines are appended without separators, so line breaks from the body are dropped.
                val sb = StringBuilder()
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    line?.let { sb.append(it) }
                }
                response = sb.toString()
            }
        } catch (e: IOException) {
            // Timeouts and malformed addresses are IOExceptions too and end here, leaving the
            // response empty.
            AppLogger.w(TAG, "[ipRequest] onError: ", e)
        } finally {
            // Runs on every exit path, including the early return and errors, so the flag is
            // cleared after each request ends.
            loading = false
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                AppLogger.w(TAG, "[ipRequest]  bufferedReader.close(): ", e)
            }
            try {
                inputStream?.close()
            } catch (e: IOException) {
                AppLogger.w(TAG, "[ipRequest]  inputStream.close(): ", e)
            }
            connection?.disconnect()
        }

        return response
    }
}
