/*
 * Fluent contract for one permission request: each setter returns the request, so permissions and
 * both callbacks chain before start(), which runs the request.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import androidx.annotation.NonNull;

import java.util.List;

import cn.com.talletia.android.ztepermission.library.Action;

/**
 * 一次权限申请：全部授予时回调 onGranted（全部权限），否则回调 onDenied（被拒绝的权限）
 */
public interface PermissionRequest {

    PermissionRequest permission(@NonNull String... permissions);

    /**
     * Takes several permission arrays at once, for example whole permission groups.
     */
    PermissionRequest permission(@NonNull String[]... groups);

    PermissionRequest onGranted(Action<List<String>> granted);

    PermissionRequest onDenied(Action<List<String>> denied);

    void start();
}
