/*
 * Builds log file names for ZMailLogEnt entries and reads the time back out of existing log file
 * names. getLogFileNameWithOutSuffix picks a user-action name, a system-log name or a fixed
 * default name. logSuffix adds the app-version suffix, an optional type marker and ".txt".
 * parseTimeMills pulls a time substring out of a file name using the delimiter regexes in the
 * static PATTERNS list, which initTimeFindPattern fills. It then tries several date formats and a
 * plain integer before falling back to the base class.
 */
package cn.com.talletia.lib.zm.module.logger.name;

import android.util.Log;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.util.AppUtils;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.GistAccountGetDirUtils;
import cn.com.talletia.app.base.exception.Exceptor;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.entity.LogType;
import cn.com.talletia.lib.log.naming.BaseFileNameGenerator;
import cn.com.talletia.lib.zm.base.vo.ErrorCode;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.module.logger.ZMailLogEnt;

import java.io.File;
import java.util.LinkedList;

/**
 * @ClassName TimePatternFileNameGenerator
 * @Description 基于时间的日志名称生成器,日志名称前面有日期时间格式
 */
public class TimePatternFileNameGenerator extends BaseFileNameGenerator<ZMailLogEnt> {
    /**
     * The year must start with 19 or 20, followed by a dash, a two-digit month, a dash and a
     * two-digit day.
     */
    private final String DATE_PATTERN = "((19|20)(\\d{2}))-[0-1][0-9]-[0-3][0-9]";
    /**
     * This is the same date as DATE_PATTERN, then a space and a two-digit hour, minute and second
     * separated by colons.
     */
    private final String DATE_TIME_PATTERN = "((19|20)(\\d{2}))-[0-1][0-9]-[0-3][0-9] ([0-2][0-9]):([0-6][0-9]):([0-6][0-9])";
    /**
     * This is the compact date with no dashes, one character matched by the regex dot, then a
     * two-digit hour; timeHourPattern parses it.
     */
    private final String DATE_TIME_HOUR_PATTERN = "((19|20)(\\d{2}))[0-1][0-9][0-3][0-9].[0-2][0-9]";

    private String timeHourPattern = "yyyyMMdd.HH";

    /**
     * The list is static, so every instance shares it. Insertion order decides which delimiter
     * pair getTimeStringByPattern tries first.
     */
    private static final LinkedList<String> PATTERNS = new LinkedList<>();

    // 日志前缀
    private String fileFront;

    // 日志后缀, 为 _app版本
    private String fileSuffix;

    public TimePatternFileNameGenerator(String path, long periodMillis) {
        super(path, periodMillis);

        String appVersion = AppUtils.INSTANCE.appVersionName(ContextProviderKt.context());
        fileFront = "_";
        // Dots in the version name become dashes, so the dots in a finished name come only from
        // the markers and ".txt" that logSuffix appends.
        fileSuffix = "_" + appVersion.replace(".", "-");
        Log.e("FileName", "fileFront :" + fileFront);
    }

    @Override
    public String getLogFileNameWithOutSuffix(ZMailLogEnt originInfo) {

        // A user-action name is the optional type directory, then "_", then SD_LOG_USER_ACTION; it
        // carries no time or user number.
        if (originInfo.isUserAction()) {
            String dirName = dirName(originInfo.getLogInfoType());
            // An empty dirName leaves the name at the root of the log path, with no separator
            // added.
            dirName = (dirName.length() > 0 ? (dirName + File.separator) : dirName)
                    .concat(timeFront(originInfo))
                    .concat(GistAccountGetDirUtils.SD_LOG_USER_ACTION);

            return dirName;
        }

        // A system-log name is the optional type directory, then "_", then the formatted time,
        // then "_" and the current user number.
        if (originInfo.isWriteSystemLog()) {

            String dirName = dirName(originInfo.getLogInfoType());

            return appendUserNoSuffix((dirName.length() > 0 ? (dirName + File.separator) : dirName)
                    .concat(timeFront(originInfo))
                    .concat(timeString(originInfo.getTimeInMills())));
        }

        // An entry that is neither a user action nor a system log always goes to the fixed
        // SD_LOG_NAME.
        return GistAccountGetDirUtils.SD_LOG_NAME;
    }

    private String appendUserNoSuffix(String fileName) {
        return fileName.concat("_").concat(UserInfoUtil.getCurrentUserNO());
    }

    @Override
    protected String initTimeFindPattern() {
        // Each pattern lazily captures the shortest text between the delimiters, and the bare "_"
        // form is tried before the "log_" form.
        PATTERNS.add("_".concat("(.*?)").concat("_"));
        PATTERNS.add("log_".concat("(.*?)").concat("_"));
        return super.initTimeFindPattern();
    }

    /**
     * 返回前缀
     */
    @Override
    protected String timeFront(ZMailLogEnt originInfo) {
        return fileFront;
    }

    /**
     * 定义后缀
     */
    @Override
    public String logSuffix(ZMailLogEnt originInfo) {
        String _fileSuffix = fileSuffix;
        if (originInfo.isUserAction()) {
            _fileSuffix += ".ac";
        } else if (originInfo.isWriteSystemLog()) {
            LogType logType = originInfo.getLogInfoType();
            if (logType != null && logType.name() != null) {
                // A system log gets "." plus the first letter of its LogType enum name in lower
                // case. A user action gets ".ac" instead, and both end in ".txt".
                _fileSuffix += ("." + logType.name().substring(0, 1).toLowerCase());
            }
        }
        return _fileSuffix + ".txt";
    }

    public String getTimeStringByPattern(String originStr) {

        String resultStr = originStr;
        // The first pattern for which get yields non-empty text wins. If no pattern yields text,
        // the whole input string is returned unchanged.
        for (String pattern : PATTERNS) {
            String dateStr = get(originStr, pattern);
            if (!StringUtil.isEmpty(dateStr)) {
                resultStr = dateStr;
                break;
            }
        }
        return resultStr;
    }

    /**
     * 建议传毫秒
     */
    @Override
    protected synchronized String timeString(long time) {
        // The method is synchronized, so concurrent callers never use the format() object at the
        // same time.
        return format().format(time);
    }

    @Override
    public long parseTimeMills(File f) {
        // Spaces in the file name are replaced by "0" before the time text is extracted.
        String fileNameStr = f.getName().replace(" ", "0");
        String timeString = getTimeStringByPattern(fileNameStr);
        if (!StringUtil.isEmpty(timeString)) {
            // The checks run in order: full date-time, date only, compact date with hour, then a
            // plain integer taken as milliseconds.
            if (matchPattern(DATE_TIME_PATTERN, timeString)) {
                return DateFormatUtil.getLongTime(timeString);
            } else if (matchPattern(DATE_PATTERN, timeString)) {
                return DateFormatUtil.getLongDate(timeString);
            } else if (matchPattern(DATE_TIME_HOUR_PATTERN, timeString)) {
                return DateFormatUtil.getLongTime(timeString, timeHourPattern);
            } else if (RegexUtil.isValidInteger(timeString)) {
                try {
                    // A digit string too large for a long makes valueOf throw. The error is logged
                    // and reported, and the method then falls through to the base parser.
                    return Long.valueOf(timeString);
                } catch (Exception e) {
                    Log.e("Logger", "解析日期时间失败");
                    Exceptor.exception(ErrorCode.loggerParseFailed().exception("解析日期时间失败 , " + fileNameStr, e));
                }
            }
        }
        // The base class parses any name whose extracted text fits none of the formats, or that
        // failed to parse.
        return super.parseTimeMills(f);
    }


}
