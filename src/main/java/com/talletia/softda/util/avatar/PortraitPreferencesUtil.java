/*
 * Wraps one private SharedPreferences file that holds three kinds of entries: a set of member ids
 * under each group URI plus "_ids", a string path under each member id or group URI, and one long
 * timestamp. Every method first calls init, which opens the file lazily through the app context
 * and reuses it afterwards. Writes use commit, so they reach disk before the method returns.
 */
package com.talletia.softda.util.avatar;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talletia.softda.util.MoaGlobalVarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PortraitPreferencesUtil {

    private static final String TAG = "PortraitPreferencesUtil";
    private static final String SP_FILE_NAME = "PortraitSPFileName";
    private static final String TAG_IDS = "_ids";
    private static final String TAG_GROUP_DOMAIN = "@gm.corp.example";
    private static final String LAST_UPDATE_TIME = "last_update_time";

    /**
     * Shared by all methods, and null until the first init call.
     */
    private static SharedPreferences mSharedPreferences;

    private static void init() {
        if (mSharedPreferences == null) {
            mSharedPreferences = MoaGlobalVarManager.getAppContext()
                    .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * The key is the group URI with "_ids" appended, the same form that PortraitUpdateUtil strips
     * off again.
     */
    public static void setStringSet(String groupUri, Set<String> ids) {
        init();
        mSharedPreferences.edit().putStringSet(groupUri + TAG_IDS, ids).commit();
    }

    public static Set<String> getStringSet(String groupUri) {
        init();
        // Returns null when the group has no stored set.
        return mSharedPreferences.getStringSet(groupUri + TAG_IDS, null);
    }

    /**
     * The key may be a member id or a group URI. MerGroupHead uses the group URI to hold the
     * merged avatar path.
     */
    public static void setString(String id, String localPath) {
        init();
        mSharedPreferences.edit().putString(id, localPath).commit();
    }

    public static String getString(String groupUri, String defaultValue) {
        init();
        return mSharedPreferences.getString(groupUri, defaultValue);
    }

    /**
     * Collects keys of stored String values that are digits only and lack the group domain; the
     * long timestamp and the sets are skipped by the type check.
     */
    public static List<String> getAllIdList() {
        init();
        Map<String, ?> maps = mSharedPreferences.getAll();
        List<String> list = new ArrayList<>();
        if (maps == null || maps.isEmpty()) {
            return list;
        }
        for (Map.Entry<String, ?> entry : maps.entrySet()) {
            Object obj = entry.getValue();
            if (obj instanceof String) {
                String id = entry.getKey();
                // The domain check drops group URI keys, which hold merged avatar paths rather
                // than member pictures.
                if (id.contains(TAG_GROUP_DOMAIN) || !TextUtils.isDigitsOnly(id)) {
                    continue;
                }
                list.add(id);
            }
        }
        return list;
    }

    public static Map<String, Set<String>> getAllStringSetList() {
        init();
        Map<String, Set<String>> idsList = new HashMap<>(0);
        Map<String, ?> maps = mSharedPreferences.getAll();
        if (maps == null || maps.isEmpty()) {
            return idsList;
        }
        for (Map.Entry<String, ?> entry : maps.entrySet()) {
            Object obj = entry.getValue();
            // Only the "_ids" entries hold sets, so the keys returned still carry that suffix.
            if (obj instanceof Set) {
                idsList.put(entry.getKey(), (Set<String>) obj);
            }
        }

        return idsList;
    }

    public static long getLastUpdateTime() {
        init();
        // Returns 0 when no time was ever saved.
        return mSharedPreferences.getLong(LAST_UPDATE_TIME, 0);
    }

    public static void setLastUpdateTime(long time) {
        init();
        mSharedPreferences.edit().putLong(LAST_UPDATE_TIME, time).commit();
    }

}
