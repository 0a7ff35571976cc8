/*
 * Sends HTTP log text to Android's debug log under the tag HttpLog.
 */
package cn.com.talletia.framework.data.utils

import android.util.Log

/**描述：http打印
 *
 */
object HttpLog {
    fun print(log:String?) {
        Log.d("HttpLog", log.toString())
    }
}
