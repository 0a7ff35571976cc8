/*
 * Converts date-time text and instants between three zones: the device default zone, an app zone
 * and a server zone. The app and server zone ids are read from AppDataConfiguration on every call,
 * and the class also builds fixed-offset UTC±hh:mm zone labels. Most converters pass a source id,
 * a target id and text down to formatWithTimeZone. That method parses the text in the source zone
 * and returns a Calendar switched to the target zone, whose fields give the converted wall-clock
 * time. String variants format that Calendar back through DateFormatUtil.getDateTime.
 * checkNetDelay keeps a static millisecond offset that getLocalSystemTimeByOffset later adds to
 * parsed times.
 */
package cn.com.talletia.app.base.commonutils;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.data.TypeChange;
import cn.com.talletia.app.base.commonutils.date.ThreadLocalDateUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.track.CustomTrackEventInfo;
import cn.com.talletia.framework.data.utils.TraceUtil;
import cn.com.talletia.lib.log.LogTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时区工具类
 */

public class TimeZoneUtil {

    /**
     * TAG
     */
    public final static String TAG = "TimeZoneUtil";

    /**
     * Milliseconds that app-zone time runs ahead of device time. It is written only by
     * setLocalTimeOffset, read by getLocalSystemTimeByOffset, and shared by all callers without
     * synchronization.
     */
    private static int localTime_offset = 0;// 本地偏差

    /**匹配自定义时区ID*/
    public static final Pattern CUSTOM_ZONE_ID_PATTERN = Pattern.compile("^GMT[-+](\\d{1,2})(:?(\\d\\d))?$");

    /**
     * 取得应用日历
     *
     * @return result
     */
    @SuppressWarnings("ConstantConditions")
    public static final Calendar getlocalCalendar() {
        // Same result as getAppCalendar(): the current moment, seen in the app zone.
        return getAppCalendar();
    }

    /**
     * 取得本地日历(系统时区)
     *
     * @return result
     */
    public static Calendar getLocalSystemCalendar() {
        // The current moment in the device default zone and locale.
        return Calendar.getInstance();
    }

    /**
     * 取得某个时刻位于当前时区的对应时间
     *
     * @param timeZoneMillis long
     * @return result
     */
    public static Calendar getLocalSystemCalendar(long timeZoneMillis) {
        // The instant is kept as given; only its field view uses the device zone.
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(timeZoneMillis);
        return result;
    }

