/*
 * Checks each permission with ContextCompat.checkSelfPermission and stops at the first one not
 * granted. The varargs form wraps its array as a list and delegates to the list form.
 */
package cn.com.talletia.android.ztepermission.library.checker;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * 按系统的授权状态检查
 */
public final class StandardChecker implements PermissionChecker {

    @Override
    public boolean hasPermission(Context context, String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    @Override
    public boolean hasPermission(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Reached when nothing is missing, including for an empty list.
        return true;
    }
}
