package cn.com.talletia.app.ztesso.util

import cn.com.talletia.app.ztesso.manager.SSOService

/**
 * 日志出信工具类.
 */
object SSOLog {

    private const val TAG = "SSOLog"

    /**
     * When set, this receives every e and w call and SSOService.logger is skipped; i always goes
     * to SSOService.logger.
     */
    private var log: SSOILog? = null

    /**
     * 设置自定义日志拦截器.
     */
    fun addLogInterceptor(interceptor: SSOILog?) {
        // Passing null restores output through SSOService.logger.
        this.log = interceptor
    }

    /**
     * 错误日志
     * @param msg String
     */
    fun e(msg: String) {
        e(msg, null)
    }

    /**
     * 警告日志
     * @param msg String
     */
    fun w(msg: String) {
        w(msg, null)
    }

    /**
     * 信息日志
     * @param msg String
     */
    fun i(msg: String) {
        SSOService.logger.i(TAG, msg)
    }

    /**
     * 错误日志
     * @param msg String
     * @param th Throwable?
     */
    fun e(msg: String, th: Throwable?) {
        log?.let {
            it.e(TAG, msg, th)
            return
        }
        if (th == null) SSOService.logger.e(TAG, msg)
        else SSOService.logger.e(TAG, msg, th)
    }

    /**
     * 警告日志
     * @param msg String
     * @param th Throwable?
     */
    fun w(msg: String, th: Throwable?) {
        log?.let {
            it.w(TAG, msg, th)
            return
        }
        // The throwable message is appended with no separator, and its stack trace is dropped.
        SSOService.logger.w(TAG, msg + (th?.message ?: ""))
    }
}
