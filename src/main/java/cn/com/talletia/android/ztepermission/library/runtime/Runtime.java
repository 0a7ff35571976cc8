/*
 * Runtime-permission option that builds a fresh request on each permission call and opens the
 * app's system settings page for a result. The request type is chosen by SDK level when the
 * request is built. Both paths share the Source given here, which decides how activities are
 * started.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import cn.com.talletia.android.ztepermission.library.option.Option;
import cn.com.talletia.android.ztepermission.library.source.Source;

/**
 * 运行时权限：6.0 及以上交给系统申请（MRequest），以下只检查（LRequest）
 */
public class Runtime implements Option {

    private final Source mSource;

    public Runtime(Source source) {
        this.mSource = source;
    }

    /**
     * A new object is built per call, so two permission(...) calls never share permission lists or
     * callbacks.
     */
    private PermissionRequest request() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new MRequest(mSource) : new LRequest(mSource);
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        return request().permission(permissions);
    }

    @Override
    public PermissionRequest permission(String[]... groups) {
        return request().permission(groups);
    }

    @Override
    public Option runtime() {
        return this;
    }

    @Override
    public Setting setting() {
        // The Setting opens this app's details screen, addressed by a package: URI from the
        // source's own package name, and hands requestCode to Source so the result returns to the
        // caller's fragment or activity.
        return requestCode -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mSource.getContext().getPackageName(), null));
            mSource.startActivityForResult(intent, requestCode);
        };
    }
}
