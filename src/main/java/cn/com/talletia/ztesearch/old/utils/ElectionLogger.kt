package cn.com.talletia.ztesearch.old.utils

import cn.com.talletia.framework.data.logger.ZLogger

/** The log of the contact picker (election), under its own tag prefix. */
object ElectionLogger {
    private const val PREFIX = "Election-"

    fun d(tag: String, msg: String) = ZLogger.d(PREFIX + tag, msg)

    fun i(tag: String, msg: String) = ZLogger.i(PREFIX + tag, msg)

    fun e(tag: String, msg: String, t: Throwable? = null) = ZLogger.e(PREFIX + tag, msg, t)
}
