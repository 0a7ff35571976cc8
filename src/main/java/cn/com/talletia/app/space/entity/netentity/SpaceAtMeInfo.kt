/*
 * Holds one mention of the current user in a space, with the content, the sender and a read flag,
 * and turns its timestamp into a short display string. sourceType decides whether the mention came
 * from a comment, and only then does commentId return businessId. formattedDate parses atDateTime,
 * leaves out the year for dates in the current year, and falls back to the raw text when parsing
 * fails.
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
 * @Description: 空间@我的信息
 */
class SpaceAtMeInfo {
    /**
     * 消息id
     */
    var id: String? = null
        private set

    /**
     * 空间id
     */
    var spaceId: String? = null
        private set

    /**
     * 内容id
     */
    var contentId: String? = null
        private set

    /**
     * 内容名称
     */
    var title: String? = null
        private set

    /**
     * 来自联系人名称
     */
    var fromEmp: String? = null
        private set
    private var sourceType: String? = null
    /**
     * This is an exact, case-sensitive comparison with "COMMENT".
     */
    val isFromComment: Boolean get() {
        return sourceType == "COMMENT"
    }

    val commentId: String?
        get() = if (isFromComment) businessId else "0"
    private var businessId: String? = null
    private var atDateTime: String? = null
    private var createDate: String? = null
    private var targetShortEmpNo: String? = null

    /**
     * 是否已经读取
     */
    var isRead = false

    /**
     * 格式化的时间
     */
    val formattedDate: String?
        @SuppressLint("SimpleDateFormat") get() {
        return try {
            // The elvis makes the getter return null when atDateTime is missing. The pattern
            // requires milliseconds, so a value without the .SSS part throws and lands in the
            // catch, while trailing text after the milliseconds is ignored by parse. No time zone
            // is set, so the device default is used.
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(atDateTime ?: return null)
            if (isSameYear(date)) {
                // In the current year the output follows MM-dd HH:mm; in any other year the yyyy-
                // prefix is added.
                DateFormat.format("MM-dd HH:mm", date).toString()
            } else {
                DateFormat.format("yyyy-MM-dd HH:mm", date).toString()
            }
        } catch (e: ParseException) {
            SpaceLogger.e("SpaceDynamicInfo", e.toString())
            // When parsing fails, the raw string is logged and returned, so the view still has
            // text to show.
            atDateTime
        }
    }

    /**
     * 判断给出的date是不是和此刻在同一年
     *
     * @param date 日期
     * @return true 同一年，false 不同一年
     */
    private fun isSameYear(date: Date): Boolean {
        // One Calendar is reused: it reads the year of date, then is reset to now to read the
        // current year, and both reads use the default time zone.
        val calendar = Calendar.getInstance()
        calendar.time = date
        val otherYear = calendar[Calendar.YEAR]
        calendar.time = Date()
        val newYear = calendar[Calendar.YEAR]
        return otherYear == newYear
    }
}
