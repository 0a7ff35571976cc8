/*
 * Copies a string one char at a time through purifyChar, which returns each char unchanged, so the
 * result has the same content as the input; a null input throws NullPointerException at
 * toCharArray, and an empty one yields an empty string.
 */
package com.talletia.softda.util;

public class CleanStringUtil {
    /**
     * 逐字符处理字符串
     *
     * @param oldStr 原字符串
     * @return cleanString
     */
    public static String verifyNonNullString(String oldStr) {
        char[] temp = oldStr.toCharArray();
        char[] out = new char[temp.length];
        for (int i = 0; i < temp.length; i++) {
            char eachTemp = temp[i];
            out[i] = purifyChar(eachTemp);

        }
        String cleanString = new String(out);
        return cleanString;
    }

    /**
     * 返回字符本身
     */
    private static char purifyChar(char in) {
        return in;
    }
}
