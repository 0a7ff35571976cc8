/*
 * Sends info and warning messages under one fixed tag to the Printer given to setLogger; until
 * that call, every message is dropped.
 */
package cn.com.talletia.appupdate.utils

import cn.com.talletia.framework.data.logger.Printer

internal object Log {
    private const val TAG = "AppUpdate"

    private var printer: Printer? = null

    fun setLogger(logger: Printer){
        printer = logger
    }

    fun i(msg:String) {
        printer?.i(TAG, msg)
    }

    fun w(msg: String, throwable: Throwable? = null) {
        printer?.w(TAG, msg, throwable)
    }
}
