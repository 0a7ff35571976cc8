/*
 * Forwards debug, info, warning and error messages to one log module, which is created the first
 * time any of them is used.
 */
package cn.com.talletia.app.settings.utils

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * 设置模块日志
 */
object SettingLogger {
    /**
     * `by lazy` defers creating the module until the first log call and then reuses it.
     */
    private val logger: ZLog by lazy { MFLog.createMFLogModule("/cn_com_talletia_settings") }

    fun d(tag: String, msg: String) {
        logger.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        logger.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        logger.w(tag, msg)
    }

    /**
     * JvmOverloads lets Java callers leave out the throwable.
     */
    @JvmOverloads
    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        logger.e(tag, msg, throwable)
    }
}
