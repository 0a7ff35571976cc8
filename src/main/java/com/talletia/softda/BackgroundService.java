/*
 * Keeps the app in the foreground with a notification while it runs in the background. Static
 * state is set up in order: init stores the context and two strings, setActivity records the
 * activity that a tap should reopen, and setDefaultNoti or setNotification fills currentNoti.
 * Binding the service calls showNotify, which passes currentNoti to startForeground.
 */
package com.talletia.softda;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.softda.util.UcsLog;

public class BackgroundService extends Service
{
    private static final String TAG = "BackgroundService";

    /** 标记是否退出 */
    public static boolean EXIT_FLAG = false;

    private static final int RUN_BACK_NOTI_ID = 2048;

    public static NotificationManager nm;

    public static Context context;

    private static Activity currentActivity;
    private static String appName;
    private static String appRunningBackground;

    private static Notification currentNoti;

    public BackgroundService()
    {
    }

    @Override
    public void onCreate()
    {
        UcsLog.d(TAG, "service create");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        UcsLog.d(TAG, "service onbind");
        // The service is promoted to the foreground on bind, not on start, so currentNoti has to
        // be set before any client binds.
        showNotify();
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        UcsLog.d(TAG, "service onUnbind");
        // Returning false asks the system not to call onRebind later.
        return false;
    }

    /**
     * Must run before setDefaultNoti, which reads context, appName and appRunningBackground.
     */
    public static void init(Context ct)
    {
        context = ct;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        appName = context.getString(R.string.app_moa_name);
        appRunningBackground = context.getString(R.string.app_run_back);
    }

    public static void setActivity(Activity activity)
    {
        currentActivity = activity;
        UcsLog.d(TAG, "[setActivity] activity class = " + currentActivity);
    }

    public static void setNotification(Notification noti)
    {
        currentNoti = noti;
    }

    public static void cancelService()
    {
        // Only logs the current activity and does not stop the service.
        UcsLog.d(TAG, "[cancelService] activity class = " + (currentActivity == null ? "null" : currentActivity.toString()));
    }

    public void showNotify()
    {
        startForeground(RUN_BACK_NOTI_ID, currentNoti);
    }

    public static void setDefaultNoti()
    {
        // Throws if init or setActivity has not run, since context and currentActivity are
        // dereferenced here.
        Intent intent = new Intent(context, currentActivity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code reuses the notification id, and FLAG_CANCEL_CURRENT replaces any
        // earlier PendingIntent with that code, so a tap opens the activity that was current at
        // the latest call.
        PendingIntent pi = PendingIntent.getActivity(context, RUN_BACK_NOTI_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        currentNoti = new Notification.Builder(context)
                .setTicker(appName)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(appName)
                .setContentText(appRunningBackground)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        // Plain assignment replaces every flag the builder set, leaving auto-cancel as the only
        // one.
        currentNoti.flags = Notification.FLAG_AUTO_CANCEL;
        UcsLog.d(TAG, "[setDefaultNoti] activity class = " + currentActivity.getClass());
    }
}
