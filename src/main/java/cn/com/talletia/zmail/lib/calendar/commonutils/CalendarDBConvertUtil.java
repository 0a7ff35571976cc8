/*
 * Converts between time strings stored in the database and those shown in the UI. It computes
 * default start and end times for new events from the local calendar and pads or trims stored
 * values. It also shifts a chosen "yyyy-MM-dd HH:mm" time by one hour in either direction, falling
 * back to the current local time when parsing fails.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

import android.text.TextUtils;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Describe 日历数据库与界面之间的时间格式转换
 */

public class CalendarDBConvertUtil {

    /**
     * 默认开始时间，当前时间后的一小时，默认选择截取当前的XXXX-XX-XX
     *
     * @param currDay：yyyy-mm-dd 只截取到日
     */
    public static String getDafaultStartTime(String currDay) {
        Calendar calendar = TimeZoneUtil.getlocalCalendar();
        if (!TextUtils.isEmpty(currDay)) {
            // currDay must have three dash-separated numeric parts, or parsing throws. Only the
            // date is replaced, so the current time of day is kept, and the month is reduced by 1
            // because Calendar months start at 0.
            String[] day = currDay.split("-");
            calendar.set(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1,
                    Integer.parseInt(day[2]));
        }
        //此处如果当前时间是23:40，时间就会进入第二天的00点
        calendar.add(Calendar.HOUR_OF_DAY, +1);
        int yyyy = calendar.get(Calendar.YEAR);
        int MM = calendar.get(Calendar.MONTH) + 1;
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        // Minutes are dropped: a current time of 14:25 gives "... 15:00".
        String s = String.format("%04d-%02d-%02d %02d:00", yyyy, MM, dd, hh);
        return s;
    }

    /**
     * 默认结束时间，当前时间后的两个小时，默认选择截取当前的XXXX-XX-XX
     *
     * @param currDay：yyyy-mm-dd 只截取到日
     */
    public static String getDafaultEndTime(String currDay) {
        Calendar calendar = TimeZoneUtil.getlocalCalendar();
        if (!TextUtils.isEmpty(currDay)) {
            String[] day = currDay.split("-");
            calendar.set(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1,
                    Integer.parseInt(day[2]));
        }

        // At 14:25 this gives "... 16:00", and the date rolls over when the hour passes midnight.
        calendar.add(Calendar.HOUR_OF_DAY, +2);
        int yyyy = calendar.get(Calendar.YEAR);
        int MM = calendar.get(Calendar.MONTH) + 1;
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        String s = String.format("%04d-%02d-%02d %02d:00", yyyy, MM, dd, hh);
        return s;
    }

    public static String getCurrentDate() {
        String serverTime = TimeZoneUtil.getCurrentServerTime();
        return serverTime;
    }

    /**
     * 数据库获取的时间不足yyyy-MM-dd HH:mm:ss时，补上秒
     */
    public static String getDbStartAndEndTime(String time) {
        // A "yyyy-MM-dd HH:mm" value (16 characters) gains ":00" to reach the 19-character form;
        // values already 19 or longer pass through.
        if (time != null && time.length() >= 19) {
            return time;
        } else {
            return time+":00";
        }

    }

    /**
     * 数据库获取的结束重复开始事件转换c成前台的时间，只截取年月日
     */
    public static String getUiRepeatEndTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // Keeps the text before the first space, so the date part of a date-time; text without
            // a space is returned whole.
            String[] time1 = time.split(" ");
            return time1[0];
        } else {
            return "";
        }
    }

    /**
     * 获取字符串当中的数字
     */
    public static String getNumber(String content) {
        // Removes every non-digit: "a1b2" gives "12".
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(content);
        return matcher.replaceAll("").trim();
    }

    /**
     * 根据开始时间，获取默认的结束时间，默认比开始时间晚1小时
     */
    public static String getDafaultSelectEndTime(String strDate) {
        long time = getLongFromyyyyMMdd(strDate);
        Calendar calendar = TimeZoneUtil.getlocalCalendar();
        // When parsing fails (-1), the current local time is formatted without the one-hour shift.
        // Example: "… 09:30" gives "… 10:30".
        if (time != -1) {
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.HOUR, 1);
        }

        java.util.Date newDate = calendar.getTime();
        return DateFormatUtil.format("yyyy-MM-dd HH:mm", newDate);
    }

    public static String getDafaultSelectStartTimeByEndTime(String strDate) {
        long time = getLongFromyyyyMMdd(strDate);
        Calendar calendar = TimeZoneUtil.getlocalCalendar();
        // Same parsing and fallback as above but one hour earlier: "… 09:30" gives "… 08:30".
        if (time != -1) {
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.HOUR, -1);
        }
        java.util.Date newDate = calendar.getTime();
        return DateFormatUtil.format("yyyy-MM-dd HH:mm", newDate);
    }

    /**
     * yyyy-MM-dd HH:mm 格式的时间转 long
     */
    private static long getLongFromyyyyMMdd(String strDate) {
        Date date = null;
        try {
            date = DateFormatUtil.parse(strDate,"yyyy-MM-dd HH:mm" );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // -1 marks a parse failure for the two callers above.
        return date != null ? date.getTime() : -1;
    }

    /**
     * 同步人员信息类型转换
     * true:发送false:接收
     */
    public static String getDBSyncPuserType(boolean isSend) {
        return isSend ? "1" : "2";
    }
}
