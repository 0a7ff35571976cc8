/*
 * Caches one DateFormatter per pattern string in a static map and offers static parse and format
 * helpers. Each helper goes through getDateFormat, which takes the cached formatter and returns
 * its per-thread instance set to the app time zone. The helpers without a pattern use "yyyy-MM-dd
 * HH:mm:ss", so format(0L) prints the epoch in that zone.
 */
package cn.com.talletia.app.base.commonutils.date;

import cn.com.talletia.lib.log.LogTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadLocalDateUtil {
    private static ConcurrentHashMap<String, DateFormatter> formatterHashMap;

    static {
        formatterHashMap = new ConcurrentHashMap<>();

    }

    /**
     * On a miss, builds a DateFormatter, stores it under the pattern and logs the creation, so
     * later calls with the same pattern get the stored object.
     */
    static DateFormatter getFormatter(String pattern) {
        DateFormatter dateFormatter = formatterHashMap.get(pattern);
        if (dateFormatter == null) {
            dateFormatter = new DateFormatter(pattern);
            formatterHashMap.put(pattern, dateFormatter);
            LogTools.d("ThreadLocalDate", "newInstance getFormatter: " + pattern);
        }
        return dateFormatter;
    }

    public static DateFormat getDateFormat() {
        return getDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static DateFormat getDateFormat(String pattern) {
        return getFormatter(pattern).get();
    }

    public static Date parse(String source) throws ParseException {
        return getDateFormat().parse(source);
    }

    public static String format(Date date) {
        return getDateFormat().format(date);
    }

    /**
     * The value is read as milliseconds since the epoch.
     */
    public static String format(long longDate) {
        return getDateFormat().format(new Date(longDate));
    }


}
