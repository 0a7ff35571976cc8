/*
 * Converts times between epoch milliseconds, compact digit stamps (yyyyMMddHHmmss, with or without
 * milliseconds), GMT header-style text and short display strings for message lists. Most methods
 * build their own SimpleDateFormat on each call. A few share the static formatters, and
 * voipDateFormat's zone is reset to GMT+08:00 before each use. A formatter runs in the device
 * default zone unless a zone is set on it; the server-facing helpers read or write GMT or
 * GMT+08:00. The display helpers load a pattern from app resources through MainService.context and
 * store it in SystemUtil.DATE_PATTERN. They then compare the message's date part with today's and
 * yesterday's to choose the time alone, a yesterday label or a date. Most failures are caught and
 * turned into null, "", 0 or the current time, which differs from method to method.
 */
package com.talletia.softda.util;

import android.annotation.SuppressLint;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.preference.ConfigConstant;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.sdk.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateFormatUtil
{
    private static final String TAG = "DateFormatUtil";
    
    /**
     * Shared by getRecordDateStr and date2Long; no zone is ever set on it, so both format and
     * parse in the device default zone.
     */
    private static SimpleDateFormat recordDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    
    /**
     * Used only by getCurrDateStr, in the device zone.
     */
    private static SimpleDateFormat currDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    
    /**
     * getVoipDateStr and date2TimeStamp set this shared instance to GMT+08:00 before use, so both
     * format and parse in GMT+08:00.
     */
    private static SimpleDateFormat voipDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    
    /**
     * Date-only formatter used only by getDateStr, in the device zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    
    /**
     * Used by gmt2Unix. 'GMT' is a quoted literal rather than a zone field, and no zone is set, so
     * parsing reads the wall clock in the device zone.
     */
    private static SimpleDateFormat GMTFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    
    /**
     * Returns today's date as eight digits, e.g. 20130903, in the device zone, or null if
     * formatting throws.
     */
    public static String getDateStr()
    {
        String ret = null;
        try
        {
            ret = dateFormat.format(new Date());
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "getDateStr() exception: " + e.getMessage());
        }
        return ret;
    }
    
    /**
     * Returns the same fourteen-digit GMT+08:00 stamp as getVoipDateStr.
     */
    public static String getDateSeq()
    {
        return getVoipDateStr();
    }
    
    /**
     * At 02:59:24 UTC on 9 Sep 2013 this returns 20130909105924, whatever the device zone is; null
     * if formatting throws.
     */
    public static String getVoipDateStr()
    {
        String ret = null;
        try
        {
            voipDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            ret = voipDateFormat.format(new Date());
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "getVoipDateStr() exception: " + e.getMessage());
        }
        return ret;
    }
    
    /**
     * Current time as yyyy-MM-dd HH:mm:ss in the device zone, or null on failure.
     */
    public static String getCurrDateStr()
    {
        String ret = null;
        try
        {
            ret = currDateFormat.format(new Date());
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "getCurrDateStr() exception: " + e.getMessage());
        }
        return ret;
    }
    
    /**
     * Current time to the millisecond through the shared recordDateFormat, in the device zone.
     */
    public static String getRecordDateStr()
    {
        String ret = null;
        try
        {
            ret = recordDateFormat.format(new Date());
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }
        return ret;
    }
    
    /**
     * Same layout as the no-argument overload, for a given epoch millisecond value.
     */
    public static String getRecordDateStr(long time)
    {
        String ret = null;
        try
        {
            ret = recordDateFormat.format(new Date(time));
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }
        return ret;
    }
    
    /**
     * The pattern comes from the caller; an invalid pattern makes the constructor throw, which is
     * caught, so null is returned.
     */
    public static String getRecordDateStr(String format, long time)
    {
        String ret = null;
        try
        {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
            ret = formatter.format(new Date(time));
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }
        return ret;
    }
    
    /**
     * Epoch milliseconds as a decimal string, independent of any zone.
     */
    public static String getCompleteTimeStr()
    {
        return String.valueOf(System.currentTimeMillis());
    }
    
    /**
     * Fourteen-digit local stamp in the device zone. convertGMTToyyyyMMddhh24mmss and
     * convertGmtTo8ZoneStr return it as their fallback.
     */
    public static String getCompleteTimeStr1()
    {
        final Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return fmt.format(curDate);
    }
    
    /**
     * Seventeen-digit local stamp including milliseconds; convertGmtTo8ZoneStrSSS falls back to
     * it.
     */
    public static String getCompleteTimeStr2()
    {
        final Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        return fmt.format(curDate);
    }
    
    public static String getLogTimeStamp()
    {
        final Date curDate = new Date(System.currentTimeMillis());
        final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        return fmt.format(curDate);
    }
    
    /**
     * The output holds only the date as yyyy-MM-dd, in the device zone.
     */
    public static String getyyyyMMddHHmmssFromTime(long time)
    {
        final Date curDate = new Date(time);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return fmt.format(curDate);
    }
    
    /**
     * Date only, month first with slashes, e.g. 09/03/2013, in the device zone.
     */
    public static String getyyyyMMddHHmmssFromTimeEn(long time)
    {
        final Date curDate = new Date(time);
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        return fmt.format(curDate);
    }
    
    public static String getMMddFromTime(long time)
    {
        final Date curDate = new Date(time);
        SimpleDateFormat fmt = new SimpleDateFormat("MM-dd", Locale.US);
        return fmt.format(curDate);
    }
    
    //根据时间戳转换为相应日期，单位为毫秒
    public static String formatDate(String time)
    {
        // Parses the string as epoch milliseconds, then returns the time alone for today, a
        // yesterday label plus time for yesterday, or the full text cut short otherwise.
        try
        {
            long time1 = Long.valueOf(time);
            // The pattern comes from a string resource and is also stored in the shared
            // SystemUtil.DATE_PATTERN. The code below relies on it giving a date part, one space
            // and a time part that starts with HH:mm, with the year in the first four characters.
            SystemUtil.DATE_PATTERN = MainService.context.getString(R.string.date_pattern_new);
            SimpleDateFormat formatter = new SimpleDateFormat(SystemUtil.DATE_PATTERN, Locale.US);
            String result = (String)formatter.format(new Date(time1));
            String month_day = result.split(" ")[0];
            
            time1 = System.currentTimeMillis();
            String curr_month_day = (String)formatter.format(new Date(time1)).split(" ")[0];//当前日期
            // Yesterday is taken as exactly 24 hours before now, reduced to its date part.
            String yestoday = (String)formatter.format(new Date(time1 - (24 * 60 * 60 * 1000))).split(" ")[0];//昨天日期
            String year = (String)result.substring(0, 4);//消息年份
            String curr_year = curr_month_day.substring(0, 4);
            if (curr_month_day.equals(month_day))//比较时间日期
            {
                // Same calendar date: only the first five characters of the time part, i.e. the
                // hour and minute.
                return result.split(" ")[1].substring(0, 5);
            }
            else if (yestoday.equals(month_day))
            {
                SystemUtil.YESTODAY = MainService.context.getString(R.string.yestoday);
                return SystemUtil.YESTODAY + result.split(" ")[1].substring(0, 5);
            }
            else if (year.equals(curr_year))
            {
                // Same-year and other-year dates both return the full formatted text without its
                // last three characters.
                return result.substring(0, result.length() - 3);
            }
            else
            {
                return result.substring(0, result.length() - 3);
            }
        }
        catch (Exception e)
        {
            // Non-numeric input makes Long.valueOf throw NumberFormatException; it is logged here
            // and "" is returned.
            UcsLog.e("formatDate", e.getMessage());
        }
        return "";
    }
    
    public static String msgSessionformatDate(long time1)
    {
        // Zero or negative timestamps give an empty string before any resource is read.
        if (time1 <= 0)
        {
            return "";
        }
        String result = "";
        try
        {
            
            // Uses the m_date_pattern resource, which formatDate(long), formatDateFromLTime and
            // getRiqiDateString also load.
            SystemUtil.DATE_PATTERN = MainService.context.getString(R.string.m_date_pattern);
            SimpleDateFormat formatter = new SimpleDateFormat(SystemUtil.DATE_PATTERN, Locale.US);
            result = (String)formatter.format(new Date(time1));
            String month_day = result.split(" ")[0];
            time1 = System.currentTimeMillis();
            String curr_month_day = (String)formatter.format(new Date(time1)).split(" ")[0];//当前日期
            String yestoday = (String)formatter.format(new Date(time1 - (24 * 60 * 60 * 1000))).split(" ")[0];//昨天日期
            String year = (String)result.substring(0, 4);//消息年份
            String curr_year = curr_month_day.substring(0, 4);
            if (curr_month_day.equals(month_day))//比较时间日期
            {
                result = result.split(" ")[1].substring(0, 5);
            }
            else if (yestoday.equals(month_day))
            {
                SystemUtil.YESTODAY = MainService.context.getString(R.string.yestoday);
                // Unlike formatDate, yesterday shows only the label, with no time.
                result = SystemUtil.YESTODAY;
            }
            else if (year.equals(curr_year))
            {
                result = result.split(" ")[0];
                // Same year: the date part with its first five characters, the year and one
                // separator, removed.
                result = result.substring(5);//去掉年
            }
            else if (!year.equals(curr_year))
            {
                result = result.split(" ")[0];
                int i = result.length();
                i = result.length();
                // Other years: a date part of eleven characters loses its last character; any
                // other length is kept whole.
                if (i == 11)
                {
                    result = result.substring(0, i - 1);
                }
                
            }
            else
            {
                result = result.split(" ")[0];
                int i = result.length();
                i = result.length();
                if (i == 11)
                {
                    result = result.substring(0, i - 1);
                }
            }
            
            return result;
        }
        catch (Exception e)
        {
            // On failure the value reached so far is returned: "" if formatting itself failed,
            // otherwise the full formatted text or a partly trimmed one.
            UcsLog.e("formatDate", e.getMessage());
        }
        return result;
    }
    
    /** 非NBM：时:分
     *  NBM：  非今年       yyyy/MM/dd 时:分
     *         今年非当日   MM/dd 时:分
     *         当日         时:分
     * @param time
     * @param isNBM
     * @return
     */
    public static String combineMsgTimeformatDate(long time, boolean isNBM)
    {
        // DateFormat.format accepts a Number as epoch milliseconds. The output is always fourteen
        // characters in the device zone, so the length check below passes for four-digit years.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String timeStr = fmt.format(time);
        if (!SystemUtil.isNullOrEmpty(timeStr) && (timeStr.length() > 12))
        {
            String year = timeStr.substring(0, 4); //年
            // month_day holds only the two month digits, and day holds the two day digits.
            String month_day = timeStr.substring(4, 6); //月
            String day = timeStr.substring(6, 8); //日
            
            SimpleDateFormat fmt1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
            time = System.currentTimeMillis();
            String curr_date = fmt1.format(time);
            
            if (!isNBM)
            {
                return timeStr.substring(8, 10) + ":" + timeStr.substring(10, 12);
            }
            else
            {
                // For 20130903153628: viewed in 2014 this gives 2013/09/03 15:36; on another day
                // of 2013 it gives 09/03 15:36; on 3 Sep 2013 it gives 15:36.
                if (!year.equals(curr_date.substring(0, 4)))
                {
                    return year + "/" + month_day + "/" + day + " " + timeStr.substring(8, 10) + ":"
                        + timeStr.substring(10, 12);
                }
                else if (year.equals(curr_date.substring(0, 4)) && !(month_day + day).equals(curr_date.substring(4, 8)))
                {
                    return month_day + "/" + day + " " + timeStr.substring(8, 10) + ":" + timeStr.substring(10, 12);
                }
                else if (year.equals(curr_date.substring(0, 4)) && day.equals(curr_date.substring(6, 8)))
                {
                    return timeStr.substring(8, 10) + ":" + timeStr.substring(10, 12);
                }
            }
        }
        
        return "";
    }
    
    public static String formatDate(long time1)
    {
        String result = "";
        
        // Read outside the try, so an exception from it is not caught here.
        boolean isChinaVersion = MainService.isShowCNNameByLocaleAndVersionType();
        
        try
        {
            
            SystemUtil.DATE_PATTERN = MainService.context.getString(R.string.m_date_pattern);
            SimpleDateFormat formatter = new SimpleDateFormat(SystemUtil.DATE_PATTERN, Locale.US);
            String dateTime = (String)formatter.format(new Date(time1));
            String month_day = dateTime.split(" ")[0];
            
            time1 = System.currentTimeMillis();
            String curr_month_day = (String)formatter.format(new Date(time1)).split(" ")[0];//当前日期
            String yestoday = (String)formatter.format(new Date(time1 - (24 * 60 * 60 * 1000))).split(" ")[0];//昨天日期
            String year = (String)dateTime.substring(0, 4);//消息年份
            String curr_year = curr_month_day.substring(0, 4);
            
            if (curr_month_day.equals(month_day))//比较时间日期
            {
                return dateTime.split(" ")[1].substring(0, 5);
            }
            else if (yestoday.equals(month_day))
            {
                // Yesterday: the str_yestoday resource, a space, then the hour and minute.
                return MainService.context.getResources().getString(R.string.str_yestoday) + " "
                    + dateTime.split(" ")[1].substring(0, 5);
            }
            else if (year.equals(curr_year))
            {
                // Drops the five-character year prefix and the last three characters. If the
                // pattern gave 2013-09-03 15:36:28, this leaves 09-03 15:36.
                String monthDayTime = dateTime.substring(5, dateTime.length() - 3);
                result = monthDayTime.split(" ")[0];
                String time = monthDayTime.split(" ")[1];
                
                // Assumes the month is at indices 0-1, a separator at 2 and the day at 3-4. 09-03
                // becomes 9-03, then the day's zero, now at index 2, is removed to give 9-3. 10-03
                // becomes 10-3, and 09-10 becomes 9-10.
                if (result.startsWith("0"))
                {
                    result = result.substring(1);
                    if ("0".equals(result.substring(2, 3)))
                    {
                        result = result.replaceFirst("0", "");
                    }
                }
                else
                {
                    String bit2 = result.substring(3, 4);
                    if ("0".equals(bit2))
                    {
                        result = result.substring(0, 3) + result.substring(4);
                    }
                }
                
                result += " " + time;
                return result;
            }
            else
            {
                String dateAndTime = dateTime.substring(0, dateTime.length() - 3);
                result = dateAndTime.split(" ")[0];//年-月-日
                String time = dateAndTime.split(" ")[1];//获取小时和分钟
                
                int length = result.length();
                // An eleven-character date part loses its final character here; length is kept so
                // str_date can be appended after the zeros are stripped.
                if (length == 11)
                {
                    result = result.substring(0, length - 1);
                }
                //针对月和日去掉前面的0
                String bit3 = result.substring(5, 6);
                // Index 5 is the month's tens digit: 2013-09-03 becomes 2013-9-03.
                if ("0".equals(bit3))
                {
                    result = result.substring(0, 5) + result.substring(6);
                }
                
                // The second-to-last character is the day's tens digit: 2013-9-03 becomes
                // 2013-9-3.
                String bit4 = result.substring(result.length() - 2, result.length() - 1);
                if ("0".equals(bit4))
                {
                    result = result.substring(0, result.length() - 2)
                        + result.substring(result.length() - 1, result.length());
                }
                
                if (length == 11)
                {
                    result = result + MainService.context.getResources().getString(R.string.str_date);
                }
                
                // The China version gives 2013-9-3 15:36. Otherwise the month-day moves before the
                // year, giving 9-3/2013 15:36.
                if (isChinaVersion)
                {
                    result += " " + time;
                }
                else
                {
                    result = result.substring(5) + "/" + result.substring(0, 4) + " " + time;
                }
                return result;
            }
        }
        catch (Exception e)
        {
            // On failure, "" or the partly built result is returned.
            UcsLog.e("formatDate", e.getMessage());
        }
        return result;
    }
    
    /**
     * With no '.', indexOf returns -1 and the whole string is kept; input without a space makes
     * parts[1] throw, and that exception is not caught.
     */
    public static String formatDateString(String time)
    {
        //2013.09.03 15:36:28  -->  09月03日 15:36:28
        String[] parts = time.substring(time.indexOf(".") + 1).split(" ");
        
        String resuslt = parts[0].replace(".", SystemUtil.MONTH_FORMAT) + SystemUtil.DAY_FORMAT + " " + parts[1];
        
        return resuslt;
    }
    
    //时间戳默认按照:2013.09.03
    public static String formatDateYearString(String time)
    {
        //2013.09.03 -->  2013-09-03 
        String result = time;
        // Replaces every dot, not just the first.
        result = time.replace('.', '-');
        
        return result;
    }
    
    /**
     * Reverse of formatDateYearString: every '-' becomes '.'.
     */
    public static String formatDateYearStr(String yearDate)
    {
        String result = yearDate;
        
        //2013-09-03 -->  2013.09.03
        result = yearDate.replace('-', '.');
        
        return result;
    }
    
    /**
     * Same output as getCurrDateStr, but through a new formatter, so it never returns null.
     */
    public static String getCompleteTime()
    {
        Date curDate = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return fmt.format(curDate);
    }
    
    /**
     * 在起始时间上增加指定秒数
     * @param range 秒数
     * @param startTime 起始时间
     */
    public static String getEndTime(int range, String startTime)
    {
        // Both input and output use the layout yyyy.MM.dd HH:mm:ss in the device zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        String endTime = "";
        try
        {
            Date st = fmt.parse(startTime);
            
            Calendar ca = Calendar.getInstance();
            ca.setTime(st);
            int hour = ca.get(Calendar.HOUR_OF_DAY);
            int min = ca.get(Calendar.MINUTE);
            int sec = ca.get(Calendar.SECOND);
            
            // Seconds carry into minutes and minutes into hours. For 23:59:50 with range 20: sec
            // 70 gives min +1 and sec 10, and min 60 gives hour 24 and min 0.
            sec = sec + range;
            min += sec / 60;
            sec = sec % 60;
            
            hour += min / 60;
            min = min % 60;
            
            // An hour above 23 is accepted because Calendar.getInstance is lenient by default, so
            // 24:00:10 rolls to 00:00:10 on the next day.
            ca.set(Calendar.HOUR_OF_DAY, hour);
            ca.set(Calendar.MINUTE, min);
            ca.set(Calendar.SECOND, sec);
            Date et = ca.getTime();
            
            return fmt.format(et);
        }
        catch (ParseException e)
        {
            // Only ParseException is caught, and it yields ""; other exceptions reach the caller.
            e.printStackTrace();
        }
        
        return endTime;
    }
    
    /**
     * Non-numeric input throws NumberFormatException to the caller. The call also updates
     * SystemUtil.DATE_PATTERN.
     */
    public static String getRiqiDateString(String time)
    {
        long time1 = Long.valueOf(time);
        SystemUtil.DATE_PATTERN = MainService.context.getString(R.string.m_date_pattern);
        SimpleDateFormat formatter = new SimpleDateFormat(SystemUtil.DATE_PATTERN, Locale.US);
        return formatter.format(new Date(time1));
    }
    
    /**
     * 格式化日期，按照为 2013.09.03 15:36:00
     * @param startDate
     * @param startTime
     * @return
     */
    public static String formatDateAndTime(String startDate, String startTime)
    {
        // Keeps the text before the first space of startDate and turns '-' into '.'. 2013-09-03
        // with 15:36 gives 2013.09.03 15:36:00.
        String dateStr = startDate.split(" ")[0].replace('-', '.');
        return dateStr + " " + startTime + ":00"; //seconds=00
    }

	/**
	 * Reads a fourteen-digit server stamp as GMT and shows it as yyyy-MM-dd HH:mm in GMT+08:00.
	 */
	public static String convertServerTime(String timeStr)
	{
		final SimpleDateFormat sdf21 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		final SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		long sendMsgTime = 0;
		
		if (timeStr == null)
		{
			sendMsgTime = System.currentTimeMillis();
		}
		else
		{
			try
			{
				// "GMT00:00" has no sign; TimeZone.getTimeZone returns GMT for an ID it cannot
				// parse, so the text is read as GMT.
				sdf21.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
				Date date = sdf21.parse(timeStr);
				sendMsgTime = date.getTime();
			}
			catch (Exception e)
			{
				// Unparseable input shows the current time in the device zone, whereas null input
				// shows the current time in GMT+08:00.
				sendMsgTime = System.currentTimeMillis();
				outputFormat.setTimeZone(TimeZone.getDefault());
				return outputFormat.format(sendMsgTime);
			}
		}
		// 20130909025924 is 02:59 GMT and is shown as 2013-09-09 10:59.
		outputFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return outputFormat.format(sendMsgTime);
	}

	/**
	 * Converts a server time through TimeUtil.convertGMTTime to yyyy-MM-dd HH:mm:ss. Null input or
	 * any exception uses the current time instead; every path formats in the device zone.
	 */
	public static String convertDefaultServerTime(String timeStr) 
	{
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);// (yyyy-MM-dd HH:mm:ss)
        long sendMsgTime = 0;
        
        if (timeStr == null )
        {
            sendMsgTime = System.currentTimeMillis();
        }
        else
        {
            try
            {
                sendMsgTime = TimeUtil.convertGMTTime(timeStr);
            }
            catch (Exception e)
            {
                sendMsgTime = System.currentTimeMillis();
                outputFormat.setTimeZone(TimeZone.getDefault());
                return outputFormat.format(sendMsgTime);            
            }
        }
        outputFormat.setTimeZone(TimeZone.getDefault());
        return outputFormat.format(sendMsgTime);
	}

    /**
     * Like convertGMTIfHasExceptionThrow, but any exception is logged and the current epoch
     * milliseconds are returned.
     */
    public static String convertGMT(String gmt)
    {
        String time = null;
        
        try
        {
            time = convertGMTIfHasExceptionThrow(gmt);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e("convertGMT", "gmt[" + gmt + "] exception[" + e.toString() + "]");
            time = String.valueOf(System.currentTimeMillis());
        }
        
        return time;
    }
    
    /**
     * Null or empty input returns the current epoch milliseconds; text that fails to parse throws
     * ParseException to the caller.
     */
    public static String convertGMTIfHasExceptionThrow(String gmt)
        throws ParseException
    {
        if (gmt == null || "".equals(gmt))
        {
            return String.valueOf(System.currentTimeMillis());
        }
        
        //Mon, 09 Sep 2013 02:59:24 GMT
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        // The zone named in the text, read by the z field, decides the instant. Mon, 09 Sep 2013
        // 02:59:24 GMT gives 1378695564000.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        Date date = sdf.parse(gmt);
        return String.valueOf(date.getTime());
    }
    
    /**
     * Returns the GMT header time as a fourteen-digit stamp. Null, empty or unparseable input
     * gives the current local stamp.
     */
    public static String convertGMTToyyyyMMddhh24mmss(String gmt)
    {
        String time = "";
        try
        {
            if (gmt == null || "".equals(gmt))
            {
                return getCompleteTimeStr1();
            }
            
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            
            Date date = sdf.parse(gmt);
            // This formatter has no zone or locale set, so the digits are wall-clock time in the
            // device zone, not GMT.
            time = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e("convertGMTToyyyyMMddhh24mmss", "gmt[" + gmt + "] exception[" + e.toString() + "]");
            time = getCompleteTimeStr1();
        }
        
        return time;
    }
    
    /**
     * Parses in the device zone and returns epoch milliseconds as a string; on failure returns the
     * current epoch milliseconds.
     */
    public static String convertYyyyMMddHHmmssToTime(String yyyyMMddHHmmss)
    {
        String time = null;
        
        try
        {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(yyyyMMddHHmmss);
            time = String.valueOf(date.getTime());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, "convertYyyyMMddHHmmssToTime yyyyMMddHHmmss[" + yyyyMMddHHmmss + "] exception["
                + e.toString() + "]");
            time = String.valueOf(System.currentTimeMillis());
        }
        
        return time;
    }
    
    /**
     * Reads the digits as GMT+8 wall-clock time; returns null if parsing fails.
     */
    public static Date convertYyyyMMddHHmmssToDate(String yyyyMMddHHmmss)
    {
        Date date = null;
        
        try
        {
            SimpleDateFormat simleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            simleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            date = simleDateFormat.parse(yyyyMMddHHmmss);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, "convertTime exception[" + e.toString() + "]");
        }
        
        return date;
    }
    
    /**
     * For an id longer than 16 characters, characters 2 to 15 are read as a GMT+8 stamp.
     * Im20130909105924 followed by eight more characters gives 1378695564000. A shorter or
     * unparseable id falls back to ImUtil.getSendMsgTime.
     */
    public static String convertMessageId(String messageId1, int mrs, String tousername)
    {
        String messageId = null;
        if (!SystemUtil.isNullOrEmpty(messageId1))
        {
            if (messageId1.length() > 16) //认为messageId1的格式为"Im" + yyyyMMddHHmmss + "12345678" 
            {
                Date date = convertYyyyMMddHHmmssToDate(messageId1.substring(2, 16));
                if (date != null)
                {
                    messageId = String.valueOf(date.getTime());
                }
            }
        }
        
        if (SystemUtil.isNullOrEmpty(messageId))
        {
            //取消息的时间，为对方发送时间
            messageId = ImUtil.getSendMsgTime(mrs, tousername);
        }
        
        return messageId;
    }
    
    /**
     * Returns today in the device zone at the given hour and minute, with seconds and milliseconds
     * zeroed.
     */
    public static Date formatHourAndMinute(String hourAndMinute)
    {
        Calendar cal = Calendar.getInstance();
        
        int hour = 0;
        int min = 0;
        try
        {
            // Only five-character input is read; characters 0-1 are the hour and 3-4 the minute,
            // and the separator is not checked. Otherwise the time stays 00:00.
            if (!SystemUtil.isNullOrEmpty(hourAndMinute) && (hourAndMinute.length() == 5))
            {
                String hourStr = hourAndMinute.substring(0, 2);
                String minStr = hourAndMinute.substring(3, 5);
                
                hour = Integer.parseInt(hourStr);
                min = Integer.parseInt(minStr);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // If the hour parsed but the minute did not, the hour is kept and the minute stays 0.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        
        return cal.getTime();
    }
    
    /** 
    * 增加或减少天数 
    * @param date 
    * @param num 
    * @return 
    */
    public static Date addDay(Date date, int num)
    {
        // A negative num moves back. Any exception, such as a null date, is caught and the input
        // date is returned unchanged.
        try
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, num);
            date = cal.getTime();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return date;
    }


    /**
     * Formats with the m_date_pattern resource and keeps only the text before the first space;
     * returns "" on failure.
     */
    public static String formatDateFromLTime(long time1)
    {
        String result = "";
        try
        {

            SystemUtil.DATE_PATTERN = MainService.context.getString(R.string.m_date_pattern);
            SimpleDateFormat formatter = new SimpleDateFormat(SystemUtil.DATE_PATTERN, Locale.US);
            result = (String)formatter.format(new Date(time1));
            result = result.split(" ")[0];
            return result;
        }
        catch (Exception e)
        {
            UcsLog.e("formatDateFromLTime", e.getMessage());
        }
        return result;
    }
    
    /**
     * Takes a duration in seconds. 3725 gives "01: 02: 05" and 125 gives "02: 05"; note the space
     * after each colon.
     */
    public static String timeLongtoString(Long timestamp){
       
        long h = timestamp / 3600;
        long min = timestamp / 60 % 60;
        long sec = timestamp % 60;
        String tm = "";
        if (h == 0)
        {
            tm = String.format("%02d" + ": " + "%02d", min,sec);
        }
        else
        {
            tm = String.format("%02d"  + ": " + "%02d"+ ": " + "%02d",h, min, sec);
        }
       
        
        return tm;
    }
    /**
     * The setting holds the last refresh time in epoch milliseconds and defaults to 0, so an unset
     * value always reports a refresh due. Whole hours elapsed are compared with 24; a non-numeric
     * value throws to the caller.
     */
    public static boolean isNeedRefreshTime(){
    	String cooperative_refresh_time = ConfigXmlManager.getInstance(MainService.context).getValueByName(ConfigConstant.COOPERATIVE_REFRESH_TIME,"0");
        Calendar cal = Calendar.getInstance();
        long tiem = cal.getTimeInMillis() - Long.parseLong(cooperative_refresh_time);
        return tiem / (1000*3600) >= 24;
    	
    }

	/**
	 * Parses a fourteen-digit GMT+08:00 stamp: 20130909105924 gives "1378695564000". Returns "" if
	 * parsing fails.
	 */
	public static String date2TimeStamp(String date_str){
		String timeStamp = null;
		try{
			voipDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return String.valueOf(voipDateFormat.parse(date_str).getTime());
		 }
		 catch (Exception e) 
		 {
			 e.printStackTrace();
		 }
		// Reached only when parsing failed, so the logged value is always null.
		UcsLog.i(TAG, "date2TimeStamp: " + timeStamp);
		return "";
	}
	
	/**
	 * Formats epoch milliseconds as fourteen digits in the device zone; non-numeric input throws
	 * NumberFormatException to the caller.
	 */
	public static String timeStamp2Date(String timestamp){
		Long t = Long.parseLong(timestamp);
		SimpleDateFormat form = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		return form.format(new Date(t));
	}
	
	public static String unix2GMT(String unixStr){
		// Formatting in GMT prints UTC wall-clock time.
		// On any device, 1378695564000 gives "Mon, 9 Sep 2013 02:59:24 GMT".
		Long unix = Long.valueOf(unixStr);
		SimpleDateFormat gmtFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String gmt = gmtFormat.format(new Date(unix));
		UcsLog.i(TAG, "Unix2GMT: " + gmt);
		return gmt;
	}
	
	public static String gmt2Unix(String gmtStr){
		Long unix_t;
        String unix_s= "";
        
        try{
        	// GMTFormat reads the text in the device zone, and adding the zone's offset at that
        	// instant back yields UTC epoch milliseconds. A result of 0 or a parse failure gives "".
        	unix_t = GMTFormat.parse(gmtStr).getTime();
        	// With the device at UTC+8, "Mon, 9 Sep 2013 02:59:24 GMT" parses to 1378666764000,
        	// and adding the 28800000 ms offset gives 1378695564000.
        	if(unix_t != 0){
        		 unix_s = Long.toString(unix_t + TimeZone.getDefault().getOffset(unix_t));
        	 }
		 } catch (Exception e){
			 e.printStackTrace();
        }
		
		UcsLog.i(TAG, "gmt2Unix: " + unix_s);
		return unix_s;
		
	}
	
	/**
	 * Delegates to TimeUtil.gmtConvertLong and turns a ParseException into 0.
	 */
	public static long gmtConvertLong(String timeStr){
		long timeValue = 0;
		try {
			timeValue = TimeUtil.gmtConvertLong(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		return timeValue;
	}
	
	/**
	 * Parses yyyy-MM-dd HH:mm:ss.SSS in the device zone; returns 0 if parsing fails.
	 */
	public static Long date2Long(String date){
		Long unix = (long)0;
		try{
			unix = recordDateFormat.parse(date).getTime();
		}catch(Exception e){
			e.printStackTrace();
		}
		UcsLog.i(TAG, "date2Long: " + unix);
		return unix;
	}
	
	/**
	 * 将表示时刻的GMT时间转换为+8时区用，默认按照年月日时分秒顺序设置的时间
	 * @param gmt
	 * @return 时刻
	 */
	public static String convertGmtTo8ZoneStr(String gmt)
	{
		// Null or empty input, or any exception, returns the current local fourteen-digit stamp
		// instead.
		String time = "";
        
        try
        {
            if (gmt == null || "".equals(gmt))
            {
                return getCompleteTimeStr1();
            }
            
            // The z field takes the zone from the text, so the parser needs no zone of its own.
            // Mon, 09 Sep 2013 02:59:24 GMT becomes 20130909105924.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            Date date = sdf.parse(gmt);
            
            sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            time = sdf.format(date);
            UcsLog.i(TAG, "convertGmtTo8ZoneStr gmt:" + gmt +"resTime:"+ time); 
        }
        catch (Exception e)
        {
            e.printStackTrace();
            time = getCompleteTimeStr1();
        }
        
        return time;
	}
	/**
	 * 将 +8 时区的年月日时分秒时间转换为当前系统时区
	 * @ param 年月日时分秒时间
	 * @ return 经过时区转换的年月日时分秒时间
	 */
	public static String conver8ZoneUtcTOSystemZoneUTC(String PastTime)
	{
		// On a device set to UTC, 20130909105924 becomes 20130909025924. Any failure returns "".
		String resTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		try
		{
			//指定时区和格式
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			Date dt = sdf.parse(PastTime);

			// The Calendar carries the same instant; only the second formatter's zone changes the
			// digits.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(dt.getTime());  //取得相应的pastTime对应的时间串
			sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			//指定时区和格式
			sdf.setTimeZone(TimeZone.getDefault());
			resTime = sdf.format(cal.getTime());
			return resTime;
		}
		catch (Exception e)
		{
			return resTime;
		}
	}
	
	//获取当前时间字符串，格式类似：Thu,7 Jun 2018 13:50:29 GMT
	public static String getDate()
	{
		// Day is not zero-padded and there is no space after the comma, and the time is always
		// GMT.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format1 = new SimpleDateFormat("EEE,d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format1.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		String date = format1.format(cal.getTime());
		UcsLog.i(TAG, "getDate: date = " + date);
		return date;
	}
	
	//格式化时间长整型用来做显示使用
	public static String fomateDateForShow(String gmt){
		// Turns a GMT text into epoch milliseconds, then into display text through
		// formatDate(long); returns "" on ParseException.
		String dateStr = "";
		try
		{
			long dateLong = TimeUtil.gmtConvertLong(gmt);
			dateStr = formatDate(dateLong);
		}
	    catch (ParseException e)
	    {
	    	e.printStackTrace();
	    }
		return dateStr;
	}

	/**
	 * 获取当前日期
	 * @return
	 */
	public static String getCurrentTime()
	{
		// Today's date part through formatDateFromLTime.
		return formatDateFromLTime(System.currentTimeMillis());
	}

	/**
	 * Reads a seventeen-digit stamp as GMT. Null, empty or failing input returns the current local
	 * seventeen-digit stamp.
	 */
	public static String convertGmtTo8ZoneStrSSS(String gmt)
	{
		String time = "";

		try
		{
			if (gmt == null || "".equals(gmt))
			{
				return getCompleteTimeStr2();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date date = sdf.parse(gmt);

			long timemi=date.getTime()+8*60*60;
			// The new formatter has no zone set, so the digits are in the device zone. On a UTC+8
			// device, 20130909025924000 becomes 20130909105924000.
			time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(date);

			UcsLog.d(TAG,"convertGmtTo8ZoneStrSSS epoch["+timemi+"] timeStr["+time+"]");

		}
		catch (Exception e)
		{
			e.printStackTrace();
			time = getCompleteTimeStr2();
		}

		return time;
	}

	/**
	 * Applies the same choice as the NBM branch of combineMsgTimeformatDate to the result of
	 * convertGmtTo8ZoneStrSSS. That produces another year as yyyy/MM/dd HH:mm, another day of this
	 * year as MM/dd HH:mm, and today as HH:mm.
	 */
	public static String getAiMsgTimeFormate(String sdktime)
	{
		UcsLog.d(TAG, "getAiMsgTimeFormate sdkTime--1=" + sdktime);
		String timeStr = convertGmtTo8ZoneStrSSS(sdktime);
		UcsLog.d(TAG, "getAiMsgTimeFormate sdkTime--2=" + timeStr);
		if (!SystemUtil.isNullOrEmpty(timeStr) && (timeStr.length() > 12))
		{
			String year = timeStr.substring(0, 4); //年
			String month_day = timeStr.substring(4, 6); //月
			String day = timeStr.substring(6, 8); //日

			SimpleDateFormat fmt1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
			long time = System.currentTimeMillis();
			String curr_date = fmt1.format(time);

			if (!year.equals(curr_date.substring(0, 4)))
			{
				return year + "/" + month_day + "/" + day + " " + timeStr.substring(8, 10) + ":"
						+ timeStr.substring(10, 12);
			}
			else if (year.equals(curr_date.substring(0, 4)) && !(month_day + day).equals(curr_date.substring(4, 8)))
			{
				return month_day + "/" + day + " " + timeStr.substring(8, 10) + ":" + timeStr.substring(10, 12);
			}
			else if (year.equals(curr_date.substring(0, 4)) && day.equals(curr_date.substring(6, 8)))
			{
				return timeStr.substring(8, 10) + ":" + timeStr.substring(10, 12);
			}

		}
		return "";
	}


	/**
	 * Shows the converted stamp as yyyy-MM-dd HH:mm, with no comparison against today;
	 * 20130909105924000 gives 2013-09-09 10:59.
	 */
	public static String getCommonTimeFromSdkTime(String sdktime)
	{
		UcsLog.d(TAG, "getAiMsgTimeFormate sdkTime--1=" + sdktime);
		String timeStr = convertGmtTo8ZoneStrSSS(sdktime);
		UcsLog.d(TAG, "getAiMsgTimeFormate sdkTime--2=" + timeStr);
		if (!SystemUtil.isNullOrEmpty(timeStr) && (timeStr.length() > 12))
		{
			String year = timeStr.substring(0, 4); //年
			String month_day = timeStr.substring(4, 6); //月
			String day = timeStr.substring(6, 8); //日

			return year + "-" + month_day + "-" + day + " " + timeStr.substring(8, 10) + ":"
					+ timeStr.substring(10, 12);

		}
		return "";
	}
}
