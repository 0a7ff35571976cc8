/*
 * Converts between epoch milliseconds and display text for a meeting scheduler: it formats and
 * parses fixed date patterns, builds "today", "tomorrow" or date labels followed by a weekday and
 * a GMT offset, and renders durations, reminder labels and a default start time. Every method
 * works in the device's default time zone and, where a format is built, the default locale. Most
 * display methods read localized strings through the static MainService.context, so that field
 * must be non-null before they run. The two parsers return -1 instead of throwing when the text
 * does not match.
 */
package com.talletia.softda.timepickselect;

import android.content.Context;
import android.view.View;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Description: 时间处理工具类
 */
public class TimePickerUtils {

    public static String getCurrentTime() {
        // Reads the clock once and renders it as zero-padded "yyyy-MM-dd HH:mm:ss".
        return getDateTime(getCalendar());
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    private static String getDateTime(Calendar c) {
        // Calendar.MONTH is zero-based, so January (0) prints as 01; HOUR_OF_DAY gives the 24-hour
        // clock.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d",
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }

    public static String getDate(Calendar c) {
        // Same padding as getDateTime, without the time of day.
        return String.format("%04d-%02d-%02d",
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 根据yyyy-MM-dd HH:mm格式get毫秒数
     *
     * @param time
     * @return long
     */
    public static long getLongFromyyyyMMddHHmm(String time) {
        // DateFormat.parse(String) stops once the pattern is satisfied and ignores trailing text,
        // so an input that also carries seconds still parses, and the seconds are dropped.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        }
        // The -1 sentinel signals unparseable input, so callers must check for it before doing
        // arithmetic with the result.
        return -1;
    }

    /**
     * 根据yyyy/MM/dd HH:mm:ss格式get毫秒数
     *
     * @param time
     * @return long
     */
    public static long getLongFromyyyyMMddHHmmss(String time) {
        // Same parse-or-minus-one contract as getLongFromyyyyMMddHHmm, but the pattern uses
        // slashes and requires seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        }
        return -1;
    }

    /**
     * 根据毫秒数get时间yyyy/MM/dd HH:mm:ss
     *
     * @param num
     * @return
     */
    public static String getyyyyMMddHHmmssFromLong(long num) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return df.format(new Date(num));
    }

    /**
     * 根据毫秒数get时间yyyy-MM-dd HH:mm
     *
     * @param num
     * @return
     */
    public static String getyyyyMMddHHmmFromLong(long num) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Seconds are dropped, so getLongFromyyyyMMddHHmm(getyyyyMMddHHmmFromLong(t)) truncates t
        // to the start of its minute; getRuleTime relies on this.
        return df.format(new Date(num));
    }

    /**
     * 根据毫秒数get时间yyyy-MM-dd
     *
     * @param num
     * @return
     */
    public static String getyyyyMMddFromLong(long num) {
        // The trailing space separates the date from the weekday appended at the end.
        String type = "yyyy-MM-dd ";

        if (!PreferenceUtil.checkIsCnLanguage()) /*语言为非中文时*/ {
            type = "MM/dd/yyyy ";
        }

        SimpleDateFormat df = new SimpleDateFormat(type, Locale.getDefault());
        String dateWithoutDay = df.format(new Date(num));
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(num));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which matches the order getWeekDay
        // indexes.
        int day = c.get(Calendar.DAY_OF_WEEK);
        // The result is the date, the weekday plus a space, then the GMT offset in full-width
        // parentheses.
        return dateWithoutDay + getWeekDay(day) + "（" + getCurrentTimeZone() + "）";
    }

    /**
     * 获取当前时区
     */
    public static String getCurrentTimeZone() {
        // getRawOffset excludes daylight saving, so during summer time the label shows the zone's
        // standard offset.
        return createGmtOffsetString(true, true,
                TimeZone.getDefault().getRawOffset());
    }

