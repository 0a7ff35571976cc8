package cn.com.talletia.commons.datetime

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Moment is the main class and encapsulates a Calendar object
 * You create Moments using the constructors and then you configure Moments using mutators
 */
class Moment : Serializable {

    val calendar: Calendar

    /**
     * Returns java.util.Date object for this Moment
     */
    val date: Date
        get() = Date(calendar.timeInMillis)

    /**
     * Returns a Lunar date for this Moment
     */
    val lunar: Lunar
        get() = Lunar(calendar.timeInMillis)

    /**
     * The Calendar is kept, not copied, so changes through either reference affect both.
     */
    constructor(calendar: Calendar) {
        this.calendar = calendar
    }

    constructor(date: Date) {
        this.calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time
    }

    /**
     * Creates a moment initialised to the current time
     */
    constructor() {
        this.calendar = Calendar.getInstance()
    }

    /**
     * Creates a moment initialised to the beginning of the given year, month and day in the local timezone
     */
    constructor(year: Int, month: Int, day: Int) {
        this.calendar = Calendar.getInstance()
        // Month is zero-based, as with the JANUARY..DECEMBER constants. set leaves the time-of-day
        // fields at the current time, and the next line clears them.
        calendar.set(year, month, day)
        Util.setTimeToBeginningOfDay(calendar)
    }

    /**
     * Creates a moment from milliseconds since January 1, 1970 0:00:00 UTC
     */
    constructor(timeInMillis: Long) {
        this.calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
    }

    /**
     * Creates a moment from seconds since January 1, 1970 0:00:00 UTC
     */
    constructor(timeInSeconds: Int) {
        this.calendar = Calendar.getInstance()
        // 1000L widens before multiplying. Int times 1000 would overflow beyond 2,147,483 seconds,
        // about 24.8 days.
        calendar.timeInMillis = timeInSeconds * 1000L
    }

    /**
     * Convenience constructor to construct the Moment from a date string
     * DateTime is assumed to be in the local timezone
     */
    @Throws(ParseException::class)
    constructor(dateText: String, format: String) {
        this.calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        // parse may stop before the end of dateText, so trailing text is ignored rather than
        // rejected.
        calendar.timeInMillis = sdf.parse(dateText).time
    }

    /**
     * Convenience constructor to construct the Moment from a date string
     * DateTime is assumed to be in the local timezone
     */
    @Throws(ParseException::class)
    constructor(dateText: String, format: String, locale: Locale) {
        this.calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(format, locale)
        calendar.timeInMillis = sdf.parse(dateText).time
    }

    /**
     * Use 'edit' to change individual fields of this mutable Moment
     */
    fun edit(): Editor {
        return Editor(this)
    }

    /**
     * Use 'query' to find individual information about this Moment
     */
    fun query(): Query {
        return Query(this)
    }

    /**
     * Use 'fields' to access the fields in this moment
     */
    fun fields(): Field {
        return Field(this)
    }

    /**
     * Use 'display' to display this moment in various formats
     */
    fun display(): Display {
        return Display(this)
    }

    /**
     * Returns a copy of this moment
     */
    fun copy(): Moment {
        // Keeps the instant but takes the default timezone and locale of a fresh Calendar, not
        // this one's.
        return Moment(calendar.timeInMillis)
    }

    override fun toString(): String {
        return Display(this).formatIso8601()
    }

    /**
     * Returns the time elapsed in seconds from this moment to now
     */
    fun timeFromNowInSeconds(): Long {
        val now = Calendar.getInstance()
        // Positive for past moments and negative for future ones. It truncates toward zero.
        return (now.timeInMillis - calendar.timeInMillis) / 1000
    }

    companion object {

        /**
         * Zero-based to match Calendar.MONTH.
         */
        const val JANUARY = 0
        const val FEBRUARY = 1
        const val MARCH = 2
        const val APRIL = 3
        const val MAY = 4
        const val JUNE = 5
        const val JULY = 6
        const val AUGUST = 7
        const val SEPTEMBER = 8
        const val OCTOBER = 9
        const val NOVEMBER = 10
        const val DECEMBER = 11

        fun copy(moment: Moment): Moment {
            val copy = Moment(moment.calendar.timeInMillis)
            return copy
        }
    }
}
