/*
 * Turns a past Date into a short relative label. Under a minute it shows a seconds-ago text, under
 * an hour rounded minutes, under a day rounded hours, under a week a weekday name, and otherwise
 * yyyy-MM-dd. getCompleteTimeStr instead stamps the current time as a 14-digit string.
 */
package cn.com.talletia.app.space.utils

import android.content.Context
import android.text.format.DateFormat
import cn.com.talletia.app.space.R
import java.util.Date

/**
 * 功能描述：时间格式化工具类，主要是将日期转换成规定时间格式
 * */
object DateFormatUtil { //设定了时间戳，去掉了毫秒
    private const val ONE_MINUTE: Long = 60
    private const val HALF_MINUTE: Long = 30
    private const val ONE_HOUR: Long = 3600
    private const val HALF_HOUR: Long = 1800
    private const val ONE_DAY: Long = 86400
    private const val ONE_MONTH: Long = 2592000
    private const val ONE_YEAR: Long = 31104000

    fun getFormatString(context: Context, date: Date): String {
        // A date in the future gives a negative value and falls through to the seconds-ago text.
        val second =
            (Date().time - date.time) / 1000 // seconds use the getTime() method to get the difference between the two times, in milliseconds, and convert it into seconds
        var strFormat: String
        // The comparisons are strict, so exactly 60 seconds still shows the seconds text.
        if (second > ONE_DAY * 7) {
            strFormat = DateFormat.format("yyyy-MM-dd", date).toString()
        } else if (second > ONE_DAY) {
            // Date.day is 0 for Sunday through 6 for Saturday, so the else branch handles 0.
            val day = date.day
            strFormat = when (day) {
                1 -> context.getString(R.string.jmui_monday)
                2 -> context.getString(R.string.jmui_tuesday)
                3 -> context.getString(R.string.jmui_wednesday)
                4 -> context.getString(R.string.jmui_thursday)
                5 -> context.getString(R.string.jmui_friday)
                6 -> context.getString(R.string.jmui_saturday)
                else -> context.getString(R.string.jmui_sunday)
            }
        } else if (second > ONE_HOUR) {
            // Adding half an hour rounds to the nearest hour, for example 5400 s becomes
            // (5400+1800)/3600 = 2.
            strFormat =
                String.format(context.getString(R.string.date_hours_ago), (second + HALF_HOUR) / ONE_HOUR)
        } else if (second > ONE_MINUTE) {
            // For example, 90 s gives (90+30)/60 = 2 minutes.
            strFormat =
                String.format(context.getString(R.string.date_minutes_ago), (second + HALF_MINUTE) / ONE_MINUTE)
        } else {
            strFormat = context.getString(R.string.date_seconds_ago)
        }
        return strFormat
    }

    fun getCompleteTimeStr(): String {
        return DateFormat.format("yyyyMMddHHmmss", Date()).toString() + ""
    }
}
