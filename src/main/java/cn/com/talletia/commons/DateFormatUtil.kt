/*
 * Formats the current moment with a SimpleDateFormat pattern in the default time zone and locale;
 * getCurrentTime only adds a default pattern.
 */
package cn.com.talletia.commons

import java.text.SimpleDateFormat
import java.util.Date

fun getCurrentTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
  return getCurrentTimeWithFormat(pattern)
}

fun getCurrentTimeWithFormat(pattern: String): String {
  val date = Date()
  val simpleDateFormat = SimpleDateFormat(pattern)
  return simpleDateFormat.format(date)
}
