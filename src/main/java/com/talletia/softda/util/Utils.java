/*
 * Provides static Android helpers: screen size and dp/px conversion from display metrics, a
 * one-shot wakeup alarm that broadcasts a heartbeat action, and a cached set of key/value settings
 * read from an asset file. The settings live in one static Properties object. initProperties loads
 * it early, getAppConfigProperty loads it on first use if needed, and clearProperties drops it so
 * the next read reloads the asset.
 */
package com.talletia.softda.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Utils
{
    private static final String TAG = "Utils";

    private static final String PROPERTIES_CONST_CONFIG_NAME = "appConfig.properties";
    
    private static Properties appConfigProps = null;

    /**
     * 功能简述: 获取屏幕大小的宽高
     */
    public static Point getSize(Context context)
    {
        WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(metrics);
        Point point = new Point();
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
        return point;
    }

    /**
     * 功能简述: 根据手机的分辨率从 dp 的单位 转成为 px (像素)
     * */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 7 dp at density 1.5
        // gives 10.5 + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 功能简述: 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding as dip2px: 100 px at density 3.0 gives 33.33 + 0.5, which
        // truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void setAlarmTimer(Context context){
        if (null == context) {
            UcsLog.e(TAG, "setAlarmTimer context is null");
            return;
        }
        AlarmManager alarmManager = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
        Intent intent = new Intent("com.talletia.softda.receiver.HeartBeatReceiver");
        // The same action with request code 0 identifies one PendingIntent, so each call replaces
        // the alarm from the previous call instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // The alarm fires 270 seconds from now on the elapsed-realtime clock, which keeps counting
        // during sleep; it fires once, so it must be set again for every beat.
        long triggerTime = SystemClock.elapsedRealtime() + 270 * 1000;
        // Exact alarms that also fire in idle mode are used only on API 23 to 28, and not on the
        // four listed models; everywhere else set() is used, which the system may defer or batch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && !"ZTE A2020 Pro".equals(Build.MODEL) && !"ZTE A2020N2 Pro".equals(Build.MODEL)
                && !"ZTE V1050".equals(Build.MODEL) && !"ZTE A7010".equals(Build.MODEL)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public static void initProperties()
    {
        UcsLog.d(TAG, "initProperties");
        getAppConfigProps();
    }
    
    public static void clearProperties()
    {
        UcsLog.d(TAG, "clearProperties");
        appConfigProps = null;
    }
    
    private static Properties getAppConfigProps() {
        if(appConfigProps != null) {
            return appConfigProps;
        }
        // The cache is assigned before loading, so a missing or unreadable asset leaves an empty
        // or partly filled Properties that later calls keep returning until clearProperties.
        appConfigProps = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = MoaGlobalVarManager.getAppContext().getAssets().open(PROPERTIES_CONST_CONFIG_NAME);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
            appConfigProps.load(bf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return appConfigProps;
    }
    
    public static String getAppConfigProperty(String propertyName)
    {
        String propertyValue = "";
        if (TextUtils.isEmpty(propertyName))
        {
            return propertyValue;
        }
        // Returns null when the key is absent from the file, but an empty string when propertyName
        // is null or empty.
        propertyValue = getAppConfigProps().getProperty(propertyName);
        return propertyValue;
    }
}
