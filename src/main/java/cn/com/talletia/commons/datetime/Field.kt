/*
 * Reads date, time and zone values straight from the Calendar of the wrapped Moment, so each call
 * reflects that calendar's current state.
 */
package cn.com.talletia.commons.datetime

import java.util.Calendar

/**
 * Allows us to access date, time and timezone fields
 *
 */
class Field(private val moment: Moment) {
    private val calendar: Calendar = moment.calendar

    /**
     * Integer division truncates toward zero: 1999 ms gives 1, and -1500 ms gives -1.
     */
    fun timeInSeconds(): Long = calendar.timeInMillis / 1000

    fun timeInMillis(): Long = calendar.timeInMillis

    fun millis(): Int = calendar.get(Calendar.MILLISECOND)

    fun second(): Int = calendar.get(Calendar.SECOND)

    fun minute(): Int = calendar.get(Calendar.MINUTE)

    /**
     * Uses the 24-hour clock, 0 to 23.
     */
    fun hour(): Int = calendar.get(Calendar.HOUR_OF_DAY)

    fun day(): Int = calendar.get(Calendar.DAY_OF_MONTH)

    fun dayOfYear(): Int = calendar.get(Calendar.DAY_OF_YEAR)

    fun weekOfYear(): Int = calendar.get(Calendar.WEEK_OF_YEAR)

    fun weekOfMonth(): Int = calendar.get(Calendar.WEEK_OF_MONTH)

    /**
     * Zero-based, matching Moment.JANUARY (0) to DECEMBER (11).
     */
    fun month(): Int = calendar.get(Calendar.MONTH)

    fun year(): Int = calendar.get(Calendar.YEAR)

    fun timezone(): String = moment.display().format("Z")
}
