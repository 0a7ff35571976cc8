package cn.com.talletia.app.ztesso.util

import cn.com.talletia.app.ztesso.manager.SSOService

/**
 * Log of the SSO module, written to its module log (SSOService.logger); the overload without a tag
 * logs under TAG.
 */
object SSOLogger {
    private const val TAG = "SSO"

    fun i(msg: String) = SSOService.logger.i(TAG, msg)

    fun i(tag: String, msg: String) = SSOService.logger.i(tag, msg)

    fun d(tag: String, msg: String) = SSOService.logger.d(tag, msg)

    fun w(tag: String, msg: String) = SSOService.logger.w(tag, msg)

    fun e(tag: String, msg: String) = SSOService.logger.e(tag, msg)

    fun e(tag: String, msg: String, th: Throwable?) = SSOService.logger.e(tag, msg, th)
}
