/*
 * Holds one edit record whose fields can only be changed inside the class. formattedDate parses
 * editTime and uses isSameYear to pick a shorter pattern for dates in the current year.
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
 * 空间编辑者实体
 *
 * @property spaceId String
 * @property spaceName String
 * @property contentId String
 * @property contentName String
 * @property editTime String
 */
class SpaceEditInfo {
    var spaceId: String? = null
        private set
    var spaceName: String? = null
        private set
    var contentId: String? = null
        private set
    var contentName: String? = null
        private set
    var editTime: String? = null
        private set

    /**
     * 获取格式化后的编辑日期（同年时不显示年份）
     *
     * @return String
     */
    val formattedDate: String?
        @SuppressLint("SimpleDateFormat") get() {
        return try {
            // Input must include milliseconds; text ending at seconds fails to parse and falls to
            // the catch below.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            // A null editTime makes the getter return null before any parsing.
            val date = sdf.parse(editTime ?: return null)
            // A date in the current year shows as "03-05 14:30", while one from another year also
            // shows its year.
            if (isSameYear(date)) {
                //同年省略年份
                DateFormat.format("MM-dd HH:mm", date).toString()
            } else {
                //跨年显示年份
                DateFormat.format("yyyy-MM-dd HH:mm", date).toString()
            }
        } catch (ex: ParseException) {
            SpaceLogger.e("SpaceEditInfo", "$ex")
            // On a parse failure the raw string is shown unchanged.
            editTime
        }
    }

    /**
     * 是否同一年
     *
     * @param date Date?
     * @return Boolean
     */
    private fun isSameYear(date: Date?): Boolean {
        // Both years come from default-zone calendars, so the comparison follows the device's time
        // zone.
        val calendar1 = Calendar.getInstance()
        calendar1.time = date
        val year1 = calendar1.get(Calendar.YEAR)

        val calendar2 = Calendar.getInstance()
        calendar2.time = Date()
        val year2 = calendar2.get(Calendar.YEAR)

        return year1 == year2
    }

}
