package cn.com.talletia.watermark.http.ifs

/**
 * Lower-level HTTP events; onResponse always gets a non-null byte array, unlike
 * IWatermarkCallback.getImageFinish.
 */
interface IWatermarkHttpCallback {

    /**
     * http start
     */
    fun onStart()

    /**
     * network error
     */
    fun onNetWorkError()

    /**
     * response success
     * @param result response image byte array
     * @param content response header content
     */
    fun onResponse(result: ByteArray, content: String)

    /**
     * response failure
     * @param e failure exception
     */
    fun onFailure(e: Exception)
}
