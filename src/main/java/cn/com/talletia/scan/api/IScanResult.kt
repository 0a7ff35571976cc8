package cn.com.talletia.scan.api

import android.app.Activity

/**
 * Receives the decoded text of a scanned code.
 */
interface IScanResult {
    /**
     * 处理ScanActivity中的回调
     * @param activity Activity
     * @param result String
     */
    fun handleResult(activity: Activity,result: String)
}
