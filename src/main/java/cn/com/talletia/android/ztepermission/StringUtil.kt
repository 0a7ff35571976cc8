/*
 * Holds a reflective lookup of a named int field and a millisecond timestamp string for log lines.
 */
package cn.com.talletia.android.ztepermission

import cn.com.talletia.framework.data.logger.ZLogger

import java.text.SimpleDateFormat
import java.util.Date

object StringUtil {
    internal fun getResId(variableName: String?, c: Class<*>): Int {
        return try {
            // Any failure, such as a missing field or a null name, prints the stack trace and
            // yields -1.
            val idField = c.getDeclaredField(variableName)
            idField.getInt(idField)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * @Description 获取格式化的日期
     */
    internal val recordDateStr: String?
        get() {
            return try {
                // A new formatter is built on each read, so every access gives the current time,
                // or null if formatting throws.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())
            } catch (e: Exception) {
                ZLogger.d("${javaClass.simpleName}", "getRecordDateStr() exception: ${e.message}")
                null
            }
        }
}
