/*
 * Turns permission names into labels for display. The varargs and group forms flatten their input
 * into a list and call the list form. The list form asks the package manager for each permission's
 * label, falls back to the raw name when the lookup fails, and drops repeated labels while keeping
 * order.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限常量与权限的显示名（取系统为该权限定义的名称）
 */
public final class Permission {

    /**
     * Alias of the platform constant for reading phone state.
     */
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /** 各权限的显示名，去重，保持顺序 */
    public static List<String> transformText(Context context, String... permissions) {
        // A null varargs array becomes a null list, which yields an empty result.
        return transformText(context, permissions == null ? null : Arrays.asList(permissions));
    }

    public static List<String> transformText(Context context, String[]... groups) {
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) permissions.addAll(Arrays.asList(group));
        return transformText(context, permissions);
    }

    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        PackageManager pm = context.getPackageManager();
        for (String permission : permissions) {
            String name;
            try {
                name = pm.getPermissionInfo(permission, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                // An unknown permission name keeps its raw string as the label.
                name = permission;
            }
            // Labels are compared, not names, so two permissions that share one label give a
            // single entry.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
