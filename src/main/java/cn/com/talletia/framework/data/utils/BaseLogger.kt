/*
 * Writes info and debug messages through one module logger, tagged with logTag unless the caller
 * passes a tag.
 */
package cn.com.talletia.framework.data.utils

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

object BaseLogger {

    /**
     * The module logger is built on the first log call.
     */
    private val logger: ZLog by lazy {
        MFLog.createMFLogModule(logTag)
    }

    fun i(tag: String = logTag, msg: String) {
        logger.i(tag, msg)
    }

    fun d(tag: String = logTag, msg: String) {
        logger.d(tag, msg)
    }
}
