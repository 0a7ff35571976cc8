/*
 * Collects a permission list and checks it off the calling thread with a shared standard checker.
 * If nothing is denied it reports every requested permission as granted; otherwise it reports only
 * the denied ones. Callers set the list through one of the permission overloads before calling
 * start.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import androidx.annotation.NonNull;

import cn.com.talletia.android.ztepermission.library.checker.PermissionChecker;
import cn.com.talletia.android.ztepermission.library.checker.StandardChecker;
import cn.com.talletia.android.ztepermission.library.source.Source;
import cn.com.talletia.android.ztepermission.library.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class LRequest extends BaseRequest {

    /**
     * Shared by every instance of the class and used only for the background denied-permission
     * lookup.
     */
    private static final PermissionChecker STANDARD_CHECKER = new StandardChecker();

    private Source mSource;
    private List<String> mPermissions;

    LRequest(Source source) {
        super(source);
        this.mSource = source;
    }

    @Override
    public PermissionRequest permission(@NonNull String... permissions) {
        // Each call replaces any earlier list rather than adding to it, and duplicates are kept as
        // given.
        mPermissions = new ArrayList<>();
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    @Override
    public PermissionRequest permission(@NonNull String[]... groups) {
        mPermissions = new ArrayList<>();
        // Groups are flattened in order, so groups {A, B} and {C} give [A, B, C].
        for (String[] group : groups) mPermissions.addAll(Arrays.asList(group));
        return this;
    }

    @Override
    public void start() {
        // Check permission list.
        mPermissions = filterPermissions(mPermissions);

        // Look up denied permissions in the background.
        new TaskExecutor<List<String>>(mSource.getContext()) {
            @Override
            protected List<String> doInBackground(Void... voids) {
                return BaseRequest.getDeniedPermissions(STANDARD_CHECKER, mSource, mPermissions);
            }

            @Override
            protected void onFinish(List<String> deniedPermissions) {
                // An empty denied list means every filtered permission passed the standard check.
                if (deniedPermissions.isEmpty()) {
                    callbackSucceed(mPermissions);
                } else {
                    callbackFailed(deniedPermissions);
                }
            }
        }.execute();
    }

}
