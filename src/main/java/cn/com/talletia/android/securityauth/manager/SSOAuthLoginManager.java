/*
 * Sends the user back to the app that started sign-on by launching that app's package.
 */
package cn.com.talletia.android.securityauth.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.talletia.android.securityauth.model.SSOAppToAppData;

/**
 * 单点登录: 登录完成后回到拉起本应用的应用
 */
public class SSOAuthLoginManager {

    private static final String TAG = "SSOAuthLoginManager";
    private final Context context;

    public SSOAuthLoginManager(Context context) {
        this.context = context;
    }

    /**
     * 启动来源应用的入口界面; 该应用未安装时不做处理
     */
    public void backToApp(Activity activity, SSOAppToAppData data) {
        if (data == null || data.getPackageName() == null) {
            return;
        }
        // This is null when the package is absent or has no launcher entry. The intent is resolved
        // with the stored context but started from the given activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(data.getPackageName());
        if (intent == null) {
            Log.w(TAG, "backToApp: " + data.getPackageName() + " not installed");
            return;
        }
        activity.startActivity(intent);
    }
}
