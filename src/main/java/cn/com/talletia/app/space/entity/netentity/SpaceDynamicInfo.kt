/*
 * Holds one activity entry of a space, recording who did which operation on which content and
 * when, plus a read flag, and formats the operation time for display. formattedDate parses
 * operateTime, shows month, day and time for the current year, adds the year for other years, and
 * returns the raw string when parsing fails.
 */
package cn.com.talletia.app.space.entity.netentity

import android.annotation.SuppressLint
import android.text.format.DateFormat

import cn.com.talletia.app.space.utils.SpaceLogger

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * @Description: 空间动态信息
 */
class SpaceDynamicInfo {
    /**
     * 空间id
     */
    var spaceId: String? = null
        private set

    /**
     * 操作人
     */
    var operator: String? = null
        private set

    /**
     * 操作类型
     */
    var operateType: String? = null
        private set

    /**
     * 内容名称
     */
    var title: String? = null
        private set

    /**
     * 操作时间
     */
    var operateTime: String? = null
        private set

    /**
     * 是否已经读取
     */
    var isRead = false

    var contentId: String? = null
        private set

    /**
     * 格式化的时间
     */
    val formattedDate: String?
        @SuppressLint("SimpleDateFormat") get() {
        return try {
            // The getter returns null when operateTime is missing. The pattern stops at seconds,
            // so a value carrying milliseconds still parses because parse ignores the trailing
            // text, but the fraction is dropped. A value shorter than the pattern throws instead.
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(operateTime ?: return null)
            if (isSameYear(date)) {
                DateFormat.format("MM-dd HH:mm", date).toString()
            } else {
                DateFormat.format("yyyy-MM-dd HH:mm", date).toString()
            }
        } catch (e: ParseException) {
            SpaceLogger.e("SpaceDynamicInfo", e.toString())
            // When parsing fails, the unparsed text is returned so the entry still shows a time.
            operateTime
        }
    }

    /**
     * 判断给出的date是不是和此刻在同一年
     *
     * @param date 日期
     * @return true 同一年，false 不同一年
     */
    private fun isSameYear(date: Date): Boolean {
        // One Calendar is reused, first for the year of date and then for the current year, both
        // in the default time zone.
        val calendar = Calendar.getInstance()
        calendar.time = date
        val otherYear = calendar[Calendar.YEAR]
        calendar.time = Date()
        val newYear = calendar[Calendar.YEAR]
        return otherYear == newYear
    }
}
