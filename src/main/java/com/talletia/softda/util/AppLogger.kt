/*
 * Routes every log call through one logging module, created lazily on first use, passing tag,
 * message and optional throwable straight through.
 */
package com.talletia.softda.util

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

object AppLogger {
    private val logger by lazy { MFLog.createMFLogModule("iCenter") }

    fun i(tag: String, msg: String) {
        logger.i(tag, msg)
    }

    fun d(tag: String, msg: String) {
        // Debug calls are written at info level, not at a separate debug level.
        logger.i(tag, msg)
    }

    fun e(tag: String, msg: String, th: Throwable? = null) {
        logger.e(tag, msg, th)
    }

    fun w(tag: String, msg: String, throwable: Throwable? = null) {
        logger.w(tag, msg, throwable)
    }

    /**
     * Uses the module's name as the tag when none is given.
     */
    fun i(msg: String) {
        logger.i("iCenter", msg)
    }
}
