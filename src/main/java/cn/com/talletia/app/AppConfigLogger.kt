/*
 * Logging facade for the app config module, writing through one lazily created MFLog module named
 * AppConfig; d(msg) also uses that name as tag.
 */
package cn.com.talletia.app

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * 首页配置模块日志
 */
object AppConfigLogger {
    private const val TAG = "AppConfig"

    private val logger: ZLog by lazy { MFLog.createMFLogModule(TAG) }

    fun d(msg: String) {
        logger.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        logger.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        logger.i(tag, msg)
    }
}
