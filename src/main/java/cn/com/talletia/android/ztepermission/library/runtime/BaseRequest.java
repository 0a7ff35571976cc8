/*
 * Shared base for permission requests. It holds the granted and denied callbacks set through the
 * fluent onGranted and onDenied. It also gives subclasses static helpers that remove duplicates
 * and find which permissions are still missing. Subclasses decide when to call callbackSucceed or
 * callbackFailed.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import cn.com.talletia.android.ztepermission.library.Action;
import cn.com.talletia.android.ztepermission.library.checker.PermissionChecker;
import cn.com.talletia.android.ztepermission.library.source.Source;

/**
 * 权限申请的公共部分：回调与被拒权限的计算
 */
abstract class BaseRequest implements PermissionRequest {

    private final Source mSource;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    BaseRequest(Source source) {
        this.mSource = source;
    }

    @Override
    public PermissionRequest onGranted(Action<List<String>> granted) {
        // A second call replaces the earlier callback; only one is held.
        this.mGranted = granted;
        return this;
    }

    @Override
    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.mDenied = denied;
        return this;
    }

    /** 去掉重复的权限，保持顺序 */
    static List<String> filterPermissions(List<String> permissions) {
        // LinkedHashSet keeps the first occurrence of each permission in order, so [A, B, A]
        // becomes [A, B].
        return new ArrayList<>(new LinkedHashSet<>(permissions));
    }

    static List<String> getDeniedPermissions(PermissionChecker checker, Source source, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checked one at a time, so the result lists exactly the missing ones in input order.
            if (!checker.hasPermission(source.getContext(), permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    void callbackSucceed(List<String> permissions) {
        // With no callback set, the result is dropped.
        if (mGranted != null) {
            mGranted.onAction(permissions);
        }
    }

    void callbackFailed(List<String> deniedPermissions) {
        if (mDenied != null) {
            mDenied.onAction(deniedPermissions);
        }
    }
}
