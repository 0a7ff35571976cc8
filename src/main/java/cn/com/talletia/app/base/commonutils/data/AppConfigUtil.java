/*
 * Stores and reads typed key/value settings in the global SharedPreferences file named by
 * AppDataConfiguration, with the application context from ContextProviderKt. String, int and long
 * values go through SharedPreferencesUtil; booleans use Context.getSharedPreferences in
 * MODE_PRIVATE directly with the same file name. Context and file name are looked up again on
 * every call.
 */
package cn.com.talletia.app.base.commonutils.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.app.base.commonutils.AppDataConfiguration;
import cn.com.talletia.framework.base.ContextProviderKt;

/**
 * Description :获取全局配置文件内容
 */
public final class AppConfigUtil {
    public static Context c() {
      return ContextProviderKt.context();
    }

    public static String appConfigFileName() {
       return AppDataConfiguration.getInstance().getAppConfigFileName();
    }

    public static void setStringConfig(String key, String value) {
        SharedPreferencesUtil.getInstance(c()).addOrModify(appConfigFileName(), key, value);
    }

    public static String getStringConfig(String key, String defValue) {
        return SharedPreferencesUtil.getInstance(c()).getString(appConfigFileName(), key,defValue);
    }

    public static void setIntConfig(String key, int value) {
        SharedPreferencesUtil.getInstance(c()).addOrModifyInt(appConfigFileName(), key, value);
    }

    public static int getIntConfig(String key ,int defValue) {
        return SharedPreferencesUtil.getInstance(c()).getInt(appConfigFileName(), key, defValue);
    }

    public static void setLongConfig(String key, long value) {
        SharedPreferencesUtil.getInstance(c()).addOrModifyLong(appConfigFileName(), key, value);
    }

    public static long getLongConfig(String key ,long defValue) {
        return SharedPreferencesUtil.getInstance(c()).getLong(appConfigFileName(), key, defValue);
    }

    public static void setBooleanConfig(String key, boolean value) {
        SharedPreferences sp = c().getSharedPreferences(appConfigFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit blocks until the write finishes, and its result is ignored, so a failed write
        // goes unnoticed by callers.
        editor.commit();
    }

    public static boolean getBooleanConfig(String key, boolean defValue) {
        SharedPreferences sp = c().getSharedPreferences(appConfigFileName(), Context.MODE_PRIVATE);
        // getBoolean returns defValue when the key is absent, but throws ClassCastException if the
        // key holds another type, for example a value written by setStringConfig.
        return sp.getBoolean(key, defValue);
    }

}
