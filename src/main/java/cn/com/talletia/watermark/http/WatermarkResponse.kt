/*
 * Carries one HTTP outcome from the task's worker thread to its main thread: a success flag, the
 * decoded bytes, the last exception and a version string.
 */
package cn.com.talletia.watermark.http

import android.text.TextUtils

class WatermarkResponse  {

    companion object{
        const val SUCCESS = 0

        const val FAILURE = 1
    }

    /**
     * Starts as SUCCESS, so a fresh instance reports success until setFailure is called.
     */
    private var resultCode: Int = SUCCESS

    /**
     * 错误信息
     */
    var errorException: Exception? = null

    /**
     * 请求成功的结果
     */
    var resultContent:  ByteArray?  = null

    /**
     * 版本
     */
    private var v: String? = null

    var version: String
    get() {
        return if (TextUtils.isEmpty(v)) "" else v!!
    }
    set(value) {
        v = value
    }

    fun setSuccess() {
        resultCode = SUCCESS
    }

    fun setFailure() {
        resultCode =
            FAILURE
    }

    fun isSuccess(): Boolean {
        return resultCode == SUCCESS
    }
}
