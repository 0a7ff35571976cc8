/*
 * Runs a runtime permission request. permission records the list. start removes duplicates and
 * checks grants: it succeeds at once when nothing is missing, and otherwise sends only the missing
 * permissions to PermissionActivity with this object as listener. When PermissionActivity reports
 * back, onRequestCallback checks the full list again. It then reports success with all
 * permissions, or failure with those still missing.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talletia.android.ztepermission.library.checker.PermissionChecker;
import cn.com.talletia.android.ztepermission.library.checker.StandardChecker;
import cn.com.talletia.android.ztepermission.library.source.Source;

/**
 * Android 6.0 及以上的申请：未授予的权限交给 PermissionActivity 向用户申请，返回后再检查一次
 */
class MRequest extends BaseRequest implements PermissionActivity.RequestListener {

    /**
     * Checker with no state, shared by every request.
     */
    private static final PermissionChecker STANDARD_CHECKER = new StandardChecker();

    /**
     * Kept here as well, because the base class field is private.
     */
    private final Source mSource;
    private List<String> mPermissions = new ArrayList<>();

    MRequest(Source source) {
        super(source);
        this.mSource = source;
    }

    @Override
    public PermissionRequest permission(@NonNull String... permissions) {
        // Each call replaces the earlier list rather than adding to it.
        mPermissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    @Override
    public PermissionRequest permission(@NonNull String[]... groups) {
        mPermissions = new ArrayList<>();
        for (String[] group : groups) mPermissions.addAll(Arrays.asList(group));
        return this;
    }

    @Override
    public void start() {
        // Duplicates are removed before checking, so the granted callback gets each permission
        // once.
        mPermissions = filterPermissions(mPermissions);
        List<String> denied = getDeniedPermissions(STANDARD_CHECKER, mSource, mPermissions);
        if (denied.isEmpty()) {
            callbackSucceed(mPermissions);
        } else {
            // Only the missing permissions go to the system dialog; granted ones are not asked for
            // again.
            PermissionActivity.requestPermission(mSource, denied.toArray(new String[0]), this);
        }
    }

    @Override
    public void onRequestCallback() {
        // Re-checks the whole list rather than the dialog's results. Example: asking for A and B
        // with A already granted, and B then denied, reports failure with [B].
        List<String> denied = getDeniedPermissions(STANDARD_CHECKER, mSource, mPermissions);
        if (denied.isEmpty()) {
            callbackSucceed(mPermissions);
        } else {
            callbackFailed(denied);
        }
    }
}
