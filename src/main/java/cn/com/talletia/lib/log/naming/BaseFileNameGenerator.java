package cn.com.talletia.lib.log.naming;

import cn.com.talletia.lib.log.entity.LogEnt;
import cn.com.talletia.lib.log.entity.LogType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File names made of a front, a time in the given date pattern and a suffix; the time is found again
 * in a name by the pattern's shape (each letter a digit).
 */
public abstract class BaseFileNameGenerator<T extends LogEnt> implements FileNameGenerator<T> {

    protected final String timePattern;
    protected final long periodMillis;
    private final String timeFindPattern;
    private SimpleDateFormat format;

    public BaseFileNameGenerator(String timePattern, long periodMillis) {
        this.timePattern = timePattern;
        this.periodMillis = periodMillis;
        timeFindPattern = initTimeFindPattern();
    }

    public abstract String getLogFileNameWithOutSuffix(T originInfo);

    /** The regular expression whose first group is the time text of a file name. */
    protected String initTimeFindPattern() {
        return "(" + timePattern.replace(".", "\\.").replaceAll("[a-zA-Z]", "\\\\d") + ")";
    }

    protected String timeFront(T originInfo) {
        return "";
    }

    public String logSuffix(T originInfo) {
        return ".txt";
    }

    protected SimpleDateFormat format() {
        if (format == null) {
            format = new SimpleDateFormat(timePattern, Locale.US);
        }
        return format;
    }

    protected synchronized String timeString(long time) {
        return format().format(time);
    }

    @Override
    public String dirName(LogType logType) {
        return "";
    }

    @Override
    public String generate(T ent, long tm) {
        return getLogFileNameWithOutSuffix(ent) + logSuffix(ent);
    }

    /** The time in the file's name, else the time it was last written. */
    @Override
    public long parseTimeMills(File f) {
        String time = get(f.getName(), timeFindPattern);
        if (time != null && time.length() > 0) {
            try {
                synchronized (this) {
                    return format().parse(time).getTime();
                }
            } catch (ParseException e) {
                // not a time of this pattern
            }
        }
        return f.lastModified();
    }

    /** The first group of the pattern's first match in str, or null. */
    public String get(String str, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(str);
        return matcher.find() && matcher.groupCount() > 0 ? matcher.group(1) : null;
    }

    public boolean matchPattern(String pattern, String str) {
        return str != null && Pattern.matches(pattern, str);
    }
}
