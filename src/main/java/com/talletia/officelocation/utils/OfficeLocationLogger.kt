package com.talletia.officelocation.utils

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * The module's logs share one tag, with the caller's tag in brackets: i("CityView", "x") logs
 * "[CityView] x" under "OfficeLocation".
 */
object OfficeLocationLogger {
    private const val TAG = "OfficeLocation"

    fun i(tag: String, msg: String) {
        ZLogger.i(TAG, "[$tag] $msg")
    }

    fun d(tag: String, msg: String) {
        ZLogger.d(TAG, "[$tag] $msg")
    }
}
