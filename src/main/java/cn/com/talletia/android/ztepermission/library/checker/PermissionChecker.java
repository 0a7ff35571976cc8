/*
 * Checks the grant state of a permission set given either as varargs or as a list; true means
 * every one is granted.
 */
package cn.com.talletia.android.ztepermission.library.checker;

import android.content.Context;

import java.util.List;

/**
 * 检查权限是否全部已授予
 */
public interface PermissionChecker {
    boolean hasPermission(Context context, String... permissions);

    boolean hasPermission(Context context, List<String> permissions);
}
