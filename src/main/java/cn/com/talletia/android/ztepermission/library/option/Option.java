/*
 * Returned by AndPermission.with. permission starts a request builder for single permissions or
 * whole groups, runtime returns an Option, and setting gives the way to open the app's settings
 * page.
 */
package cn.com.talletia.android.ztepermission.library.option;

import cn.com.talletia.android.ztepermission.library.runtime.PermissionRequest;

/**
 * AndPermission.with 的结果：申请运行时权限，或打开本应用的权限设置页
 */
public interface Option {

    PermissionRequest permission(String... permissions);

    PermissionRequest permission(String[]... groups);

    Option runtime();

    Setting setting();

    interface Setting {
        /** 打开本应用的系统设置页，结果以 requestCode 返回 */
        void start(int requestCode);
    }
}
