/*
 * Reads and writes app settings in SharedPreferences, using the file named by
 * ZMAIL_SHARED_PREFERENCE by default and the application context from ContextProviderKt on each
 * call. String, int and long values go through SharedPreferencesUtil. Booleans use the platform
 * SharedPreferences API directly in MODE_PRIVATE. The string overloads that take a preference name
 * let callers use a different file.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.framework.base.ContextProviderKt;

/**
 * SharedPreference缓存工具
 */
public final class SharedPreferenceUtil {

    /**
     * The context is fetched on every call, so this class holds no Context reference.
     */
    public static Context getContext(){
        return ContextProviderKt.context();
    }

    /**
     * This is the file used by every getter and setter here except the two overloads that take a
     * preference name.
     */
    public static final String ZMAIL_SHARED_PREFERENCE = "Zmail_Shared_Preference";

    /**
     * 设置个性化配置
     *
     * @param key
     * @param value
     */
    public static void setStringConfig(String key, String value) {
        SharedPreferencesUtil.getInstance(getContext()).addOrModify(ZMAIL_SHARED_PREFERENCE, key, value);
    }

    /**
     * 获取个性化配置
     *
     * @param key
     * @param defValue
     * @return
     */
    public static String getStringConfig(String key, String defValue) {
        return SharedPreferencesUtil.getInstance(getContext()).getString(ZMAIL_SHARED_PREFERENCE, key, defValue);
    }


    /**
     * 设置个性化配置
     *
     * @param key
     * @param value
     */
    public static void setIntConfig(String key, int value) {
        SharedPreferencesUtil.getInstance(getContext()).addOrModifyInt(ZMAIL_SHARED_PREFERENCE, key, value);
    }

    /**
     * 获取个性化配置
     *
     * @param key
     * @param defValue
     * @return
     */
    public static int getIntConfig(String key, int defValue) {
        return SharedPreferencesUtil.getInstance(getContext()).getInt(ZMAIL_SHARED_PREFERENCE, key, defValue);
    }

    /**
     * 设置个性化配置
     *
     * @param key
     * @param value
     */
    public static void setLongConfig(String key, long value) {
        SharedPreferencesUtil.getInstance(getContext()).addOrModifyLong(ZMAIL_SHARED_PREFERENCE, key, value);
    }

    /**
     * 获取个性化配置
     *
     * @param key
     * @param defValue
     * @return
     */
    public static long getLongConfig(String key, long defValue) {
        return SharedPreferencesUtil.getInstance(getContext()).getLong(ZMAIL_SHARED_PREFERENCE, key, defValue);
    }

    /**
     * 设置个性化配置
     *
     * @param key
     * @param value
     */
    public static void setBooleanConfig(String key, boolean value) {
        SharedPreferences sharedPrefrenceLoginCodes = getContext().getSharedPreferences(ZMAIL_SHARED_PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefrenceLoginCodes.edit();
        editor.putBoolean(key, value);
        // commit() writes the change before returning, unlike apply(), which writes in the
        // background.
        editor.commit();
    }

    /**
     * 获取个性化配置
     *
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBooleanConfig(String key, boolean defValue) {
        SharedPreferences sharedPrefrenceLoginCodes = getContext().getSharedPreferences(ZMAIL_SHARED_PREFERENCE,
                Context.MODE_PRIVATE);
        // defValue is returned when the key is not in the file.
        boolean len = sharedPrefrenceLoginCodes.getBoolean(key, defValue);
        return len;
    }
    /**
     * 设置配置
     *
     * @param key
     * @param value
     */
    public static void setStringConfig(String preferenceName,String key, String value) {
        // This works like setStringConfig(key, value) but writes to the named file;
        // getStringConfig with the same name and key reads the value back.
        SharedPreferencesUtil.getInstance(getContext()).addOrModify(preferenceName, key, value);
    }

    /**
     * 获取个性化配置
     *
     * @param key
     * @param defValue
     * @return
     */
    public static String getStringConfig(String preferenceName,String key, String defValue) {
        return SharedPreferencesUtil.getInstance(getContext()).getString(preferenceName, key, defValue);
    }
}
