/*
 * Holds one visit record and turns its viewTime text into a short display string. formattedDate
 * parses viewTime as a UTC+8 timestamp, asks isSameYear whether it falls in the current year, and
 * drops the year if so. Text it cannot parse is returned unchanged.
 */
package cn.com.talletia.app.space.entity.netentity

import android.annotation.SuppressLint
import android.text.format.DateFormat
import androidx.annotation.Keep
import cn.com.talletia.app.space.utils.SpaceLogger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * viewTime is parsed as UTC+8; dates are formatted, and the year check is done, in the device's
 * default time zone.
 */
@Keep
class SpaceVisitInfo {
    var spaceName: String? = null
        private set
    var spaceId: String? = null
        private set
    var contentId: String? = null
        private set
    var title: String? = null
        private set
    var visitorNo: String? = null //访客的工号
        private set
    var viewTime: String? = null
        private set
    var content_From: String? = null //文章来源
        private set
    var author: String? = null //文章作者
        private set

    val formattedDate: String?
        @SuppressLint("SimpleDateFormat")
        get() {
            try {
                // The pattern requires the literal suffix +08:00, so a timestamp with any other
                // offset fails to parse and the raw viewTime is returned below.
                val formatter: SimpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'")
                // Parsing happens in GMT+08:00 but DateFormat.format uses the device zone, so
                // 18:15 here shows as 10:15 on a device set to UTC.
                formatter.timeZone = TimeZone.getTimeZone("GMT+08:00")
                val date: Date? = formatter.parse(viewTime ?: return null)
                if (isSameYear(date!!)) {  //如果是同一年格式为：06-27 18:15
                    return DateFormat.format("MM-dd HH:mm", date).toString()
                } else { // 如果是不同年的情况
                    return DateFormat.format("yyyy-MM-dd HH:mm", date).toString()
                }
            } catch (e: ParseException) {
                SpaceLogger.e("SpaceEditInfo", e.toString())
            }
            return viewTime
        }

    /**
     * 判断给定的日期和当前日期是否是同一年
     *
     * @param date 给定的日期
     * @return 如果是同一年, 返回 `true`; 否则返回 `false`.
     */
    private fun isSameYear(date: Date): Boolean {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        val year: Int = calendar.get(Calendar.YEAR)
        // One Calendar reads the visit's year first, then the current year, both in the device's
        // default zone.
        calendar.setTime(Date())
        return year == calendar.get(Calendar.YEAR)
    }
}
