/*
 * Wraps the context or fragment that asks for permissions, so callers can start activities and
 * check rationale without knowing which one they hold. startActivityForResult prefers the
 * fragment, then an Activity context, and otherwise starts the activity with no result at all.
 */
package cn.com.talletia.android.ztepermission.library.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * 发起权限申请的一方：Context（含 Activity）或 Fragment
 */
public class Source {

    private final Context context;
    private final Fragment fragment;

    public Source(Context context) {
        this.context = context;
        this.fragment = null;
    }

    public Source(Fragment fragment) {
        // requireContext throws when the fragment is not attached, so build a Source only from an
        // attached fragment.
        this.context = fragment.requireContext();
        this.fragment = fragment;
    }

    public Context getContext() {
        return context;
    }

    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            // A context that is not an Activity can only start an activity in a new task, hence
            // the flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A plain context cannot receive results, so requestCode is dropped and the screen
            // opens in a new task.
            startActivity(intent);
        }
    }

    /** 用户拒绝过且未勾选"不再询问"时为 true */
    public boolean isShowRationalePermission(String permission) {
        // Without an Activity context this answers false.
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }
}
