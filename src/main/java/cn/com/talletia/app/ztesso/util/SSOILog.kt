package cn.com.talletia.app.ztesso.util

/**
 * A log that takes the SSO module's warnings and errors in place of SSOService.logger
 * (SSOLog.addLogInterceptor).
 */
interface SSOILog {
    fun e(tag: String, msg: String, th: Throwable?)

    fun w(tag: String, msg: String, th: Throwable?)
}
