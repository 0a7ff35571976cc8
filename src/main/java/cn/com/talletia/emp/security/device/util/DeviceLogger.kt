/*
 * Forwards security log messages to SecurityService.logger under the shared DEVICE-CHECK tag. The
 * internal overloads log under that bare tag. The @JvmStatic overloads, which Java can call as
 * static methods, append the caller's own tag after it, separated by a colon.
 */
package cn.com.talletia.emp.security.device.util

import cn.com.talletia.emp.security.SecurityService
import kotlin.jvm.JvmStatic

/**
 *
 * @description 安全日志记录
 */
object DeviceLogger {


    internal  fun d(msg : String) {
        SecurityService.logger.d(TAG,msg)
    }


    internal fun i(msg: String) {
        SecurityService.logger.i(TAG,msg)
    }


    internal fun e(msg: String,e: Throwable?) {
        SecurityService.logger.e(TAG,msg,e)
    }

    internal fun w(msg: String) {
        SecurityService.logger.w(TAG,msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        // For example, a caller tag of Net becomes DEVICE-CHECK : Net.
        SecurityService.logger.w("$TAG : $tag", msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, e: Throwable?) {
        SecurityService.logger.e("$TAG : $tag", msg, e)
    }


    @JvmStatic
    fun d(tag: String, msg: String) {
        SecurityService.logger.d("$TAG : $tag", msg)
    }


    @JvmStatic
    fun i(tag: String, msg: String) {
        SecurityService.logger.i("$TAG : $tag", msg)
    }
}
