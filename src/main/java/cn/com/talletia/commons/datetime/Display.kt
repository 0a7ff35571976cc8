package cn.com.talletia.commons.datetime

import java.text.SimpleDateFormat
import java.util.Locale

/** Formats a Moment as text. */
class Display(val moment: Moment) {

    /** Formats with a SimpleDateFormat pattern in the default locale. */
    fun format(pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(moment.date)

    /** ISO 8601 with milliseconds and offset, e.g. 2020-01-02T03:04:05.006+08:00. */
    fun formatIso8601(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(moment.date)

    /** Date and time to the second, safe in a file name, e.g. 2020-01-02_03-04-05. */
    fun readableSeconds(): String =
        SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(moment.date)
}
