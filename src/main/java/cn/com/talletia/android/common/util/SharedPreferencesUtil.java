/*
 * Process-wide singleton that reads and writes typed values in named preference files. Every
 * method opens its file by name with MODE_PRIVATE, so the fileName argument chooses which store a
 * key lives in.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;
    private final Context context;

    private SharedPreferencesUtil(Context context) {
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; the context argument of later calls is
     * ignored.
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    private SharedPreferences preferences(String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void addOrModify(String fileName, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // there is no result to check.
        preferences(fileName).edit().putString(key, value).apply();
    }

    public void addOrModifyInt(String fileName, String key, int value) {
        preferences(fileName).edit().putInt(key, value).apply();
    }

    public void addOrModifyLong(String fileName, String key, long value) {
        preferences(fileName).edit().putLong(key, value).apply();
    }

    public String getString(String fileName, String key, String defValue) {
        return preferences(fileName).getString(key, defValue);
    }

    /**
     * Reading a key stored under another type, such as a string read with getInt, throws
     * ClassCastException.
     */
    public int getInt(String fileName, String key, int defValue) {
        return preferences(fileName).getInt(key, defValue);
    }

    public long getLong(String fileName, String key, long defValue) {
        return preferences(fileName).getLong(key, defValue);
    }
}
