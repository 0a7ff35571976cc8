/*
 * Converts between epoch milliseconds, Calendar/Date objects and text in several date-time
 * patterns, for log stamps, on-screen dates and timestamps exchanged with a server. The shared
 * SimpleDateFormat fields are only used inside synchronized blocks, because that class keeps
 * mutable parse/format state; most other methods build a fresh formatter per call and need no
 * lock. The calendar property returns a new Calendar on every read, so the getters that read it
 * and then call add or set do not disturb one another. Most parsing methods catch their own
 * exceptions and fall back to the current time or to a value such as -1, 0, null or an empty
 * string, which differs by method; convertGMTIfHasExceptionThrow is the one that declares
 * ParseException to its caller.
 */
package cn.com.talletia.android.util

import android.text.TextUtils
import android.util.Log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    private val TAG = "DateUtil"

    val styleDate = "yyyy-MM-dd"

    /**
     * Shared formatter instances; every use here wraps format() in synchronized on the same
     * instance, so concurrent callers do not corrupt each other's output.
     */
    private val recordDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
    private val simpleDateFormat = SimpleDateFormat(styleDate)
    private val simpleMonthFormat = SimpleDateFormat("MM-dd")
    private val simpleTimeFormat = SimpleDateFormat("HH:mm:ss")

    private val currDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val FORMAT_MONTH_YEAR = "%04d-%02d-%02d"
    private val dateFormat = SimpleDateFormat()

    /**
     * The durations build on 60 per minute: ONE_HOUR = 3600, ONE_DAY = 86400, ONE_MONTH is a flat
     * 30 days (2,592,000).
     */
    private val ONE_MINUTE: Long = 60
    private val ONE_HOUR = 60 * ONE_MINUTE
    private val ONE_DAY = 24 * ONE_HOUR
    private val ONE_MONTH = 30 * ONE_DAY
    /**
     * Twelve 30-day months, so 360 days rather than a calendar year.
     */
    private val ONE_YEAR = 12 * ONE_MONTH

    val FORMAT_FULL_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    val FORMAT_FULL_DATE_TIME2 = "yyyy-MM-dd HH:mm"

    val FORMAT_FULL_DATE_TIME3 = "yyyy/MM/dd"
    private val FORMAT_MM_dd_HH_mm = "MM-dd HH:mm"

    /**
     * 获取当前时间字符串
     *
     * @return [yyyy-MM-dd HH:mm:ss.SSS]
     */
    val recordDateStr: String?
        get() {
            // Stays null if formatting throws, so callers must handle a null result.
            var recordDateStr: String? = null
            try {
                recordDateStr = synchronized(recordDateFormat) { recordDateFormat.format(Date()) }
            } catch (e: Exception) {
                Log.e(TAG, "getRecordDateStr() exception: " + e.message)
            }

            return recordDateStr
        }

    /**
     * 获取当前时间的毫秒数字符串
     *
     * @return 毫秒时间戳
     */
    fun getCompleteTimeStr(): String {
        // Raw epoch milliseconds of the current instant, not a formatted date.
        return System.currentTimeMillis().toString()
    }

    fun getCompleteTimeStr1(): String {
        val time = Date(System.currentTimeMillis())
        // A new formatter per call uses the device's default time zone, giving a 14-digit string
        // with no separators.
        val formatter = SimpleDateFormat("yyyyMMddHHmmss")
        val CompleteTimeStr = formatter.format(time)
        return CompleteTimeStr
    }

    /**
     * 获取Log打印时间戳
     *
     *
     * 格式：yyyy-MM-dd HH:mm:ss.SSS
     *
     * @return 时间戳
     */
    fun getLogTimeStamp(): String {
        // Gives the same text as recordDateStr, but without a catch, so the result is never null.
        return synchronized(recordDateFormat) { recordDateFormat.format(Date()) }
    }

    /**
     * 获取当前时间
     *
     * @return [yyyy-MM-dd HH:mm:ss]
     */
    val completeTime: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    /**
     * 获取日历
     *
     * @return Calendar对象
     */
    val calendar: Calendar
        get() = Calendar.getInstance()

    /**
     * Formats a freshly created Calendar, so this is the current local time down to the second.
     */
    val currentTime: String
        get() {
            val calendar = calendar
            return getDateTime(calendar)
        }

    /**
     * Same output as getDateTimeNoSecond(calendar) applied to the current time.
     */
    val DateTimeNoSecond: String
        get() {
            val calendar = calendar
            return String.format(
                    "%1\$04d-%2\$02d-%3\$02d %4\$02d:%5\$02d",
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE))
        }

    val endDateTime: String
        get() {
            val calendar = calendar
            //默认加一个小时
            calendar.add(Calendar.HOUR, 1)
            // Calendar.add carries over into larger fields, so 23:30 becomes 00:30 of the
            // following day with the date also advanced.
            return String.format(
                    "%1\$04d-%2\$02d-%3\$02d %4\$02d:%5\$02d",
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE))
        }

    //获取最小日期
    val minDate: Calendar
        get() {
            val calendar = calendar
            // One year before now, keeping the current month, day and time of day.
            calendar.add(Calendar.YEAR, -1)
            return calendar
        }

    //获取最大日期
    val maxDate: Calendar
        get() {
            val calendar = calendar
            // Three years after now, keeping the current month, day and time of day.
            calendar.add(Calendar.YEAR, 3)
            return calendar
        }

    //获取最小日期
    fun getMinDateByWeek(): Calendar {
        val calendar = calendar
        // firstDayOfWeek only affects week-based fields; the returned date itself is not changed
        // by it.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DATE, 1)
        // Setting the 1st before stepping back means the result is always the first day of the
        // previous month, e.g. any day in March gives 1 February at the current clock time.
        calendar.add(Calendar.MONTH, -1)
        return calendar
    }

    //获取最大日期
    fun getMaxDateByWeek(): Calendar {
        val calendar = calendar
        calendar.firstDayOfWeek = Calendar.SUNDAY
        // This is the length of the current month, logged only; the returned date uses the next
        // month's length.
        val actualMaximum = calendar.getActualMaximum(Calendar.DATE)
        Log.i("pj", "actualMaximum : $actualMaximum")
        // Moves to the 1st, adds a month, then sets the last day of that next month.
        calendar.set(Calendar.DATE, 1)
        calendar.add(Calendar.MONTH, 1)
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE))
        return calendar
    }

    /**
     * Produces the same text as currentTime; setting timeInMillis to now on the fresh Calendar
     * does not change its instant.
     */
    val currentDateTime: String
        get() {
            val calendar = calendar
            calendar.timeInMillis = System.currentTimeMillis()
            return getDateTime(calendar)
        }

    /**
     * Identical to recordDateStr: current time with milliseconds, or null if formatting fails.
     */
    val dateStr: String?
        get() {
            var recordDateStr: String? = null
            try {
                recordDateStr = synchronized(recordDateFormat) { recordDateFormat.format(Date()) }
            } catch (e: Exception) {
                Log.e(TAG, "getRecordDateStr() exception: " + e.message)
            }

            return recordDateStr
        }

    /**
     * 毫秒时间戳得时间格式
     *
     * @return [yyyy-MM-dd HH:mm:ss.SSS]
     */
    fun getRecordDateStr(currentTimeMillis: Long): String? {
        var recordDateStr: String? = null
        try {
            // Formats a given millisecond instant in the device's default zone rather than the
            // current time.
            recordDateStr = synchronized(recordDateFormat) { recordDateFormat.format(Date(currentTimeMillis)) }
        } catch (e: Exception) {
            Log.e(TAG, "getRecordDateStr() exception: " + e.message)
        }

        return recordDateStr
    }

    /**
     * unix时间戳得日期格式
     *
     * @return [yyyy-MM-dd]
     */
    fun timeStamp2Date(currentTimeMillis: String): String? {
        var recordDateStr: String? = null
        try {
            // The string is parsed as a Long of milliseconds; non-numeric text throws
            // NumberFormatException, which is caught, and the method returns null.
            recordDateStr = synchronized(simpleDateFormat) { simpleDateFormat.format(Date(java.lang.Long.valueOf(currentTimeMillis)!!)) }
        } catch (e: Exception) {
            Log.e(TAG, "getRecordDateStr() exception: " + e.message)
        }

        return recordDateStr
    }

    /**
     * unix时间戳得月日格式
     *
     * @return [MM-dd]
     */
    fun timeStamp2Month(currentTimeMillis: String): String? {
        var recordDateStr: String? = null
        try {
            // Same conversion as timeStamp2Date, showing only month and day.
            recordDateStr = synchronized(simpleMonthFormat) { simpleMonthFormat.format(Date(java.lang.Long.valueOf(currentTimeMillis)!!)) }
        } catch (e: Exception) {
            Log.e(TAG, "getRecordDateStr() exception: " + e.message)
        }

        return recordDateStr
    }

    /**
     * unix时间戳得时分秒
     *
     * @return [HH:mm:ss]
     */
    fun timeStamp2Time(currentTimeMillis: String): String? {
        var recordDateStr: String? = null
        try {
            // Same conversion again, showing only the time of day in 24-hour form.
            recordDateStr = synchronized(simpleTimeFormat) { simpleTimeFormat.format(Date(java.lang.Long.valueOf(currentTimeMillis)!!)) }
        } catch (e: Exception) {
            Log.e(TAG, "getRecordDateStr() exception: " + e.message)
        }

        return recordDateStr
    }

    /**
     * unix时间戳按指定pattern格式化
     *
     * @return pattern格式的时间字符串
     */
    fun getRecordDateStr(pattern: String, unixTime: Long): String? {
        var recordDateStr: String? = null
        try {
            // A local formatter per call needs no lock; an invalid pattern throws
            // IllegalArgumentException, which is caught, so the result is null.
            val dateFormat = SimpleDateFormat(pattern)
            recordDateStr = dateFormat.format(Date(unixTime))
        } catch (e: Exception) {
            Log.e(TAG, "getRecordDateStr() exception: " + e.message)
        }

        return recordDateStr
    }

    fun getyyyyMMddHHmmssFromTime(time: Long): String {
        val date = Date(time)
        // unixTime is treated as milliseconds, since it goes straight into Date(long).
        val formatter = SimpleDateFormat("yyyyMMddHHmmss")
        val CompleteTimeStr = formatter.format(date)
        return CompleteTimeStr
    }

    fun formatDateYearString(date: String): String {
        // Turns dot-separated dates into dash-separated ones; formatDateYearStr below does the
        // reverse.
        return date.replace('.', '-')
    }

    fun formatDateYearStr(date: String): String {
        return date.replace('-', '.')
    }

    /**
     * Adds iPeriod seconds to a "yyyy.MM.dd HH:mm:ss" time and returns it in that same pattern, or
     * an empty string when enginTime cannot be parsed.
     */
    fun getEndTime(iPeriod: Int, enginTime: String): String {
        val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        var endTime = ""
        try {
            val date = dateFormat.parse(enginTime)
            var nHour = date.hours
            var nMinute = date.minutes
            var nSecond = date.seconds

            // Carries by hand: 10:59:50 plus 20 gives 70 s, so minutes become 60 and seconds 10,
            // then hours become 11 and minutes 0, giving 10→11:00:10.
            nSecond += iPeriod
            nMinute += nSecond / 60
            nSecond %= 60
            nHour += nMinute / 60
            nMinute %= 60
            // The hour may exceed 23 after carrying; Date's setters are lenient, so the surplus
            // rolls into the next day.
            date.hours = nHour
            date.minutes = nMinute
            date.seconds = nSecond
            endTime = dateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return endTime
    }

    fun formatDateAndTime(strDate: String, strTime: String): String {
        // Keeps only the part before the first space, so any time portion already in strDate is
        // discarded.
        val strYearMouthDay = strDate.split(" ")
            .dropLastWhile { it.isEmpty() }.toTypedArray()//删除末尾的空串
        // For example a date part with dashes and strTime "09:30" gives the same date with dots,
        // followed by " 09:30:00".
        return strYearMouthDay[0].replace('-', '.') + " " + strTime + ":00"
    }

    /**
     * 将yyyyMMddHHmmss格式的UTC时间转化为yyyy-MM-dd HH:mm的格式
     */
    fun convertServerTime(srcTime: String?): String {
        var destTime = ""
        val sdfSrc = SimpleDateFormat("yyyyMMddHHmmss")
        val sdfDes = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var timeStamp: Long = 0
        try {
            // A null input skips parsing and shows the current instant.
            if (null == srcTime) {
                timeStamp = System.currentTimeMillis()
            } else {
                //如果接收的时间信息与timeZone给出的时区信息不一致，解析出来的时间会发生偏移；
                sdfSrc.timeZone = TimeZone.getTimeZone("GMT00:00")
                // The source is parsed in the zone set just above, so the resulting millisecond
                // value is independent of the device zone.
                val date = sdfSrc.parse(srcTime)
                timeStamp = date.time
            }

            //SimpleDateFormat默认的时区为当前设备的时区，所以当未设定SimpleDateFormat的TimeZone时，所有时间信息都是按照当前
            //设备的TimeZone来处理的
            //这里需要显示的是北京时间，所以采用东8区的时区
            sdfDes.timeZone = TimeZone.getTimeZone("GMT+08:00")
            // Output is rendered in UTC+8, so 12:00 in the source text becomes 20:00.
            destTime = sdfDes.format(timeStamp)
        } catch (nete: Exception) {
            // On any parse failure the current time is shown in the device zone instead of UTC+8.
            timeStamp = System.currentTimeMillis()
            sdfDes.timeZone = TimeZone.getDefault()
            destTime = sdfDes.format(timeStamp)
        }

        return destTime
    }

    fun convertGMT(gmt: String): String? {
        Log.d("convertGMT", "gmt[$gmt]")
        var resTimeStr = ""
        try {
            // Delegates the parsing; any exception turns into the current time in milliseconds, so
            // this never returns null despite its type.
            resTimeStr = convertGMTIfHasExceptionThrow(gmt)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("convertGMT", "gmt[$gmt] exception[$e]")
            resTimeStr = System.currentTimeMillis().toString()
        }

        Log.d("convertGMT", "resTime[$resTimeStr]")
        return resTimeStr
    }

    @Throws(ParseException::class)
    fun convertGMTIfHasExceptionThrow(gmt: String?): String {
        Log.d(TAG, "gmt[$gmt]")
        var resTimeStr = ""
        // A null or empty header value yields the current time rather than an error.
        if (gmt == null || gmt == "") {
            resTimeStr = System.currentTimeMillis().toString()
        } else {
            // Locale.US makes English day and month names parse whatever the device language; the
            // pattern matches text like "Tue, 05 Mar ... 10:00:00 GMT".
            val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val t = sdf.parse(gmt)
            // Returns epoch milliseconds as decimal text, not a formatted date.
            resTimeStr = t.time.toString()
        }

        Log.d(TAG, "resTime[$resTimeStr]")
        return resTimeStr
    }

    fun convertYyyyMMddHHmmssToTimeLong(yyyyMMddHHmmss: String): Long {
        var resTimeLong: Long = 0
        try {
            // Parses in the device's default time zone, unlike convertYyyyMMddHHmmssToDate which
            // uses UTC+8.
            val sdf = SimpleDateFormat("yyyyMMddHHmmss")
            val t = sdf.parse(yyyyMMddHHmmss)
            resTimeLong = t.time
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "convertYyyyMMddHHmmssToTime yyyyMMddHHmmss[$yyyyMMddHHmmss] exception[$e]")
            // A parse failure falls back to the current time, so callers cannot tell it apart from
            // a valid value.
            resTimeLong = System.currentTimeMillis()
        }

        return resTimeLong
    }

    fun convertYyyyMMddHHmmssToDate(yyyyMMddHHmmss: String): Date? {
        Log.d(TAG, "yyyyMMddHHmmss[$yyyyMMddHHmmss]")
        var date: Date? = null
        try {
            val sdf = SimpleDateFormat("yyyyMMddHHmmss")
            // The digits are read as UTC+8 local time; the same text on a device in another zone
            // gives the same instant.
            sdf.timeZone = TimeZone.getTimeZone("GMT+8")
            date = sdf.parse(yyyyMMddHHmmss)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "convertTime exception[$e]")
        }

        // Null when the text cannot be parsed.
        return date
    }

    /**
     * 格式化时间 转换成Date
     */
    fun formatHourAndMinute(hmStr: String): Date {
        val c = Calendar.getInstance()
        var hour = 0
        var minute = 0

        // Expects exactly "HH:mm"; an empty string or any other length leaves hour and minute at
        // 0, i.e. midnight today.
        if (TextUtils.isEmpty(hmStr)) {

        } else {
            if (hmStr.length != 5) {

            } else {
                // Characters 0–1 are the hour and 3–4 the minute; the character at index 2 is not
                // checked, so "09.45" is read the same as "09:45".
                val hourStr = hmStr.substring(0, 2)
                val minuteStr = hmStr.substring(3, 5)
                try {
                    hour = Integer.valueOf(hourStr)!!
                    minute = Integer.valueOf(minuteStr)!!

                    Log.d(
                            TAG,
                            "formatHourAndMinute hmStr:" + hmStr + " hourStr:" + hourStr
                                    + " minuteStr:" + minuteStr
                                    + " hour:" + hour + " minute:" + minute
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Date fields stay today's; Calendar is lenient by default, so an hour of 25 rolls into
        // tomorrow at 01:00.
        c.set(Calendar.HOUR_OF_DAY, hour)
        c.set(Calendar.MINUTE, minute)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)

        return c.time
    }

    fun addDay(date: Date, n: Int): Date {
        var tempDate = date
        try {
            val c = Calendar.getInstance()
            c.time = date
            // A negative n moves backwards, and month and year boundaries are handled by Calendar,
            // e.g. the 31st plus 1 becomes the 1st of the next month.
            c.add(Calendar.DAY_OF_MONTH, n)
            tempDate = c.time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d(TAG, "addDay date:$date tempDate:$tempDate")
        return tempDate
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1 here and in the formatters below; fields are
     * zero-padded, year to four digits.
     */
    fun getDateTime(calendar: Calendar): String {
        return String.format(
                "%1\$04d-%2\$02d-%3\$02d %4\$02d:%5\$02d:%6\$02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND))
    }

    fun getDate(calendar: Calendar): String {
        return String.format(
                "%1\$04d-%2\$02d-%3\$02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Same as getDate but with slashes, matching FORMAT_FULL_DATE_TIME3.
     */
    fun getDateType2(calendar: Calendar): String {
        return String.format(
                "%1\$04d/%2\$02d/%3\$02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH))
    }

    fun getYearMonth(calendar: Calendar): String {
        return String.format(
                "%1\$04d-%2\$02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1)
    }

    fun getHourMin(calendar: Calendar): String {
        return String.format(
                "%1\$02d:%2\$02d", calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE))
    }

    fun getDateTimeNoSecond(calendar: Calendar): String {
        return String.format(
                "%1\$04d-%2\$02d-%3\$02d %4\$02d:%5\$02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE))
    }

    /*
     * 获取默认打开的结束时间
	 * @startTime 选取或者默认的开始时间     格式 yyyy-MM-dd HH:mm
	 */

    fun getDafaultSelectEndTime(startTime: String): String {
        // The parser returns -1 for unparsable text, which is tested just below.
        val startMillise = DateUtil.getLongFromyyyyMMdd(startTime)
        val calendar = DateUtil.calendar
        // With a valid start the end is one hour later (23:30 becomes 00:30 next day); otherwise
        // the current time is returned without the hour added.
        if (startMillise != -1L) {
            calendar.timeInMillis = startMillise
            calendar.add(Calendar.HOUR, 1)
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return sdf.format(calendar.time)
    }

    fun getLongFromyyyyMMdd(date: String): Long {
        // Needs hours and minutes present; text with only a date fails and yields -1.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        var d: Date? = null
        try {
            d = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return if (d != null) d.time else -1
    }

    fun getLongFromYMD(date: String): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var d: Date? = null
        try {
            d = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return if (d != null) d.time else -1
    }

    fun getLongFromYMD(year: Int, month: Int, day: Int): Long {
        val calendar = DateUtil.calendar
        // month goes to Calendar unchanged, so it is zero-based (0 = January), and the current
        // time of day and milliseconds are kept.
        calendar.set(year, month, day)
        return calendar.timeInMillis
    }

    fun getCalendarFromyyyyMMdd(date: String): Calendar? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        var d: Date? = null
        try {
            d = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Returns null when parsing fails, unlike the Long variants which return -1.
        if (d != null) {
            val calendar = DateUtil.calendar
            calendar.timeInMillis = d.time
            return calendar
        }

        return null
    }

    /**
     * 将时间转化为时间戳（单位是秒）
     */

    fun getLongTimeSecond(time: String): Long {
        if (TextUtils.isEmpty(time)) {
            return 0
        }
        try {
            var format: SimpleDateFormat
            // Tries the pattern with seconds first; text without seconds fails there and is
            // retried without seconds.
            try {
                format = SimpleDateFormat(DateUtil.FORMAT_FULL_DATE_TIME)
                val date = format.parse(time)
                return date.time / 1000
            } catch (e: Exception) {
                format = SimpleDateFormat(DateUtil.FORMAT_FULL_DATE_TIME2)
                val date = format.parse(time)
                return date.time / 1000
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "字符串时间转为时间戳异常！！" + e.message)
            // Empty input or text matching neither pattern gives 0, the same value as the epoch
            // itself.
            return 0
        }

    }

    fun getLongTimeMillis(time: String): Long {
        if (TextUtils.isEmpty(time)) {
            return 0
        }
        try {
            val format = SimpleDateFormat(DateUtil.FORMAT_FULL_DATE_TIME)
            val date = format.parse(time)

            // Only the pattern with seconds is accepted here; milliseconds rather than seconds are
            // returned.
            return date.time
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "字符串时间转为时间戳异常！！" + e.message)
            return 0
        }

    }


    fun getBetweenDays(stime: String, etime: String): List<String> {
        val list = ArrayList<String>()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var sd: Date? = null
        var ed: Date? = null
        try {
            sd = format.parse(stime)
            ed = format.parse(etime)
        } catch (e: ParseException) {
            e.printStackTrace()
            // Unparsable input returns the empty list.
            return list
        }

        val c = Calendar.getInstance()
        // Inclusive walk in one-day steps that keeps stime's time of day: stime day1 10:00 and
        // etime day3 09:00 give day1 10:00 and day2 10:00, since day3 10:00 is already past etime.
        // If stime is after etime the list is empty.
        while (sd!!.time <= ed!!.time) {
            list.add(format.format(sd))
            println(format.format(sd))
            c.time = sd
            c.add(Calendar.DAY_OF_MONTH, 1)
            sd = c.time
        }

        return list
    }

    /**
     * 是否是同一天，只对比 年月日， 对应格式 yyyy-MM-dd HH:mm
     */
    fun isSameDay(startDateDes: String, endDateDes: String): Boolean {
        // Unparsable strings become -1, so two unparsable inputs compare as the same day.
        return isSameDay(
                DateUtil.getLongFromyyyyMMdd(startDateDes),
                DateUtil.getLongFromyyyyMMdd(endDateDes)
        )
    }

    fun isSameDay(startDateMilles: Long, endDateMilles: Long): Boolean {
        // One fresh Calendar is reused for both instants; only year, month and day in the device
        // zone are compared, so 23:59 and 00:01 of the next day differ.
        val calendar = calendar

        calendar.timeInMillis = startDateMilles
        val sYear = calendar.get(Calendar.YEAR)
        val sMonth = calendar.get(Calendar.MONTH) + 1
        val sDay = calendar.get(Calendar.DAY_OF_MONTH)

        calendar.timeInMillis = endDateMilles
        val eYear = calendar.get(Calendar.YEAR)
        val eMonth = calendar.get(Calendar.MONTH) + 1
        val eDay = calendar.get(Calendar.DAY_OF_MONTH)


        return eYear == sYear && eMonth == sMonth && eDay == sDay
    }

}
