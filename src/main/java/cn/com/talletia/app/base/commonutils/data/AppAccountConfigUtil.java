/*
 * Stores and reads typed key/value settings in the user-level SharedPreferences file named by
 * AppDataConfiguration, using the application context from ContextProviderKt. String, int and long
 * values pass through SharedPreferencesUtil, while booleans use Context.getSharedPreferences in
 * MODE_PRIVATE directly; both paths pass the same file name. getConfigXml separately looks up an
 * XML resource id by name.
 */
package cn.com.talletia.app.base.commonutils.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.app.base.commonutils.AppDataConfiguration;
import cn.com.talletia.framework.base.ContextProviderKt;

/**
 * Description :获取用户级配置文件内容
 */
public final class AppAccountConfigUtil {
    public static Context c() {
      return ContextProviderKt.context();
    }

    /**
     * The name is fetched on every call rather than cached, so a change in AppDataConfiguration
     * applies to the next read or write.
     */
    public static String appConfigFileName() {
       return AppDataConfiguration.getInstance().getAppAccountConfigFileName();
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

    public static int getIntConfig(String key, int defValue) {
        return SharedPreferencesUtil.getInstance(c()).getInt(appConfigFileName(), key, defValue);
    }

    public static void setLongConfig(String key, long value) {
        SharedPreferencesUtil.getInstance(c()).addOrModifyLong(appConfigFileName(), key, value);
    }

    public static long getLongConfig(String key, long defValue) {
        return SharedPreferencesUtil.getInstance(c()).getLong(appConfigFileName(), key, defValue);
    }

    public static void setBooleanConfig(String key, boolean value) {
        SharedPreferences sp = c().getSharedPreferences(appConfigFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the file is stored; its
        // boolean success result is dropped here.
        editor.commit();
    }

    public static boolean getBooleanConfig(String key, boolean defValue) {
        SharedPreferences sp = c().getSharedPreferences(appConfigFileName(), Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * getIdentifier returns 0 when the app package has no xml resource with that name, so callers
     * must check for 0 before using the id.
     */
    public static int getConfigXml(Context context, String fileName) {
        int xmlId = context.getResources().getIdentifier(fileName,
                "xml", context.getPackageName());
        return xmlId;
    }
}
