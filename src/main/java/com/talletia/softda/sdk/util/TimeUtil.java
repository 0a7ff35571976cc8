package com.talletia.softda.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Times as the servers write them: 14 digits "yyyyMMddHHmmss" in GMT. */
public class TimeUtil
{
    private static final String GMT_PATTERN = "yyyyMMddHHmmss";

    private static SimpleDateFormat gmtFormat()
    {
        SimpleDateFormat f = new SimpleDateFormat(GMT_PATTERN, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    public static long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

    public static String getGmtStr(long millis)
    {
        return gmtFormat().format(millis);
    }

    public static String getGMT0()
    {
        return getGMT0(System.currentTimeMillis());
    }

    public static String getGMT0(long millis)
    {
        return getGmtStr(millis);
    }

    /** Milliseconds of a server time; an unreadable or missing one throws ParseException. */
    public static long convertGMTTime(String gmt) throws ParseException
    {
        if (gmt == null)
        {
            throw new ParseException("no GMT time", 0);
        }
        return gmtFormat().parse(gmt.trim()).getTime();
    }

    /** The same, under the name the callers that catch ParseException use. */
    public static long gmtConvertLong(String gmt) throws ParseException
    {
        return convertGMTTime(gmt);
    }

    /** The local time to the millisecond, "yyyyMMddHHmmssSSS", for unique ids. */
    public static String getCompleteTimeStr1()
    {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(System.currentTimeMillis());
    }

    /** Whether millis falls on the day after tomorrow or later (local days). */
    public static boolean isAfterTomorrow(long millis)
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 2);
        return millis >= c.getTimeInMillis();
    }
}
