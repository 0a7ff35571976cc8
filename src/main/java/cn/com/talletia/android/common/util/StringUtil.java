/*
 * Null and zero length count as empty; a string of spaces does not.
 */
package cn.com.talletia.android.common.util;

/**
 * 字符串判空
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
