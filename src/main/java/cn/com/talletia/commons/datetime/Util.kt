package cn.com.talletia.commons.datetime

import java.util.Calendar

/** Calendar helpers of the Moment classes. */
object Util {

    /** Sets the time of day to 00:00:00.000, keeping the date. */
    @JvmStatic
    fun setTimeToBeginningOfDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }
}
