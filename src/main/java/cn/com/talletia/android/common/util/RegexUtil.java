/*
 * Whole-string regex checks. Each call compiles its pattern again through Pattern.matches.
 */
package cn.com.talletia.android.common.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

    /**
     * Digits only, with no sign or decimal point: "007" matches, while "-7" and "1.5" do not.
     */
    private static final String INTEGER = "^[0-9]+$";
    /**
     * Four dot-separated octets, each from 0 to 255. A leading zero is allowed only as a lone 0,
     * so 256 or 01 in any place fails.
     */
    private static final String IP = "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$";
    /**
     * Checks shape only: four digits, then one or two digits twice. There is no range check on
     * month or day.
     */
    private static final String DATE = "^\\d{4}-\\d{1,2}-\\d{1,2}$";

    /** str 整体匹配 pattern 时为 true，str 为空时为 false */
    public static boolean matchPattern(String pattern, String str) {
        return str != null && Pattern.matches(pattern, str);
    }

    public static boolean isValidInteger(String str) {
        return matchPattern(INTEGER, str);
    }

    public static boolean isValidIP(String str) {
        return matchPattern(IP, str);
    }

    /** yyyy-M-d 形式的日期 */
    public static boolean isValidDate(String str) {
        return matchPattern(DATE, str);
    }
}
