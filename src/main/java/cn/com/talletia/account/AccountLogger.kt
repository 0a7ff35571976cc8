package cn.com.talletia.account

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * Log of the account module: the overloads without a tag log under TAG.
 */
object AccountLogger {
    private const val TAG = "Account"

    private val logger: ZLog by lazy { MFLog.createMFLogModule("/account") }

    fun d(msg: String) = logger.d(TAG, msg)

    fun i(msg: String) = logger.i(TAG, msg)

    fun d(tag: String, msg: String) = logger.d(tag, msg)

    fun i(tag: String, msg: String) = logger.i(tag, msg)

    fun w(tag: String, msg: String) = logger.w(tag, msg)

    fun e(tag: String, msg: String) = logger.e(tag, msg)
}
