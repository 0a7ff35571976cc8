package cn.com.talletia.lib.zm.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.framework.base.ContextProviderKt;

import java.util.TimeZone;

/**
 * <b>Description</b>: 操作SharedPreferences<br>
 */
final public class ConfigUtilCommon {

    /**
     * <b>日志TAG</b>.
     */
    private static final String TAG = "AppConfigUtil";
    /**
     * <b>应用配置.</b>
     */
    public static final String APPCONFIG = "appconfig";


    public static Context getContext(){
    	return ContextProviderKt.context();
    }

    /**
     * <b>设置字符串值</b>.
     * @param key
     *            关键字
     * @param value
     *            值
     */
    public static void setStringConfig(String key, String value) {
        SharedPreferencesUtil.getInstance(getContext()).addOrModify(APPCONFIG, key, value);
    }

    /**
     * <b>查找</b>.
     * @param key
     *            关键字
     * @param defValue
     *            默认值
     * @return 字符串值
     */
    public static String getStringConfig(String key, String defValue) {
        return SharedPreferencesUtil.getInstance(getContext()).getString(APPCONFIG, key, defValue);
    }

    /**
     * <b>设置整型值</b>.
     * @param key
     *            关键字
     * @param value
     *            值
     */
    public static void setIntConfig(String key, int value) {
        SharedPreferencesUtil.getInstance(getContext()).addOrModifyInt(APPCONFIG, key, value);
    }

    /**
     * <b>获取整型值</b>.
     * @param key
     *            关键字
     * @param defValue
     *            默认值
     * @return int
     */
    public static int getIntConfig(String key, int defValue) {
        return SharedPreferencesUtil.getInstance(getContext()).getInt(APPCONFIG, key, defValue);
    }

    /**
     * <b>设置长整型值</b>.
     * @param key
     *            关键字
     * @param value
     *            数值
     */
    public static void setLongConfig(String key, long value) {
        SharedPreferencesUtil.getInstance(getContext()).addOrModifyLong(APPCONFIG, key, value);
    }

    /**
     * <b>获得长整型值</b>.
     * @param key
     *            关键字
     * @param defValue
     *            默认值
     * @return 长整型值
     */
    public static long getLongConfig(String key, long defValue) {
        return SharedPreferencesUtil.getInstance(getContext()).getLong(APPCONFIG, key, defValue);
    }

    /**
     * 设备boolean变量值<br>
     *
     * @param key   关键字
     * @param value 值
     */
    public static void setBooleanConfig(String key, boolean value) {
        Context context = getContext();
        SharedPreferences.Editor ed = context.getSharedPreferences(APPCONFIG, Context.MODE_PRIVATE).edit();
        ed.putBoolean(key, value);
        ed.commit();
    }

    /**
     * 获取boolean变量值<br>
     *
     * @param key      关键<br>
     * @param defValue 默认值<br>
     * @return boolean bool结果
     */
    public static boolean getBooleanConfig(String key, boolean defValue) {
        Context context = getContext();
        SharedPreferences pref = context.getSharedPreferences(APPCONFIG, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defValue);
    }


    /**
     * 获取系统时区
     *
     * @return 时区
     */
    public static int getTimeZone() {
        int offset = TimeZone.getDefault().getRawOffset();
        return offset / 60 / 60 / 1000;
    }

}
