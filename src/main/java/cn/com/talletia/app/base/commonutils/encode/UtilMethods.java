/*
 * Static, stateless helpers for UTF-8 URL encoding and decoding, reading a stream into text, a
 * letters-only check, rounded or BigDecimal-based double arithmetic, digit extraction and a rated
 * price. The URL helpers turn null into "" and return the input unchanged when they catch an
 * exception. getGoodsPrice builds on multiply.
 */
package cn.com.talletia.app.base.commonutils.encode;

import android.annotation.SuppressLint;

import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * describe ： 一些常用方法
 */
public class UtilMethods {

    /**
     * Decodes twice, so "%2541" becomes "%41" and then "A". The result is assigned only after both
     * passes succeed, so a malformed escape returns the original string.
     */
    public static String urlGetDecode(String content) {
        if (content != null) {
            try {
                content = URLDecoder.decode(URLDecoder.decode(content, "utf-8"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            content = "";
        }
        return content;
    }

    /**
     * Decodes a single time; any exception is logged at WARN through LogUtils, and the input is
     * returned as given.
     */
    public static String urlGetDecodeOnece(String content) {
        if (content != null) {
            try {
                content = URLDecoder.decode(content, "utf-8");
            } catch (Exception e) {
                LogUtils.writeSystemLogs(enumLogLevel.WARN,new LogInfo.Builder().exception(e));
                e.printStackTrace();
            }
        } else {
            content = "";
        }
        return content;
    }

    /**
     * Encodes twice, the reverse of urlGetDecode: "a b" becomes "a+b" and then "a%2Bb".
     */
    public static String urlGetEncode(String content) {
        if (content != null) {
            try {
                content = URLEncoder.encode(URLEncoder.encode(content, "utf-8"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            content = "";
        }
        return content;
    }

    public static String urlGetEncodeOnece(String content) {
        if (content != null) {
            try {
                content = URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            content = "";
        }
        return content;
    }

    @SuppressWarnings("unused")
    public static String getString(InputStream in) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(in, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        if (inputStreamReader != null) {
            reader = new BufferedReader(inputStreamReader);
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 输入字符串是否只包含英文字母.
     *
     * @param input 输入字符串
     * @return true 或 false
     */
    public static boolean isNumAndEnCh(String input) {
        // matches tests the whole string, so "" and any string with digits or spaces give false; a
        // null input throws NullPointerException.
        return (input.matches("[a-zA-Z]+"));
    }

    /**
     * 两个double类型相乘，结果保留两位小数.
     *
     * @param firstNum  第一个乘数
     * @param secondNum 第二个乘数
     * @return 计算结果，保留两位小数
     */
    @SuppressLint("SimpleDateFormat")
    public static double multiply(double firstNum, double secondNum) {
        // 固定使用点号作小数点，保证 Double.valueOf 可解析
        DecimalFormat def = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        double result = firstNum * secondNum;
        // Rounds by formatting to text with DecimalFormat's default HALF_EVEN mode and parsing the
        // text back: 3 * 0.3333 = 0.9999 prints as "1.00" and returns 1.0.
        return Double.valueOf(def.format(result));
    }

    /**
     * 两个double类型相除，结果保留两位小数.
     *
     * @param firstNum  被除数
     * @param secondNum 除数
     * @return 计算结果，保留两位小数
     */
    @SuppressLint("SimpleDateFormat")
    public static double division(double firstNum, double secondNum) {
        DecimalFormat def = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Double division throws no ArithmeticException; a zero divisor gives Infinity or NaN. For
        // example, 10 / 3 returns 3.33.
        double result = firstNum / secondNum;
        return Double.valueOf(def.format(result));
    }

    /**
     * 两个double类型相加.
     *
     * @param firstNum  加数
     * @param secondNum 被加数
     * @return 两数的和
     */
    public static double add(double firstNum, double secondNum) {
        // Double.toString gives the shortest decimal form, so 0.1 + 0.2 is added exactly and
        // returns 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(firstNum));
        BigDecimal b2 = new BigDecimal(Double.toString(secondNum));
        return b1.add(b2).doubleValue();
    }

    /**
     * Keeps the digits in their order: every non-digit becomes a comma, the split removes the
     * commas, and the non-empty pieces are joined, so "a12-b3" gives "123". A null input throws
     * inside the try, which is caught, and "" is returned.
     */
    public static String getNumber(String strdetail) {
        StringBuffer result = new StringBuffer();
        try {
            String newString = strdetail.replaceAll("[^0-9]", ",");
            String[] strings = newString.split(",");
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].length() > 0) {
                    result.append(strings[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 两个double类型相减.
     *
     * @param firstNum  被减数
     * @param secondNum 减数
     * @return 两数的差
     */
    public static double sub(double firstNum, double secondNum) {
        // Uses the same decimal conversion as add, so 0.3 - 0.1 returns 0.2 instead of
        // 0.19999999999999998.
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(firstNum));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(secondNum));
        return bigDecimal1.subtract(bigDecimal2).doubleValue();

    }

    /**
     * 计算单价之后返回
     *
     * @param shopPrice        商品价格
     * @param jurisdictionRate 折扣    >=0
     */
    public static double getGoodsPrice(double shopPrice, double jurisdictionRate) {
        // A negative rate returns 0. Otherwise the price is multiplied by the rate and rounded to
        // two places by multiply, so 10 with 0.25 gives 2.5.
        double result = 0;
        if (jurisdictionRate >= 0) {
            result = multiply(shopPrice, jurisdictionRate);
        }
        return result;
    }

}
