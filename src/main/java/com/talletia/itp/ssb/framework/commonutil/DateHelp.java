/*
 * Converts between Date objects, epoch seconds and date text using SimpleDateFormat patterns. A
 * single static default pattern, readable and replaceable through the getter and setter, is used
 * whenever a caller passes no pattern. Changing it with setDefaultFormat affects every later call
 * in the process. Each method builds a new formatter for each call, so no formatter is shared
 * between calls.
 */
package com.talletia.itp.ssb.framework.commonutil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelp {
    private static String defaultFormat = "yyyy-MM-dd HH:mm:ss";

    public static String getDefaultFormat() {
        return defaultFormat;
    }

    public static void setDefaultFormat(String defaultFormat) {
        DateHelp.defaultFormat = defaultFormat;
    }

    /**
     *
     * @param time in second
     * @return Date
     */
    public static Date ConvertLongDateToDate(long time) {
        // Input is in seconds, so it is scaled to milliseconds; e.g. 1 becomes 1000 ms after the
        // epoch.
        Date dateVal = new Date(1000L * time);
        return dateVal;
    }

    /**
     *
     * @param time in second
     * @return String
     */
    public static String ConvertLongDateToDateString(long time) {
        return DateHelp.ConvertDateToString(ConvertLongDateToDate(time), null);
    }

    /**
     *
     * @param time Date
     * @return String
     */
    public static String ConvertDateToString(Date time) {
        return ConvertDateToString(time, null);
    }

    /**
     *
     * @param time Date
     * @param format String
     * @return String
     */
    public static String ConvertDateToString(Date time, String format) {
        // Both null and an empty pattern fall back to the current default.
        if (format == null || format.equals("")) {
            format = DateHelp.defaultFormat;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String str_date = sdf.format(time);
        return str_date;
    }

    public static String ConvertDateToString(Date time, String format, Locale locale) {
        // A null Date gives null here, and only a null pattern falls back to the default; an empty
        // pattern is passed through as is.
        if (time == null) return null;
        if (format == null) {
            format = defaultFormat;
        }
        SimpleDateFormat sdf = null;
        if(locale!= null){
            sdf = new SimpleDateFormat(format,locale);
        }
        else
        {
            sdf = new SimpleDateFormat(format);
        }
        String str_date = sdf.format(time);
        return str_date;
    }

    /**
     *
     * @param time String
     * @return String
     * @throws ParseException
     */
    public static String ConvertDateToString(String time) throws
            ParseException {
        return ConvertDateToString(time, null);
    }

    public static String ConvertDateToString(String time, String format) throws
            ParseException {
        if (format == null || format.equals("")) {
            format = DateHelp.defaultFormat;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Parsing and then formatting with the same pattern normalizes the text; e.g. with
        // "HH:mm", "9:5" comes back as "09:05". Parsing is lenient by default, so out-of-range
        // fields roll over instead of failing.
        Date dateVal = sdf.parse(time);
        return ConvertDateToString(dateVal, format);
    }

    /**
     *
     * @param time String
     * @param format String
     * @return Date
     * @throws ParseException
     */
    public static Date ConvertStringToDate(String time, String format) throws
            ParseException {
        // format must be non-null here; only the empty string is replaced by the default.
        if (format.equals("")) {
            format = DateHelp.defaultFormat;
        }
        DateFormat sdf = new SimpleDateFormat(format);
        Date dateVal = null;
        try {
            dateVal = sdf.parse(time);
        }
        catch (ParseException e) {
            // A parse failure is printed and swallowed, so the caller receives null rather than
            // the declared exception.
            e.printStackTrace();
        }
        return dateVal;
    }

    /**
     *
     * @param time String
     * @return java.util.Date
     * @throws ParseException
     */
    public static Date ConvertStringToDate(String time) throws ParseException {
        return ConvertStringToDate(time, "");
    }

    /**
     *
     * @return String current date and time
     */
    public static String GetDatetimeNow() {
        // Uses whatever default pattern is current at call time.
        SimpleDateFormat sdf = new SimpleDateFormat(DateHelp.defaultFormat);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static Date GetCurrDatetime() {
        return new Date(System.currentTimeMillis());
    }

}
