/*
 * Validates numeric, URL and boolean strings and converts between strings and int, float, boolean
 * and java.sql.Date, returning fixed fallbacks where parsing fails. The hex parser strips a 0x
 * prefix and can trim long input before delegating to the digit-by-digit parser.
 */
package cn.com.talletia.app.base.commonutils.data;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.android.common.util.StringUtil;

import java.sql.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 数据类型、数据格式校验公共方法
 */
public class TypeChange {
    /**
     * Digits may be followed by commas, so "1,000" can pass this pattern yet fail Integer.valueOf,
     * which stringToInt then turns into its default.
     */
    private static final String INTPATTERN =         "^(-)?([0-9]+)([0-9,]*)";
    private static final String FLOATPATTERN =       "^(-)?([0-9]+)([\\d,]*).([0-9]+)";
    private static final String SPECIALLETTERS    =  "[#]";
    private static final String URL_WITH_IP_REGEX =  "^((http://|https://)?([^\\/]+))\\S*$";

    /**
     * 验证是否是有效的整数(包含负整数)
     */
    public static boolean isValidIntegerWithMinus(String str) {
        return RegexUtil.matchPattern(INTPATTERN, str);
    }

    /**
     * 验证是否是有效的浮点数(包含负数)
     */
    public static boolean isValidFloatWithMinus(String str) {
        return RegexUtil.matchPattern(FLOATPATTERN, str);
    }


    /**
     * 验证字符串是否包含特殊符号
     */
    public static boolean isSpecialNum(String str) {
        Pattern compile = Pattern.compile(SPECIALLETTERS);
        Matcher matcher = compile.matcher(str);
        boolean isContain = matcher.find();
        if (isContain){
            return true;
        }
        return false;
    }

    public static boolean isValidUrlWithDomain(String input){
        Pattern compile = Pattern.compile(URL_WITH_IP_REGEX);
        Matcher matcher = compile.matcher(input);
        if (matcher.find()){
            String group = matcher.group(1);
            group = group.replace("https://", "").replace("http://","");
            return RegexUtil.isValidIP(group)? false: true;
        }
        return true;
    }

    public static long  parseString16ToLong(String s , boolean autoLessen) {
        if (s == null){
            throw new NumberFormatException("null");
        }
        s= s.toLowerCase();
        if (s.startsWith("0x")){
            s=s.substring(2);
        }
        // With autoLessen, input of 16 or more digits keeps only its last 15, so the result always
        // fits a positive long; without it, the input is rejected.
        if(s.length()>=16) {
            if(!autoLessen){
                throw new NumberFormatException("For input string '" +s + "' is to long");
            }
            int len =s.length();
            s=s.substring(len-15);
        }
        return TypeChange.parseMd5L16ToLong(s);
    }

    public static long  parseMd5L16ToLong(String s) {
        if (s == null) {
            throw new NumberFormatException("null");
        }
        s = s.toLowerCase();
        byte enc[] = s.getBytes();
        long result = 0;
        for (int i = 0; i < enc.length; i++) {
            // ASCII digits minus 0x30 give 0 to 9; letters, after lowering, lose 0x27 more, so 'a'
            // becomes 10 and 'f' becomes 15, and any other value is rejected. For example, "1f"
            // gives (1 << 4) + 15 = 31, and an empty string gives 0.
            byte _by=(byte) (enc[i] - 0x30);
            if(_by>0x9){
                _by-=0x27;
            }
            if (_by > 0xf || _by < 0){
                throw new NumberFormatException("For input string '" + s);
            }
            result <<= 4;
            result += _by;
        }
        return result;
    }

    /**
     * 将String型转换成int型
     */
    public static int stringToInt(String s) {
       return stringToInt(s,0);
    }

    /**
     * 将String型转换成int型
     */
    public static int stringToInt(String s , int def){
        if (!isValidIntegerWithMinus(s)){
            return def;
        }
        try {
            // Values beyond int range, such as "3000000000", make valueOf throw, and the default
            // is returned.
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 将int型转换成String型
     */
    public static String intToString(int s){
        return Integer.valueOf(s).toString();
    }

    /**
     * 将String型转换成float型
     */
    public static float stringToFloat(String s){
        if (!isValidFloatWithMinus(s)){
            return 0f;
        }
        try {
            return Float.valueOf(s).floatValue();
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 将float型转换成String型
     */
    public static String floatToString(float s){
        return (new Float(s)).toString();
    }

    /**
     * 将String型转换成boolean型
     */
    public static boolean stringToBoolean(String s){
        if (StringUtil.isEmpty(s)) {
            return false;
        }else if (!("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s))){
            return false;
        }
        return Boolean.valueOf(s).booleanValue();
    }

    /**
     * 将boolean型转换成String型
     */
    public static String booleanToString(boolean s){
        return String.valueOf(s);
    }

    /**
     * 将String型转换成Date型
     */
    public static Date stringToDate(String str){
        // Rejected input yields the current date instead of null; text that passes isValidDate but
        // not Date.valueOf's yyyy-[m]m-[d]d form throws IllegalArgumentException.
        if (!RegexUtil.isValidDate(str)){
            return new Date(System.currentTimeMillis());
        }
        return Date.valueOf(str);
    }

    /**
     * 将Date型转换成String型
     */
    public static String dateToString(Date date){
        return date.toString();
    }

}
