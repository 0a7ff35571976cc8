package cn.com.talletia.watermark.http.ifs

/**
 * getImageFinish may receive a null result, so implementations must check it before using the
 * bytes.
 */
interface IWatermarkCallback {

    /**
     * @param errorCode failure code
     * @param errorMsg failure msg
     * @param e failure exception.
     */
    fun error(errorCode: Int, errorMsg: String, e: Throwable)

    /**
     * @param result watermark image byte array.
     * @param version watermark image version
     */
    fun getImageFinish(result: ByteArray?, version: String)
}