    public static String createGmtOffsetString(boolean includeGmt,
                                               boolean includeMinuteSeparator, int offsetMillis) {
        // Worked example: -12600000 ms becomes -210 minutes; the sign is set to '-' and 210 splits
        // into 3 hours and 30 minutes, giving "GMT-03:30". A zero offset gives "GMT+00:00".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Nine characters fit the longest output, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    private static void appendNumber(StringBuilder builder, int count, int value) {
        // Pads with zeros on the left up to count digits, so (2, 5) appends "05". A value that
        // already has count digits or more is appended unchanged.
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * 根据毫秒数get时间 HH:mm
     *
     * @param num
     * @return HH:mm
     */
    public static String getHHssFromLong(long num) {
        // Although the name says "ss", the method returns hours and minutes, each padded to two
        // digits.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(num));
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String hHours;
        String mSeconds;
        if (hours < 10) {
            hHours = "0" + hours;
        } else {
            hHours = "" + hours;
        }
        if (minute < 10) {
            mSeconds = "0" + minute;
        } else {
            mSeconds = "" + minute;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(hHours).append(":").append(mSeconds);//拼接：HH:mm
        return sb.toString();
    }

    /**
     * 会议开始结束时间整天跨天显示 +n天 或者"“
     *
     * @param start 会议关开始时间
     * @param end   会议开结束时间
     * @return +n天 或者“
     */
    public static String getMoreDay(long start, long end) {
        // Moves to 23:59:59 on the start's calendar day; an end before that moment is on the same
        // day and gets no suffix.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(start));
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        long moreDay = cal.getTimeInMillis();
        if (end < moreDay) {
            return "";
        }
        // The remainder is divided into whole days, truncated, and 1 is added. For example, a
        // start at 10:00 and an end at 09:00 the next day is about 9 h past the cutoff, so 0 + 1
        // gives "+1". An end at 00:30 two days later is about 24.5 h past, giving "+2".
        return "+" + (((int) ((end - moreDay) / (1000 * 60 * 60 * 24))) + 1);
    }


    /**
     * 获取会议持续时间
     */
    public static String getTimeInterval(int min) {
        // Below an hour only minutes are shown. Here min % 60 equals min for non-negative input.
        if (min < 60) {
            return String.format(MainService.context.getString(R.string.conf_detail_minute), (min % 60));
        } else {//至少一个小时
            if (min % 60 == 0) {//刨除分钟后能整除
                return String.format(MainService.context.getString(R.string.conf_detail_hours), min / 60);
            } else {
                // Non-Chinese languages put a space between the two parts. For example, 90 minutes
                // formats as the hour text for 1 followed by the minute text for 30.
                String space = "";
                if (!PreferenceUtil.checkIsCnLanguage()) /*语言为非中文时*/ {
                    space = " ";
                }
                return String.format(MainService.context.getString(R.string.conf_detail_hours), min / 60) + space +
                        String.format(MainService.context.getString(R.string.conf_detail_minute), min % 60);
            }
        }
    }

    /**
     * 获取会议会前提醒的提醒时间
     * *
     */
    public static String getTimeAgo(int minute) {
        // The first array entry labels a reminder at 0 minutes and the last labels exactly 1440
        // (one day). Above a day, whole days are shown by integer division (2000 gives 1). Below a
        // day, exact hours are shown (120 gives 2); anything else is shown in minutes.
        String[] ago = MainService.context.getResources().getStringArray(R.array.conference_select_reminder_time);
        if (minute == 0) {
            return ago[0];
        } else if (minute == 1440) {
            return ago[ago.length - 1];
        } else if (minute > 1440) {
            return String.format(MainService.context.getString(R.string.conf_detail_day_ago), minute / 1440);
        } else {
            if (minute % 60 == 0) {
                return String.format(MainService.context.getString(R.string.conf_detail_hor_ago), minute / 60);
            } else {
                return String.format(MainService.context.getString(R.string.conf_detail_min_ago), minute);
            }
        }
    }


    /**
     * 根据传入的毫秒数成成一个显示时间,根据选中的时间处理
     *
     * @param num 毫秒数
     * @return 小时和分钟
     */
    public static String getShowTime(long num) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Today's and tomorrow's 23:59:59 are the cutoffs between the three labels. Calendar is
        // lenient by default, so day + 1 rolls over into the next month or year.
        cal.set(year, month, day, 23, 59, 59);
        long todayTimeMillisEnd = cal.getTimeInMillis();
        UcsLog.d("TimePickerUtils", "year:" + year + " month:" + month + " day:" + day + " todayTimeMillisEnd:" + todayTimeMillisEnd);
        cal.set(year, month, day + 1, 23, 59, 59);
        long tomorrowTimeMillisEnd = cal.getTimeInMillis();
        UcsLog.d("TimePickerUtils", "year:" + year + " month:" + month + " day:" + day + " tomorrowTimeMillisEnd:" + tomorrowTimeMillisEnd);

        // The same Calendar is reused for the selected time, while year keeps today's year for the
        // cross-year check below.
        cal.setTime(new Date(num));
        UcsLog.d("TimePickerUtils", "year:" + year + " month:" + month + " day:" + day + " selectedTime:" + cal.getTimeInMillis());

        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int selectedWeek = cal.get(Calendar.DAY_OF_WEEK);
        UcsLog.d("TimePickerUtils", "showHours:" + hours + " showMinute:" + minute + " showWeek:" + selectedWeek);

        String hHours;
        String mSecond;
        if (hours < 10) {
            hHours = "0" + hours;
        } else {
            hHours = "" + hours;
        }
        if (minute < 10) {
            mSecond = "0" + minute;
        } else {
            mSecond = "" + minute;
        }

        // Any time before the end of today, including a past one, is labelled as today.
        if (num < todayTimeMillisEnd) {
            return MainService.context.getString(R.string.conf_appointment_meeting_today) + " " +
                    getWeekDay(selectedWeek) + hHours + ":" + mSecond + "（" + getCurrentTimeZone() + "）";
        } else if (num < tomorrowTimeMillisEnd) {
            return MainService.context.getString(R.string.conf_appointment_meeting_tomorrow) + " " +
                    getWeekDay(selectedWeek) + hHours + ":" + mSecond + "（" + getCurrentTimeZone() + "）";
        } else {
            String dateFormat = MainService.context.getString(R.string.conf_appointment_meeting_date_pattern);

            // A selected time in a different year switches to the pattern resource that includes
            // the year.
            if (year != cal.get(Calendar.YEAR)) { /*跨年*/
                dateFormat = MainService.context.getString(R.string.conf_appointment_meeting_date_pattern_of_year);
            }

            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            return format.format(num) + " " +
                    getWeekDay(selectedWeek) + hHours + ":" + mSecond + "（" + getCurrentTimeZone() + "）";
        }
    }

    /**
     * 根据当前时间计算新会议的默认开始时间：向上取整到5分钟后再加15分钟
     *
     * @return 开始时间毫秒数
     */
    public static long getRuleTime() {
        // The minute and the milliseconds are read by separate clock calls, so a minute boundary
        // between them can shift the result by one minute.
        Calendar cal = Calendar.getInstance();
        int min = cal.get(Calendar.MINUTE);
        long time = System.currentTimeMillis();//当前时间毫秒数
        if (min % 5 == 0) {
            return getLongFromyyyyMMddHHmm(getyyyyMMddHHmmFromLong(time)) + 15 * 60 * 1000;
        } else {
            // The time is truncated to the minute, rounded up to the next multiple of 5 and then
            // 15 minutes are added. For example, at 10:07:42 min is 7, so 5 - 2 + 15 = 18 minutes
            // is added to 10:07, giving 10:25; at 10:10 the result is also 10:25.
            return getLongFromyyyyMMddHHmm(getyyyyMMddHHmmFromLong(time)) + (5 - (min % 5) + 15) * 60 * 1000;
        }
    }

    /**
     * 获取当前星期
     *
     * @param selectedWeek
     * @return
     */
    private static String getWeekDay(int selectedWeek) {
        String[] weekDays = {
                MainService.context.getResources().getString(R.string.conf_sunday),
                MainService.context.getResources().getString(R.string.conf_monday),
                MainService.context.getResources().getString(R.string.conf_tuesday),
                MainService.context.getResources().getString(R.string.conf_Wednesday),
                MainService.context.getResources().getString(R.string.conf_thurday),
                MainService.context.getResources().getString(R.string.conf_friday),
                MainService.context.getResources().getString(R.string.conf_saturday)};
        // Calendar's 1-based DAY_OF_WEEK maps to index selectedWeek - 1. Values above 7 return an
        // empty string.
        if (selectedWeek > weekDays.length) {
            return "";
        } else {
            return weekDays[selectedWeek - 1] + " ";
        }
    }

    static public void setViewClickableDelayed(final View view, boolean flag) {
        // Passing false disables the view at once and posts a task that re-enables it after 1000
        // ms, which blocks repeated taps. Passing true only enables it.
        if (!flag) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setClickable(true);
                    }
                }
            }, 1000);
        }
        view.setClickable(flag);
    }

    /**
     * 根据传入的毫秒数成成一个显示时间，根据当前时间判断“今天”、“明天”
     *
     * @param num     毫秒数
     * @param context 上下文
     * @return 日期、“今天”或“明天”
     */
    public static String getShowMMdd(long num, Context context) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The start of today is the lower cutoff. Earlier times fall through to the plain date
        // pattern, like times after tomorrow.
        cal.set(year, month, day, 0, 0, 0);
        long todayTimeMillisBegin = cal.getTimeInMillis();

        cal.set(year, month, day, 23, 59, 59);
        long todayTimeMillisEnd = cal.getTimeInMillis();
        cal.set(year, month, day + 1, 23, 59, 59);
        long tomorrowTimeMillisEnd = cal.getTimeInMillis();
        cal.setTime(new Date(num));
        if (num < todayTimeMillisBegin) {
            String dateFormat = context.getString(R.string.conf_appointment_meeting_date_pattern);
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            return format.format(num);
        } else if (num < todayTimeMillisEnd) {
            return context.getString(R.string.conf_appointment_meeting_today);
        } else if (num < tomorrowTimeMillisEnd) {
            return context.getString(R.string.conf_appointment_meeting_tomorrow);
        } else {
            String dateFormat = context.getString(R.string.conf_appointment_meeting_date_pattern);
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            return format.format(num);
        }
    }

    public static String getShowHHmm(long num) {
        // Formats in the default time zone without touching MainService.context.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String showDate = format.format(num);
        return showDate;
    }

    public static int getShowYear(long num) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        // The four-digit year text is converted back to an int so it can be compared with
        // getNowYear.
        int showDate = Integer.parseInt(format.format(num));
        return showDate;
    }

    public static int getNowYear() {
        // Reads the current year from the default-zone Calendar.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        return nowYear;
    }
}
