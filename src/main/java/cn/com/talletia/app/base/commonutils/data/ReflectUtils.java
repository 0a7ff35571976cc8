/*
 * Reads and writes fields and looks up methods by name through reflection, and wraps
 * case-insensitive regex replace and match. The reflection helpers use getDeclared lookups on the
 * target's runtime class, so only members declared by that exact class are found, not inherited
 * ones. Failed lookups print the stack trace and then return null or do nothing.
 */
package cn.com.talletia.app.base.commonutils.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 反射工具
 */
public class ReflectUtils {
    public static <T> T getField(Object target, String name) {
        if (target == null) return null;
        try {
            Field f = target.getClass().getDeclaredField(name);
            if (f == null) {
                return null;
            }
            f.setAccessible(true);
            // The cast is unchecked, so a wrong T shows up as ClassCastException where the caller
            // assigns the result.
            return (T) f.get(target);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void proxyField(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Method getMethod(Object target, String methodName) {
        try {
            // With no parameter types given, only a no-argument method of that name matches;
            // overloads that take parameters are not found.
            Method m = target.getClass().getDeclaredMethod(methodName);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Description : 正则去处指定字符串
     */
    public static String regexReplace(String regex, String input) {
        return regexReplace(regex, input, "");
    }

    /**
     * Description : 正则匹配指定字符串，并是替换换为指定字符串
     */
    public static String regexReplace(String regex, String input, String replacement) {
        // The pattern is compiled on every call; replaceAll treats $ and backslash in replacement
        // as group references and escapes.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll(replacement);
    }

    /**
     * Description : 正则匹配指定字符串
     */
    public static String regexMatch(String regex, String input){
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()){
            // Returns capture group 1 of the first match; for example, regex "id=(\\d+)" on
            // "id=42&x" gives "42". A regex with no group throws IndexOutOfBoundsException.
            return matcher.group(1);
        }
        return "";
    }
}
