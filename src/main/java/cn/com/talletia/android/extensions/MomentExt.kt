/*
 * Passes a Moment through an Intent as epoch milliseconds and turns a past moment into a short
 * text relative to now. The first matching rule, from seconds up to years, picks the text. String
 * resources format the counts, and locale formats give weekday or month names.
 */
package cn.com.talletia.android.extensions

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.com.talletia.android.R
import cn.com.talletia.commons.datetime.Display
import cn.com.talletia.commons.datetime.Moment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun Intent.putExtra(name: String, moment: Moment) {
    putExtra(name, moment.fields().timeInMillis())
}


fun Intent.getMomentExtra(name: String): Moment? {
    // An absent extra yields null; a present one is rebuilt from its long value, and the default
    // of 0 is never used.
    return if (hasExtra(name)) Moment(getLongExtra(name, 0)) else null
}

fun Display.fromNow(context: Context): String {
    val now = Calendar.getInstance()

    val diffSec = (now.timeInMillis - moment.fields().timeInMillis()) / 1000

    // Moments in the future are logged and get an empty string.
    if (diffSec < 0) {
        Log.e("MomentExt", "this moment is after now")
        return ""
    }

    if (diffSec < 15)
        return context.resources.getString(R.string.now)

    if (diffSec < 60)
        return context.resources.getString(R.string.in_secs, diffSec)

    if (diffSec < 60 * 60)
        return context.resources.getString(R.string.in_mins, diffSec / 60)

    if (diffSec < 60 * 60 * 24)
        // Integer division truncates, so 5400 seconds shows 1 hour.
        return context.resources.getString(R.string.in_hours, diffSec / 60 / 60)

    // Same week of the same month: show weekday and time
    if (now.get(Calendar.YEAR) == this.moment.calendar.get(Calendar.YEAR)
            && now.get(Calendar.MONTH) == this.moment.calendar.get(Calendar.MONTH)
            && now.get(Calendar.WEEK_OF_MONTH) == this.moment.calendar.get(Calendar.WEEK_OF_MONTH))
        // Reached only for gaps of a day or more, so a moment from an earlier day in the current
        // calendar week shows its weekday and time.
        return SimpleDateFormat("EEEHH:mm", Locale.getDefault()).format(this.moment.date)

    if (diffSec < 60 * 60 * 24 * 30)
        return context.resources.getString(R.string.in_days, diffSec / 24 / 60 / 60)

    // Months are counted across years; under twelve months gives the month name, otherwise whole
    // years are used instead.
    val months = (now.get(Calendar.YEAR) - this.moment.calendar.get(Calendar.YEAR)) * 12 +
            now.get(Calendar.MONTH) - this.moment.calendar.get(Calendar.MONTH)
    // Now in March with the moment in the previous November gives 12 + 2 - 10 = 4 months, shown as
    // the month name; 14 months gives 1 year; 0 months ends in an empty string.
    return if (months > 0 && months < 12)
        SimpleDateFormat("MMM", Locale.getDefault()).format(this.moment.date)
    else if (months / 12 > 0)
        context.resources.getString(R.string.in_years, months / 12)
    else
        ""

}
