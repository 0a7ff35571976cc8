package cn.com.talletia.app.base.commonutils.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号级别的配置文件读写: one private SharedPreferences file per account name.
 */
public class AppAccSharedPreferenceUtil {

    private final SharedPreferences preferences;

    public AppAccSharedPreferenceUtil(String name, Context context) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setNameAndValue(String name, String value) {
        preferences.edit().putString(name, value).apply();
    }

    /**
     * @return the stored value, or null when none is stored
     */
    public String getString(String name) {
        return preferences.getString(name, null);
    }
}
