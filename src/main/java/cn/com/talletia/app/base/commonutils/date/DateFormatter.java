/*
 * Keeps one SimpleDateFormat per thread for a fixed pattern, so threads never share a formatter
 * instance. Each thread builds its own instance through initialValue on first access and reuses it
 * on later calls. get() also applies the app time zone id from TimeZoneUtil before returning it,
 * while getDateFormat, format and parse use the thread's instance with whatever time zone it last
 * had.
 */
package cn.com.talletia.app.base.commonutils.date;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p></p>
 * <Pre>
 * SimpleDateFormat 不是线程安全的，多线程共用同一个实例时会得到异常数据.
 * <p>解决方案:定义线程变量维护Formatter对象</>
 * <p></p>
 */
public class DateFormatter {
    private final ThreadLocal<DateFormat> threadLocal;

    /**
     * Package-private; the pattern is captured by the anonymous ThreadLocal, so every thread's
     * formatter is built from it.
     */
    DateFormatter(final String pattern) {
        threadLocal = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat(pattern);
            }
        };
    }

    public DateFormat get() {
        DateFormat dateFormat = threadLocal.get();
        // The zone is set again on every call, so a changed app time zone id takes effect on each
        // thread's next get().
        dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtil.getAppTimeZoneId()));
        return dateFormat;
    }

    public DateFormat getDateFormat() {
        return threadLocal.get();
    }

    public String format(Date date) {
        return threadLocal.get().format(date);
    }

    public Date parse(String source) throws ParseException {
        return threadLocal.get().parse(source);
    }
}
