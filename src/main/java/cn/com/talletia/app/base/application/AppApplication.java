/*
 * Application subclass that pins the font scale at 1.0 as soon as the base context is attached. In
 * onCreate it registers itself as the shared exception callback and logs each activity lifecycle
 * step through UserActionMsg, tagged with the activity's simple class name. postEvent sends an
 * event through the Kotlin helper and logs it too. The app's version name is read from the package
 * manager once and then cached.
 */
package cn.com.talletia.app.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.base.action.UserActionMsg;
import cn.com.talletia.app.base.exception.BaseException;
import cn.com.talletia.app.base.exception.Exceptor;
import cn.com.talletia.app.base.exception.IMessage;

public class AppApplication extends Application
                           implements Exceptor.ExceptionCallback {
    public static       String  TAG      = "Application";
    public static final boolean IS_DEBUG = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate and before any activity, so resources loaded
        // later already see the fixed scale.
        keepFontSize(base);
    }

    private void keepFontSize(Context context) {
        Resources res = context.getResources();
        if (null != res) {
            Configuration configuration = res.getConfiguration();   //获取设置对象
            // Ignores the system font size setting. Example: text sized 14sp renders as at scale
            // 1.0 even when the device is set to 1.3.
            configuration.fontScale = 1.0f;
            // Writes the changed configuration back into these Resources, keeping the current
            // display metrics.
            res.updateConfiguration(configuration, res.getDisplayMetrics()); //手动设置字体大小
        }
    }

    public void postEvent(Object obj) {
        EventExtKt.postEvent(obj);
        // The log text is " postEvent " followed by the object's toString, or "Null" for a null
        // event.
        UserActionMsg.onHandlePostEvent(" postEvent " + (null == obj ? "Null" : obj), obj);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册公共异常处理
        Exceptor.register(AppApplication.this);
        // Every callback logs a line such as "MainActivity onResumed()" in the order the system
        // delivers it.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private String tag(Activity activity) {
                return activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                UserActionMsg.onHandleViewRecycle(tag(activity)+" onCreate()");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                UserActionMsg.onHandleViewRecycle( tag(activity)+" onStarted()");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                UserActionMsg.onHandleViewRecycle( tag(activity)+" onResumed()");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                UserActionMsg.onHandleViewRecycle( tag(activity)+" onPaused()");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                UserActionMsg.onHandleViewRecycle( tag(activity)+" onStopped()");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                UserActionMsg.onHandleViewRecycle( tag(activity)+" onSaveInstanceState()");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                UserActionMsg.onHandleViewRecycle( tag(activity)+" onDestroyed()");
            }
        });
    }

    @Override
    public void onException(String msg, int code, IMessage exceptionObject, BaseException exception) {
    }

    private void openStrictMode() {
        // penaltyDeath makes any detected disk write, network call or custom slow call on the
        // thread crash the process.
        StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskWrites().detectNetwork().detectCustomSlowCalls().penaltyDeath();
        // The resource-mismatch and cleartext-network detectors exist only from API 23, hence the
        // version checks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            threadPolicy.detectResourceMismatches();
        }
        StrictMode.setThreadPolicy(threadPolicy.build());
        StrictMode.VmPolicy.Builder policyBuilder = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().detectLeakedRegistrationObjects().detectActivityLeaks();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            policyBuilder.detectCleartextNetwork();
        }
        StrictMode.setVmPolicy(policyBuilder.penaltyDeath().build());
    }


    String appVersionName;
    /**
     * An empty cached value counts as missing, so a failed or empty lookup is retried on the next
     * call.
     */
    public String getAppVersionName() {
        if (StringUtil.isEmpty(appVersionName)) {
            appVersionName = getAppVersionName(this);
        }
        return appVersionName;
    }

    /**
     * Returns "" when the context is null, when the name is null or empty, or when the lookup
     * throws (the exception is logged).
     */
    static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            if (context != null) {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // TextUtils.isEmpty also covers a null versionName, so callers never receive null.
                if (TextUtils.isEmpty(versionName)) {
                    return "";
                }
            }
        } catch (Exception e) {
            Log.e("FileName", "versioin :" + e);
        }
        return versionName;
    }
}
