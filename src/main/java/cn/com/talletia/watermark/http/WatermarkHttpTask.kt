/*
 * Fetches a watermark image on a background thread: onPreExecute signals the start, doInBackground
 * makes up to two attempts, and onPostExecute passes the outcome to the callback on the main
 * thread. Each attempt sets timeouts and default headers, adds the caller's headers and sets the
 * method. It then reads a JSON envelope whose nested code must be "0000" and whose "bo" object
 * holds a Base64 image, its MD5 and a version. All attempts write into one WatermarkResponse, so
 * the last attempt decides what the callback sees.
 */
package cn.com.talletia.watermark.http

import android.os.AsyncTask
import android.text.TextUtils
import android.util.Base64
import cn.com.talletia.watermark.http.ifs.IWatermarkHttpCallback
import cn.com.talletia.watermark.log.WatermarkLog
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.charset.Charset
import java.security.MessageDigest
import org.json.JSONObject

/**
 * @description : 水印请求http的任务类
 */

/**
 * 最多请求次数
 */
private const val RETRY_COUNT = 2

/**
 * 连接超时 10s
 */
private const val CONNECTION_TIMEOUT = 10 * 1000

/**
 * 读取超时 10s
 */
private const val READ_TIMEOUT = 10 * 1000

class WatermarkHttpTask(
    private val method: WatermarkHttpType = WatermarkHttpType.GET,
    private val url: String,
    private val headerMap: Map<String, String>? = null,
    private val params: String,
    private val callback: IWatermarkHttpCallback? = null
) : AsyncTask<Void, Void, WatermarkResponse>() {

    override fun onPreExecute() {
        super.onPreExecute()
        callback?.onStart()
        WatermarkLog.i("http request start")
    }

    /**
     * An empty url fails at once, without opening a connection.
     */
    override fun doInBackground(vararg voids: Void): WatermarkResponse {
        val asyncTaskResponse = WatermarkResponse()
        if (url.isEmpty()) {
            asyncTaskResponse.setFailure()
            asyncTaskResponse.errorException = Exception("url is null")
            WatermarkLog.w("url is null")
            return asyncTaskResponse
        }
        WatermarkLog.d("requestUrl: $url    requestBody : $params")
        val result = urlConnection()
        WatermarkLog.d("result str: " + (result.resultContent ?: ""))
        return result
    }

    /**
     * A non-200 status or any exception leaves canRetry true, so the loop tries again; a 200 whose
     * body is read without throwing ends the loop, whether it succeeded or not. With RETRY_COUNT
     * 2, a timeout followed by a 500 yields a failure carrying the 500 message.
     */
    private fun urlConnection(): WatermarkResponse {
        val asyncTaskResponse = WatermarkResponse()
        var canRetry = true
        var count = 0
        while (count < RETRY_COUNT && canRetry) {
            WatermarkLog.d("result retry  count: $count    canRetry: $canRetry")
            count++
            var httpUrlCon: HttpURLConnection? = null
            try {
                val urlCon = URL(url).openConnection()
                initUrlConnection(urlCon)
                // A non-HTTP URL makes this cast throw; the catch records the failure and, because
                // httpUrlCon is still null, disconnect is skipped.
                httpUrlCon = urlCon as HttpURLConnection
                requestProperty(headerMap,httpUrlCon)
                // Headers must be set before this call, because a POST opens the output stream and
                // a connected URLConnection rejects further request properties.
                requestMethod(httpUrlCon)
                httpUrlCon.connect()
                val responseCode = httpUrlCon.responseCode
                WatermarkLog.i("requestUrl :$url  responseCode :$responseCode")
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    canRetry = onHttpSuccess(httpUrlCon, asyncTaskResponse)
                } else {
                    asyncTaskResponse.setFailure()
                    val message = "http response code is " + httpUrlCon.responseCode
                    WatermarkLog.w(message)
                    asyncTaskResponse.errorException = Exception(message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                asyncTaskResponse.setFailure()
                asyncTaskResponse.errorException = e
                WatermarkLog.w("http request error : ${e.message}")
            } finally {
                httpUrlCon?.disconnect()
            }
        }
        return asyncTaskResponse
    }

    /**
     * Every branch that returns yields false, so a readable 200 is never retried; success is set
     * only in parseData.
     */
    private fun onHttpSuccess(
        httpUrlCon: HttpURLConnection,
        asyncTaskResponse: WatermarkResponse
    ): Boolean {
        var canRetry = false
        val inputStream = httpUrlCon.inputStream
        val result = readResult(inputStream)
        WatermarkLog.d("urlConnection result=$result")
        if (!TextUtils.isEmpty(result)) {
            val resultObject = JSONObject(result)
            val codeObject = resultObject.getJSONObject("code")
            val code = codeObject.optString("code")
            // A missing code becomes an empty string through optString and counts as a failure,
            // like any value other than "0000".
            if ("0000" == code) {
                canRetry = parseData(resultObject, result, asyncTaskResponse)
            } else {
                WatermarkLog.w("返回错误码 code = $code ->  $result")
                asyncTaskResponse.setFailure()
                // The exception text carries the HTTP status, here 200; the body code reaches only
                // the log.
                val message = "http response code is " + httpUrlCon.responseCode
                asyncTaskResponse.errorException = Exception(message)
            }
        } else {
            WatermarkLog.w( "http response is empty")
            asyncTaskResponse.setFailure()
            asyncTaskResponse.errorException = Exception("http response is empty")
        }
        return canRetry
    }

    private fun parseData(
        resultObject: JSONObject,
        result: String,
        asyncTaskResponse: WatermarkResponse
    ): Boolean {
        var canRetry = false
        val dataObject = resultObject.getJSONObject("bo")
        if (dataObject == null) {
            WatermarkLog.w("返回数据为空 -> $result")
            asyncTaskResponse.setFailure()
            asyncTaskResponse.errorException = Exception("dataObject is empty")
        } else {
            val value0 = dataObject.optString("value0")
            val md5 = dataObject.optString("md5")
            val version = dataObject.optString("version")
            // value0 and md5 must both be non-empty; a missing version is stored as an empty
            // string.
            if (TextUtils.isEmpty(value0) || TextUtils.isEmpty(md5)) {
                WatermarkLog.w("返回数据不正确 -> $result")
                asyncTaskResponse.setFailure()
                asyncTaskResponse.errorException = Exception("value is wrong")
            } else {
                // The hash covers the Base64 text as UTF-8 bytes, not the decoded image, and the
                // string comparison is case-sensitive, so the server's hex must be lower case.
                val localMd5 = md5ByteArray(value0.toByteArray())
                if (md5 == localMd5) {
                    WatermarkLog.w("get watermark img correct")
                    asyncTaskResponse.setSuccess()
                    asyncTaskResponse.version = version
                    // Only this branch sets resultContent, the decoded image bytes that
                    // onPostExecute forwards.
                    asyncTaskResponse.resultContent = Base64.decode(value0,Base64.DEFAULT)
                    canRetry = false
                } else {
                    WatermarkLog.w("md5 not equal")
                    asyncTaskResponse.setFailure()
                    asyncTaskResponse.errorException = Exception("Length not equal")
                }
            }
        }
        return canRetry
    }

    /**
     * http的请求方法
     */
    private fun requestMethod(httpUrlCon: HttpURLConnection) {
        // Any type other than GET is sent as POST, with params written as a UTF-8 body.
        when (method) {
            WatermarkHttpType.GET -> {
                httpUrlCon.requestMethod = "GET"
            }
            else -> {
                httpUrlCon.doOutput = true
                httpUrlCon.useCaches = false
                httpUrlCon.requestMethod = "POST"
                val wr = DataOutputStream(httpUrlCon.outputStream)
                wr.write(params.toByteArray(Charset.forName("UTF-8")))
                wr.flush()
                wr.close()
            }
        }
    }

    /**
     * 设置请求 header
     */
    private fun requestProperty(
        headerMap: Map<String, String>?,
        httpUrlCon: HttpURLConnection?
    ) {
        // These are applied after initUrlConnection, so a key such as Content-Type replaces its
        // default; a null or empty map adds nothing.
        if (headerMap != null && !headerMap.isEmpty()) {
            val entrys = headerMap.entries
            val iterator = entrys.iterator()
            while (iterator.hasNext()) {
                val it = iterator.next() as Map.Entry<*, *>
                val key = it.key as String?
                val value = it.value as String?
                httpUrlCon!!.setRequestProperty(key, value)
            }
        }
    }

    /**
     * md5 校验
     */
    private fun md5ByteArray(content: ByteArray?): String {
        if (content == null || content.isEmpty()) {
            return ""
        }
        // Generate MD5
        val messageDigest = MessageDigest.getInstance("MD5")
        content.let { messageDigest.update(content, 0, content.size) }
        val md5sum = messageDigest.digest()
        // Sign 1 keeps the value positive, but leading zeros vanish: a digest starting with byte
        // 0x0A gives 31 hex digits, which padStart brings back to 32.
        val bigInt = BigInteger(1, md5sum)
        var md5 = bigInt.toString(16)
        // Fill to 32 chars
        md5 = md5.padStart(32, '0')
        return md5
    }

    /**
     * Every failure path here sets errorException and the success path sets resultContent, which
     * the two !! rely on.
     */
    override fun onPostExecute(asyncTaskResponse: WatermarkResponse?) {
        super.onPostExecute(asyncTaskResponse)
        WatermarkLog.i("http request end")
        asyncTaskResponse?.apply {
            if (isSuccess()) {
                callback?.onResponse(resultContent!!, this.version)
            } else {
                callback?.onFailure(errorException!!)
            }
        }
    }


    /**
     * 初始化 urlConnection
     */
    private fun initUrlConnection(urlConnection: URLConnection) {
        //设置连接超时时间和读取超时时间
        urlConnection.connectTimeout = CONNECTION_TIMEOUT
        // Hitting either 10 000 ms limit throws a timeout exception inside urlConnection, which
        // counts as one failed attempt.
        urlConnection.readTimeout = READ_TIMEOUT
        //设置是否使用缓存
        urlConnection.useCaches = false
        //设置请求属性
        urlConnection.setRequestProperty("Charset", "UTF-8")
        //设置长连接
        urlConnection.setRequestProperty("Connection", "Keep-Alive")
        //设置请求的数据格式
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
        //设置返回值格式
        urlConnection.setRequestProperty("Accept", "application/json")
    }

    /**
     * 读取URL返回的数据
     */
    fun readResult(inputStream: InputStream): String {
        // Copies the stream in 4096-byte chunks until read returns -1, then decodes the bytes with
        // the platform default charset.
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        var hasRead = inputStream.read(buffer)
        while (hasRead != -1) {
            outputStream.write(buffer, 0, hasRead)
            hasRead = inputStream.read(buffer)
        }
        return outputStream.toString()
    }

}
