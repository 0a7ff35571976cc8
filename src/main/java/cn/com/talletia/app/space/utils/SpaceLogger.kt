/*
 * Passes each level to ZLogger with the same tag and message. e passes null as ZLogger.e's third
 * argument.
 */
package cn.com.talletia.app.space.utils

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 空间模块日志
 */
object SpaceLogger {

    fun d(tag: String, msg: String) = ZLogger.d(tag, msg)

    fun i(tag: String, msg: String) = ZLogger.i(tag, msg)

    fun w(tag: String, msg: String) = ZLogger.w(tag, msg)

    fun e(tag: String, msg: String) = ZLogger.e(tag, msg, null)
}