    /**
     * 取得日历（系统时区）
     *
     * @param datetime String
     * @return result
     */
    public static Calendar getLocalSystemCalendar(String datetime) {
        // The text must match yyyy-MM-dd HH:mm:ss, and is parsed in whatever zone this shared
        // format currently has.
        DateFormat dateFormat = DateFormatUtil.getFormat("yyyy-MM-dd HH:mm:ss");
        Calendar result = Calendar.getInstance();
        try {
            // If parsing fails, the trace is printed and the calendar keeps the current time, so
            // callers get "now" rather than an exception.
            result.setTime(dateFormat.parse(datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取得应用日历
     *
     * @param datetime String
     * @return result
     */
    public static Calendar getAppCalendar(String datetime) {
        // The text is read as device-zone wall time and returned viewed in the app zone. For
        // example, 10:00 in a UTC+8 device with a UTC+9 app zone reads as 11:00.
        return getCalendarWithTimeZone(getLocalSystemTimeZoneId(), getAppTimeZoneId(), datetime);
    }

    /**
     * 取得应用日历
     *
     * @return result
     */
    public static Calendar getAppCalendar() {
        // This goes through the text round trip of getAppCalendar(long), so the result has
        // whole-second precision.
        return getAppCalendar(System.currentTimeMillis());
    }

    /**
     * 根据时间戳获取日历
     *
     * @param timestamp 时间戳
     * @return result
     */
    public static Calendar getAppCalendar(long timestamp) {
        Date date = new Date(timestamp);// 实例化Date对象
        // The timestamp is turned into wall-clock text in the app zone and read back in it, so its
        // milliseconds are dropped.
        return getCalendarWithTimeZone(getAppTimeZoneId(), getAppTimeZoneId(), DateFormatUtil.getFormat("yyyy-MM-dd HH:mm:ss").format(date));
    }

    /**
     * 取得服务器日历
     *
     * @param datetime String
     * @return result
     */
    public static Calendar getServerCalendar(String datetime) {
        // Source and target are both the server zone, so this parses server wall time without
        // shifting it.
        return getCalendarWithTimeZone(getServerTimeZoneId(), getServerTimeZoneId(), datetime);
    }

    /**
     * 根据指定的日期时间戳，获取服务器时区下的日期
     *
     * @param timestamp long
     */
    private static Calendar getServerCalendar(long timestamp) {
        Date date = new Date(timestamp);// 实例化Date对象
        // The timestamp becomes text, is parsed as app-zone wall time, and is returned viewed in
        // the server zone.
        return getCalendarWithTimeZone(getAppTimeZoneId(), getServerTimeZoneId(), DateFormatUtil.getFormat("yyyy-MM-dd HH:mm:ss").format(date));
    }

    /**
     * 取得当前服务器日历
     *
     * @return result
     */
    public static Calendar getServerCalendar() {

        final Date date = new Date(System.currentTimeMillis());// 实例化Date对象
        // Same path as getServerCalendar(long), applied to the current time.
        return getCalendarWithTimeZone(getAppTimeZoneId(), getServerTimeZoneId(), DateFormatUtil.getFormat("yyyy-MM-dd HH:mm:ss").format(date));
    }

    /**
     * 应用时区TO服务器时区
     *
     * @param datetime String
     * @return result
     */
    public static String getApp2ServerTime(String datetime) {
        // Equal app and server ids return the text unchanged; otherwise it is reparsed and
        // reformatted.
        return getDateTimeWithTimeZone(getAppTimeZoneId(), getServerTimeZoneId(), datetime);
    }

    /**
     * 应用时区TO服务器时区
     *
     * @param datetime String
     * @return result
     */
    public static Calendar getApp2ServerCalendar(String datetime) {
        String fromID = getAppTimeZoneId();
        String toID = getServerTimeZoneId();
        Calendar c;
        // Both branches end in getCalendarWithTimeZone and give the same calendar. When the ids
        // are equal, parsing in the server zone is the same as parsing in the app zone.
        if (fromID.equals(toID)) {
            c = getServerCalendar(datetime);
        } else {
            c = getCalendarWithTimeZone(fromID, toID, datetime);
        }
        return c;
    }

    /**
     * 应用时区TO本地系统时区
     *
     * @param datetime String
     * @return result
     */
    public static String getApp2LocalSystemTime(String datetime) {
        // The device zone is read from TimeZone.getDefault() on each call, so a change in the
        // system zone takes effect at once.
        String toID = getLocalSystemTimeZoneId();
        return getDateTimeWithTimeZone(getAppTimeZoneId(), toID, datetime);
    }

    /**
     * 服务器时区TO应用时区
     *
     * @param datetime String
     * @return result
     */
    public static String getServer2AppTime(String datetime) {
        String toID = getAppTimeZoneId();
        return getDateTimeWithTimeZone(getServerTimeZoneId(), toID, datetime);
    }

    /**
     * 服务器时区TO指定时区
     *
     * @param datetime String
     * @return result
     */
    public static String getServer2AppTime(String datetime, String toID) {
        // toID is used as given. getValidTimeZone resolves it later, so an unknown id falls back
        // to the device zone.
        return getDateTimeWithTimeZone(getServerTimeZoneId(), toID, datetime);
    }

    /**
     * 服务器时区TO本地系统时区
     *
     * @param datetime String
     * @return result
     */
    public static String getServer2LocalSystemTime(String datetime) {
        String toID = getLocalSystemTimeZoneId();
        // Server wall time is converted to device wall time, the reverse of
        // getLocalSystem2ServerTime.
        return getDateTimeWithTimeZone(getServerTimeZoneId(), toID, datetime);
    }

    /**
     * 获取服务器时区ID
     *
     * @return result
     */
    public static String getServerTimeZoneId() {
        // Server and app ids come from the configuration singleton on each call, so converters
        // always use the current configured values.
        return AppDataConfiguration.getInstance().getServerTimeZoneId();
    }

    /**
     * 获取应用时区ID
     *
     * @return result
     */
    public static String getAppTimeZoneId() {
        return AppDataConfiguration.getInstance().getAppTimeZoneId();// 动态配置
    }

    /**
     * 获取本地系统时区ID
     *
     * @return result
     */
    public static String getLocalSystemTimeZoneId() {
        // This returns an id string, so device time is resolved again by id in getValidTimeZone.
        return TimeZone.getDefault().getID();
    }

    /**
     * 获取（指定）本地时区下的时间TO服务器时区
     *
     * @param datetime String
     * @return result
     */
    public static String getLocalSystem2ServerTime(String datetime) {
        // Device wall time becomes server wall time. When the two ids are equal, the input is
        // returned untouched.
        return getDateTimeWithTimeZone(getLocalSystemTimeZoneId(), getServerTimeZoneId(), datetime);
    }

    /**
     * 获取（指定）本地时区下的时间TO应用时区
     *
     * @param datetime String
     * @return result
     */
    public static String getLocalSystem2AppTime(String datetime) {
        // Also used by checkNetDelay, where the value it passes is read as device-zone text.
        return getDateTimeWithTimeZone(getLocalSystemTimeZoneId(), getAppTimeZoneId(), datetime);
    }

    /**
     * 应用时区
     *
     * @param datetime String
     * @return result
     */
    public static Calendar getCalendar(String datetime) {
        // Parses app-zone text without any zone shift, so the Calendar holds the instant that text
        // names in the app zone.
        String fromID = getAppTimeZoneId();
        String toID = getAppTimeZoneId();
        return getCalendarWithTimeZone(fromID, toID, datetime);
    }

    /**
     * 转fromID时区下的日期为toID时区下的日期
     *
     * @param dateTime String
     * @param fromID   String
     * @param toID     String
     * @return result
     */
    public static Calendar getCalendar(String dateTime, String fromID, String toID) {
        // The argument order differs from getCalendarWithTimeZone: the text comes first here.
        return getCalendarWithTimeZone(fromID, toID, dateTime);
    }

    /**
     * 根据指定的时区，获取fromID时区的日期，转换到toID时区下的日期
     *
     * @param fromID   String
     * @param toID     String
     * @param dateTime String
     * @return result
     */
    public static String getDateTimeWithTimeZone(String fromID, String toID, String dateTime) {
        // fromID must be non-null. The string comparison skips parsing altogether, so text that
        // does not match the pattern passes through unchanged when the ids are equal.
        if (fromID.equals(toID)) {
            return dateTime;
        } else {
            // The converted calendar is formatted back to text by DateFormatUtil.getDateTime.
            return DateFormatUtil.getDateTime(getCalendarWithTimeZone(fromID, toID, dateTime));
        }
    }

    private static Calendar getCalendarWithTimeZone(String fromID, String toID, String dateTime) {
        // The default pattern is yyyy-MM-dd HH:mm:ss. Text with fewer fields fails to parse, and
        // the caller gets the fallback described in formatWithTimeZone.
        return getCalendarWithTimeZone(fromID, toID, dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static Calendar getCalendarWithTimeZone(String fromID, String toID, String dateTime, String dateTimeFormat) {
        return formatWithTimeZone(fromID, toID, dateTimeFormat, dateTime);
    }

    public static Calendar formatWithTimeZone(String fromID, String toID, String dateTime) {
        // The pattern comes from DateFormatUtil.format() rather than the fixed yyyy-MM-dd HH:mm:ss
        // used by getCalendarWithTimeZone.
        return formatWithTimeZone(fromID, toID, DateFormatUtil.format(), dateTime);
    }

    /**
     * 将dateTime时间格式化为pattern
     *
     * @param fromID 当前时区
     * @param toID 目标时区
     * @param pattern 时间样式
     * @param dateTime 时间
     * @return 时区
     */
    public static Calendar formatWithTimeZone(String fromID, String toID,
                                              String pattern, String dateTime) {

        // The format is looked up by pattern through ThreadLocalDateUtil. Its time zone is
        // overwritten in the method below before any parse.
        DateFormat dateFormat = ThreadLocalDateUtil.getDateFormat(pattern);

        return formatWithTimeZone(fromID, toID, dateFormat, dateTime);
    }

    public static Calendar formatWithTimeZone(String fromID, String toID,
                                              DateFormat dateFormat, String dateTime) {
        // This calendar is returned in every path. It starts as the current time in the device
        // zone, which is what callers get on null or unparsable input.
        Calendar toMatchDateCal = GregorianCalendar.getInstance();
        if (null == dateTime) {
            // A null text is logged, and a calcFormatWithTimeZoneError event is tracked with both
            // ids and a trace. The current device-zone time is then returned instead of throwing.
            LogTools.trackE(15, "TimeZone", "TimeZone Convert failed! datetime is Null(" + fromID + "=>" + toID + ")");
            HashMap<String, Object> trackExParams = new HashMap<>();
            trackExParams.put("from", fromID);
            trackExParams.put("to", toID);
            trackExParams.put("datetime", dateTime);
            trackExParams.put("track", TraceUtil.INSTANCE.of(20));
            AppTracker.getInstance().getTracker().track(new CustomTrackEventInfo.Builder("calFormatWithTimeZoneError").customJsonData(JsonUtil.toJson(trackExParams)).build());

            return toMatchDateCal;
        }

        // Both ids go through getValidTimeZone, so a UTC id, a GMT offset id or an unknown id is
        // turned into a usable zone first. A null id throws here.
        TimeZone toMatchTimeZone = getValidTimeZone(toID);
        Calendar toMatchCal = GregorianCalendar.getInstance();

        TimeZone fromMatchTimeZone = getValidTimeZone(fromID);
        Calendar fromMatchCal = GregorianCalendar.getInstance();
        try {
            // Setting the zone before setTime decides which zone the calendar uses to expose the
            // parsed instant's fields.
            toMatchCal.setTimeZone(toMatchTimeZone);
            // The format is set to fromID before the first parse, and it keeps fromID after this
            // method returns.
            dateFormat.setTimeZone(fromMatchTimeZone);
            // The text is parsed in the source zone, giving an absolute instant. For example,
            // 2020-01-01 08:00:00 in GMT+8 is 00:00 UTC.
            toMatchCal.setTime(dateFormat.parse(dateTime));
            // fromMatchCal is filled in the source zone but nothing below reads it.
            fromMatchCal.setTimeZone(fromMatchTimeZone);
            // The text is parsed a second time, with the same format and the same zone.
            fromMatchCal.setTime(dateFormat.parse(dateTime));

            // 以源时区解析，再以目标时区读取
            toMatchDateCal.setTimeZone(toMatchTimeZone);
            // The instant parsed in the source zone, read in the target zone, is the converted
            // time. The 00:00 UTC example viewed in GMT+9 reads 09:00.
            toMatchDateCal.setTime(dateFormat.parse(dateTime));

        } catch (ParseException e1) {
            // If parsing fails, the calendars keep the current time. Only toMatchDateCal may still
            // be in the device zone, so the correction below then shifts it by the device offset
            // minus the target offset.
            LogTools.e("TimeZone", "TimeZone Convert failed!" + dateTime + " (" + fromID + "=>" + toID + ")", e1);
        }
        // 时区自身偏移时间+夏令时偏移时间
        int toZoneMinusMS = toMatchDateCal.get(Calendar.ZONE_OFFSET)
                + toMatchDateCal.get(Calendar.DST_OFFSET);
        // Offsets include DST for the calendar's own instant, so they are checked at the moment
        // being converted and not at the current time.
        int toMatchZoneMinusMS = toMatchCal.get(Calendar.ZONE_OFFSET)
                + toMatchCal.get(Calendar.DST_OFFSET);

        // Both instants are parsed in fromID, so the target zone's offset is the same for each
        // and this is zero.
        toMatchDateCal.add(Calendar.MILLISECOND, -(toZoneMinusMS - toMatchZoneMinusMS));

        // The caller receives a Calendar whose zone is the target zone. Reading its fields, or
        // passing it to DateFormatUtil, gives the converted wall time.
        return toMatchDateCal;
    }

    public static String getServer2DateTimeString(String toID, String datetime) {
        String result;
        // Unlike getDateTimeWithTimeZone, equal ids are not short-circuited here, so the text is
        // always parsed and reformatted.
        result = DateFormatUtil.getDateTime(getCalendarWithTimeZone(getServerTimeZoneId(), toID, datetime));
        LogTools.i("TimeZone", "getServer2DateTimeString:" + result);
        return result;
    }

    public static String getDateTimeString(String fromID, String toID, String datetime) {
        // Equal ids return the input as is, skipping both the parse and the debug log.
        if (fromID.equals(toID)) {
            return datetime;
        }
        String result;
        // The conversion result is logged at debug level, with the input and output paired with
        // their zone ids.
        result = DateFormatUtil.getDateTime(getCalendarWithTimeZone(fromID, toID, datetime));
        LogTools.d("TimeZone", "getDateTimeString %s(%s) : %s(%s)", datetime, fromID, result, toID);
        return result;
    }


    public static String getDateTimeString(String fromID, String toID, String datetime, String format) {
        if (fromID.equals(toID)) {
            return datetime;
        }
        String result;
        // The text is parsed with the caller's format, but the output always goes through
        // DateFormatUtil.getDateTime, whatever the input format was.
        result = DateFormatUtil.getDateTime(getCalendarWithTimeZone(fromID, toID, datetime, format));
        LogTools.d("TimeZone", "getDateTimeString %s(%s) : %s(%s)", datetime, fromID, result, toID);
        return result;
    }

    /**
     * 获取日期时间，精确到分钟（yyyy-MM-dd HH:mm）
     *
     * @param fromTimeZoneId 源时区ID
     * @param toTimeZoneId   目标时区ID
     * @param dateTime       String
     * @return result
     */
    public static String getDateTimePatternInMin(String fromTimeZoneId, String toTimeZoneId, String dateTime) {
        // The parse pattern has no seconds field, so the input must be of the form yyyy-MM-dd
        // HH:mm.
        Calendar cal = getCalendarWithTimeZone(fromTimeZoneId, toTimeZoneId, dateTime, "yyyy-MM-dd HH:mm");
        // The output is formatted to minutes by DateFormatUtil.getDateTimeInMin.
        String datetime = DateFormatUtil.getDateTimeInMin(cal);
        LogTools.i("TimeZone", "精确到分钟的时间:" + dateTime + " => " + datetime);
        return datetime;
    }

    /**
     * 获取日期字符串，格式为yyyy-mm-dd
     *
     * @param c Calendar
     * @return result
     */
    public static String getTimeString(Calendar c) {
        // Calendar.MONTH counts from zero, so January (0) becomes "01". Digits are formatted in
        // the default locale.
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    /**
     * 获取当前本地系统时间
     *
     * @return result
     */
    public static String getCurrentLocalSystemTime() {
        // The current time as text, formatted by DateFormatUtil with no zone conversion applied
        // here.
        return DateFormatUtil.getCurrentTime();
    }

    /**
     * 获取当前APP时区下的时间
     *
     * @return result
     */
    public static String getCurrentAppTime() {
        // The current device time as text, converted from the device zone to the app zone. The
        // result is the input text unchanged when the two ids are equal.
        return getDateTimeWithTimeZone(getLocalSystemTimeZoneId(),
                getAppTimeZoneId(),
                DateFormatUtil.getCurrentTime());
    }

    /**
     * 获取与timeZoneMillis对应的日期时间（yyyy-mm-dd hh:mm:ss）当前APP时间
     *
     * @param timeZoneMillis 对应的毫秒数
     * @return result
     */
    public static String getCurrentAppTime(long timeZoneMillis) {
        // 获取本地时区日历
        Calendar calendar = getLocalSystemCalendar(timeZoneMillis);
        // 转换为本地时间
        String localTime = DateFormatUtil.getDateTime(calendar);
        // 本地时区转换为APP时区

        return getDateTimeWithTimeZone(getLocalSystemTimeZoneId(),
                getAppTimeZoneId(),
                localTime);
    }

    /**
     * 获取当前服务器时间
     *
     * @return result
     */
    public static String getCurrentServerTime() {
        // The current device wall time is converted to the server zone the same way
        // getCurrentAppTime does for the app zone.
        return getDateTimeWithTimeZone(getLocalSystemTimeZoneId(),
                getServerTimeZoneId(),
                DateFormatUtil.getCurrentTime());
    }

    /**
     * 取得服务器标准时间
     *
     * @return result
     */
    public static Date getCurrentServerDate() {
        // Date holds only an instant, so setting the server zone changes the calendar's fields but
        // not what getTime() returns, which is the current instant.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone(getServerTimeZoneId()));
        return c.getTime();
    }

    /**
     * 根据毫秒时间戳，返回服务器时区对应的时间
     *
     * @param timeZoneMillis 毫秒时间戳
     * @return 服务器时区对应的时间
     */
    public static String getCurrentServerTime(long timeZoneMillis) {
        // The timestamp goes through getServerCalendar(long). It becomes text, is parsed as
        // app-zone time, is shown in the server zone, and is then formatted back to text.
        return DateFormatUtil.getDateTime(getServerCalendar(timeZoneMillis));
    }

    /**
     * 提取为long类型
     *
     * @param datetime String
     * @return result
     */
    public static long getServerTimeLong(String datetime) {
        Calendar result;
        // The text is parsed in the server zone with no shift, so the millis are the epoch instant
        // of that server wall time. Null or unparsable text yields the current time.
        result = getCalendarWithTimeZone(getServerTimeZoneId(),
                getServerTimeZoneId(),
                datetime);
        return result.getTimeInMillis();
    }

    /**
     * 获取服务器系统时间
     * @return long
     */
    public static long getSysTimeLong() {
        // Changing the zone does not affect getTimeInMillis, so the result is the current epoch
        // millis.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone(getServerTimeZoneId()));

        long result = c.getTimeInMillis();

        return result;
    }

    /**
     * 将时间加上本地偏移值等于APP时间
     *appTime / serverTime = localTime + localTime_offset
     * @param time String
     * @return result
     */
    public static String getLocalSystemTimeByOffset(String time) {
        // The text is parsed in the device zone; unparsable text leaves the current time. The
        // stored offset is then added, for example 10:00:00 with an offset of 3600000 gives
        // 11:00:00.
        Calendar result = getLocalSystemCalendar(time);
        result.add(Calendar.MILLISECOND, localTime_offset);

        String str = DateFormatUtil.getDateTime(result);

        return str;
    }

    /**
     * 设置LocalTime_offset
     * localTime_offset : appTime / serverTime = localTime + localTime_offset，
     * 偏差变化超过30秒才更新
     *
     * @param time_offset int
     */
    private static void setLocalTimeOffset(int time_offset) {
        // The offset is replaced only when it moves by more than 30 seconds. From 0, an offset of
        // 20000 is ignored and 45000 is stored; a later 60000 differs by only 15000 and is ignored
        // too.
        if (Math.abs(time_offset - localTime_offset) > 30000) {
            LogTools.d("setLocalTimeOffset(" + time_offset + ")");
            localTime_offset = time_offset;
        }
    }

    /**
     * 检查网络延时
     *
     * @param servertime String
     */
    public static void checkNetDelay(String servertime) {
        // The given text is treated as device-zone wall time and rewritten as app-zone wall time.
        String apptime = getLocalSystem2AppTime(servertime);

        String localtime = getCurrentLocalSystemTime();

        // Both texts are turned into epoch millis by DateFormatUtil.getLongTime. The difference is
        // cast to int, which holds about ±24.8 days, and a positive value means app time is ahead.
        int time_offset = (int) (DateFormatUtil.getLongTime(apptime) - DateFormatUtil
                .getLongTime(localtime));

        // The offset is applied before the log line below, so the logged converted time already
        // uses any updated value.
        setLocalTimeOffset(time_offset);
        LogTools.d("TimeZone",
                "换算误差后--" + apptime + "\t--换算后::"
                        + getLocalSystemTimeByOffset(servertime) + "\n\t--实际本地时间::"
                        + localtime + "---误差值=" + time_offset);
    }

    /**
     * 时区码有效性判断，GMT和UTC视为无效
     *
     * @return 是否有效
     */
    public static boolean isTimeZoneValid(final TimeZone timeZone) {
        // TimeZone.getTimeZone returns GMT for ids it cannot resolve. Treating GMT and UTC as
        // invalid therefore also rejects unknown ids, at the cost of rejecting the real GMT and
        // UTC.
        if (timeZone == null || timeZone.getID() == null || "GMT".equals(timeZone.getID()) || "UTC".equals(timeZone.getID())) {
            return false;
        }
        return true;
    }

    public static boolean isTimeZoneValid(final String id) {
        // Goes through TimeZone.getTimeZone, so an unknown id gives false.
        return isTimeZoneValid(TimeZone.getTimeZone(id));
    }

    /**
     * 获取有效的时区
     *
     * @param id 时区ID
     * @return 时区对象
     */
    public static TimeZone getValidTimeZone(final String id) {
        // Every "UTC" in the id becomes "GMT", so "UTC+8" is looked up as "GMT+8". The id must be
        // non-null.
        String utcId = id.replace("UTC", "GMT");
        TimeZone timeZone = TimeZone.getTimeZone(utcId);
        // Unknown ids come back from TimeZone.getTimeZone as GMT, which counts as invalid, so they
        // fall through to the manual parse below. A bare "GMT" or "UTC" keeps GMT.
        if (!isTimeZoneValid(timeZone) && !"GMT".equals(utcId)) {
            // The pattern accepts GMT, a sign, one or two hour digits and optionally two minute
            // digits with or without a colon, for example GMT-3:30 or GMT+0530.
            Matcher matcher = CUSTOM_ZONE_ID_PATTERN.matcher(utcId);
            // Ids that are not GMT plus a signed offset end up as the device default zone.
            if (!matcher.matches()) {
                catError("时区码UTC匹配失败", "id=" + utcId);
                // The fallback reads the device zone at call time, so the conversion quietly uses
                // device time for that side.
                return TimeZone.getDefault();
            }

            int hour;
            int minute = 0;
            try {
                hour = Integer.parseInt(matcher.group(1));
                if (matcher.group(3) != null) {
                    minute = Integer.parseInt(matcher.group(3));
                }
            } catch (NumberFormatException nfe) {
                // The groups match only digits and at most two of them, so parseInt cannot fail
                // here.
                throw new AssertionError(nfe);
            }
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                catError("时区码UTC匹配失败", "hour=" + hour + " , minute=" + minute);
                // Out-of-range values are folded instead of rejected. An hour of 25 becomes 25 %
                // 23 = 2, and a minute of 75 becomes 75 % 59 = 16.
                hour = Math.abs(hour % 23);
                minute = Math.abs(minute % 59);
            }

            // A matched id always starts with "GMT", so index 3 is the sign.
            char sign = utcId.charAt(3);
            // For example, 3 hours 30 minutes gives 3*3600000 + 30*60000 = 12600000, and a '-'
            // sign makes it -12600000.
            int raw = (hour * 3600000) + (minute * 60000);
            if (sign == '-') {
                raw = -raw;
            }

            // Locale.ROOT keeps the digits ASCII, so the id is always of the form GMT±hh:mm, such
            // as GMT-03:30.
            String cleanId = String.format(Locale.ROOT, "GMT%c%02d:%02d", sign, hour, minute);
            // SimpleTimeZone built from a raw offset has no DST rules, so the offset is the same
            // all year.
            timeZone = new SimpleTimeZone(raw, cleanId);
        }
        return timeZone;
    }

    /**
     * 功能: 按原始偏移构造UTC格式ID的时区
     */
    @Deprecated()
    public static TimeZone getCustomUTCTimeZone(final TimeZone tz) {

        // Hours and minutes of the offset both reach the id, so -12600000 is named UTC-03:30,
        // matching the zone's -3.5 hour offset.
        int offset = tz.getRawOffset();

        // 获得最终的UTC格式时区
        int hoursOffset = offset / 1000 / 60 / 60;
        // The minutes part is made positive because the sign is carried separately.
        int minutesOffset = Math.abs(offset / 1000 / 60 % 60);
        char sign = offset < 0 ? '-' : '+';
        String customUTCId = String.format(Locale.ROOT, "UTC%c%02d:%02d", sign, Math.abs(hoursOffset), minutesOffset);

        // Only the raw offset is kept, so the daylight saving rules of the given zone do not carry
        // over to the new zone.
        return new SimpleTimeZone(offset, customUTCId);
    }

    /**
     * desc: 获得UTC时区字符；
     * format : UTC+08:00
     *
     * @param utcTime String
     * @return 固定UTC,如UTC+08:00
     */
    public static String getCustomUTCTimeZoneStr(String utcTime) {
        // With null or empty input, the offset stays at 8 hours and the result is UTC+08:00.
        int rawOffset = 8 * 60 * 60 * 1000;//默认，东8区
        if (!TextUtils.isEmpty(utcTime)) {

            if (utcTime.startsWith("+")) {
                // A leading '+' is removed so "+8" is checked as the plain integer 8.
                utcTime = utcTime.substring(1);
            }
            System.out.println(utcTime + "==" + TypeChange.isValidIntegerWithMinus(utcTime) + " , " + TypeChange.isValidFloatWithMinus(utcTime));

            if (TypeChange.isValidIntegerWithMinus(utcTime)) {
                // A whole number of hours. For example, "-5" gives -18000000 and then UTC-05:00.
                rawOffset = TypeChange.stringToInt(utcTime) * 60 * 60 * 1000;
            } else if (TypeChange.isValidFloatWithMinus(utcTime)) {
                // Fractional hours are rounded to whole milliseconds. For example, "5.5" gives
                // 19800000 and then UTC+05:30.
                String rawOffsetStr = String.format("%.0f", TypeChange.stringToFloat(utcTime) * (60 * 60 * 1000));
                rawOffset = TypeChange.stringToInt(rawOffsetStr);
            } else {
                //不合理case，取应用时区配置
                String rawOffsetStr = AppDataConfiguration.getInstance().getAppTimeZoneId();
                if (!TextUtils.isEmpty(rawOffsetStr)) {
                    if (TypeChange.isValidIntegerWithMinus(rawOffsetStr)) {
                        rawOffset = TypeChange.stringToInt(rawOffsetStr) * 60 * 60 * 1000;
                    } else if (TypeChange.isValidFloatWithMinus(rawOffsetStr)) {
                        rawOffset = TypeChange.stringToInt(String.format("%.0f", TypeChange.stringToFloat(rawOffsetStr) * (60 * 60 * 1000)));
                    }
                }
                catError("时区UTC Time转换错误!", "rawOffsetStr= " + rawOffsetStr + " ,utcTimeNum= " + utcTime);
            }
        }

        return getCustomUTCTimeZoneStr(rawOffset);
    }


    /**
     * desc: 获得UTC时区字符；
     * format : UTC+08:00
     */
    public static String getCustomUTCTimeZoneStr(TimeZone tz) {
        // Only the raw offset is used, so the label ignores daylight saving time.
        return getCustomUTCTimeZoneStr(tz.getRawOffset());
    }

    /**
     * desc: 获得UTC时区字符；
     * format : UTC+08:00
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    public static String getCustomUTCTimeZoneStr(int rawOffset) {

        char sign = '+';
        // The offset is turned into whole minutes, and the division drops any seconds.
        int offset = rawOffset / 1000 / 60;

        // 获得最终的UTC格式时区
        final int hoursOffset = offset / 60;
        // Hours and minutes are split with truncating division. For example, -12600000 gives -210
        // minutes, which is -3 hours and 30 minutes, so UTC-03:30.
        final int minutesOffset = Math.abs(offset % 60);
        if (hoursOffset < 0) {
            sign = '-';
        }

        // Locale.ROOT keeps the output in the form UTC±hh:mm regardless of the device language.
        String r = String.format(Locale.ROOT, "UTC%c%02d:%02d", sign, (Math.abs(hoursOffset)), minutesOffset);

        System.out.println(rawOffset + "=getCustomUTCTimeZoneStr=" + r + " , " + Math.abs(hoursOffset) + "==" + minutesOffset);

        return r;
    }

    /**
     * 获得时区值
     *
     * @param utcCode String
     * @return String
     */
    public static String getZoneNumberByCode(String utcCode, String dateTime) {

        // The code is resolved like any converter id, so an unknown code falls back to the device
        // zone rather than failing.
        TimeZone fromMatchTimeZone = getValidTimeZone(utcCode);
        if (fromMatchTimeZone != null) {
            Calendar fromMatchCal = GregorianCalendar.getInstance();
            try {
                // The date text has to match yyyy-MM-dd HH:mm:ss. It picks the moment whose offset
                // is measured, so the DST state at that date counts.
                DateFormat dateFormat = DateFormatUtil.getFormat("yyyy-MM-dd HH:mm:ss");
                dateFormat.setTimeZone(fromMatchTimeZone);
                fromMatchCal.setTimeZone(fromMatchTimeZone);
                fromMatchCal.setTime(dateFormat.parse(dateTime));

                // 时区自身偏移时间+夏令时偏移时间
                int fromZoneMinusMS = fromMatchCal.get(Calendar.ZONE_OFFSET)
                        + fromMatchCal.get(Calendar.DST_OFFSET);

                int rawOffset = fromMatchCal.getTimeZone().getRawOffset();

                int fromOfMin = (fromZoneMinusMS) / 1000 / 60;
                int rawOfMin = rawOffset / 1000 / 60;

                System.out.println("=================\n\t" + fromMatchTimeZone.getDisplayName() + " = " + fromMatchCal.getTimeZone().getDisplayName());
                System.out.println(fromOfMin + " = " + rawOfMin + " , " + fromMatchCal.get(Calendar.ZONE_OFFSET) + " + " + fromMatchCal.get(Calendar.DST_OFFSET));

                StringBuilder sb = new StringBuilder(String.valueOf(fromOfMin / 60));
                // Leftover minutes are written as hundredths of an hour. With 345 minutes this is
                // 5 and 45*100/60 = 75, so "5.75"; 330 minutes gives "5.50", and a whole hour
                // gives no fraction.
                int temp = Math.abs(fromOfMin % 60) * 100 / 60;
                if (temp != 0) {
                    sb.append(".");
                    sb.append(temp);
                }

                return sb.toString();
            } catch (ParseException e) {
                // When the date cannot be parsed, the method falls through to the error log and
                // the default below.
                e.printStackTrace();
            }
        }

        catError("获取系统时区号失败!", "utcCode=" + utcCode);
        // "8" is returned when the zone number cannot be worked out, the same 8-hour default used
        // by getCustomUTCTimeZoneStr.
        return "8";
    }

    public static void catError(String errMsg, String errMsgExtra) {
        // Zone errors are logged at warn level under the "TimeZone" tag.
        LogTools.w("TimeZone", errMsg + " == " + errMsgExtra);
    }

}
