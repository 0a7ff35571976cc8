/*
 * Sends debug, info, warning and error messages to one logger module that is created lazily on
 * first use; calls that omit the tag use "SIGN".
 */
package cn.com.talletia.android.sign.util

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * 日志工具类[ZLog]
 *
 * Log模块路径："/cn_com_talletia_sign"
 */
object SignLog {
    const val TAG : String = "SIGN"

    /**
     * Created on first log call, under module path "/cn_com_talletia_sign".
     */
    private val logger : ZLog by lazy {
        MFLog.createMFLogModule("/cn_com_talletia_sign")
    }

    fun d(tag: String = TAG, msg: String) {
        logger.d(tag, msg)
    }


    fun i(tag: String = TAG, msg: String) {
        logger.i(tag, msg)
    }

    fun w(tag: String = TAG, msg: String, error: Throwable? = null) {
        // The error argument is optional and is passed on as null when omitted.
        logger.w(tag, msg, error)
    }

    fun e(tag: String = TAG, msg: String, e: Throwable? = null) {
        logger.e(tag, msg,e)
    }
}
