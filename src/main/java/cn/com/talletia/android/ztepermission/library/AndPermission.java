/*
 * Entry point for runtime permissions. with wraps a context or fragment in a Source and returns a
 * Runtime as the Option used to build a request. The hasPermissions overloads and
 * hasAlwaysDeniedPermission check grant state directly with one shared StandardChecker. init only
 * stores the application context in sContext.
 */
package cn.com.talletia.android.ztepermission.library;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talletia.android.ztepermission.library.checker.StandardChecker;
import cn.com.talletia.android.ztepermission.library.option.Option;
import cn.com.talletia.android.ztepermission.library.runtime.Runtime;
import cn.com.talletia.android.ztepermission.library.source.Source;

/**
 * 运行时权限的入口
 */
public class AndPermission {

    /**
     * A checker with no fields, shared by every static check.
     */
    private static final StandardChecker CHECKER = new StandardChecker();
    private static Context sContext;

    /** 保存应用上下文 */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Option with(Context context) {
        return new Runtime(new Source(context));
    }

    public static Option with(Fragment fragment) {
        return new Runtime(new Source(fragment));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true only when every listed permission is granted; with none listed it returns
        // true.
        return CHECKER.hasPermission(context, permissions);
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            // Null groups are skipped, and the permissions of all other groups are flattened into
            // one list in order.
            if (group != null) permissions.addAll(Arrays.asList(group));
        }
        return CHECKER.hasPermission(context, permissions);
    }

    /** 其中有权限被拒绝且已不再弹出系统申请框（用户选了"不再询问"）时为 true */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        // shouldShowRequestPermissionRationale needs an Activity, so any other context reports
        // false.
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : deniedPermissions) {
            // A permission that is still denied and has no rationale to show counts as always
            // denied.
            if (!CHECKER.hasPermission(context, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                // Stops at the first such permission.
                return true;
            }
        }
        return false;
    }
}
