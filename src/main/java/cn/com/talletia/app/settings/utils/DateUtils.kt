/*
 * Converts yyyy-MM-dd text to epoch milliseconds as a string, and epoch milliseconds back to
 * yyyy-MM-dd text; each call builds its own SimpleDateFormat in the default time zone.
 */
package cn.com.talletia.app.settings.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    fun getStringToDate(dateString: String?): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        //使用try，catch操作；解析失败时使用当前时间
        var date = Date()
        try {
            date = format.parse(dateString)!!
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // After a ParseException this is the current time, not an error value.
        return date.time.toString() + ""
    }

    /***
     * 毫秒时间转换为String类型
     * 格式为yyyy-MM-dd
     * milSecond 毫秒时间
     */
    fun getDateToString(milSecond: Long): String? {
        val date = Date(milSecond)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }
}
