/*
 * Relays a permission request through a dedicated Activity. requestPermission stores the listener
 * in a static field and starts this Activity with the permission names. onCreate asks the system
 * for them. onRequestPermissionsResult clears the field, finishes, then notifies the listener. The
 * listener re-checks grants itself; it is not given the results.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.com.talletia.android.ztepermission.library.source.Source;

/**
 * 透明的中转界面：向系统申请权限，结果返回后通知发起方并关闭
 */
public final class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    private static final int REQUEST_CODE = 1;

    /**
     * Only one pending listener is held; starting another request replaces it.
     */
    private static RequestListener sRequestListener;

    interface RequestListener {
        void onRequestCallback();
    }

    static void requestPermission(Source source, String[] permissions, RequestListener listener) {
        sRequestListener = listener;
        Intent intent = new Intent(source.getContext(), PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        source.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        // Without permission names the Activity closes at once and asks nothing.
        if (permissions == null) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        RequestListener listener = sRequestListener;
        // Cleared before the callback, so the static field no longer holds the request, and a
        // second result finds no listener to call.
        sRequestListener = null;
        // Finishes before notifying; the requestCode and grant results are not passed on.
        finish();
        if (listener != null) {
            listener.onRequestCallback();
        }
    }
}
