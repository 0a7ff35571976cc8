/*
 * Turns fired calendar alarms into on-screen reminders for the logged-in main account. onAlarm
 * drops everything when reminders are switched off or the account is not the main one, keeps
 * alarms whose events still want reminding and have a RemindInfo, waits one second, then hands the
 * batch to the main thread. There sendReceiver picks a route: on Android 10 and later, with the
 * screen off or another app's activity in front, one system notification covers the whole batch.
 * Otherwise each reminder opens AlarmScreenOnActivity if the device is unlocked, or goes out as a
 * local broadcast while the lock screen is up.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.commonutils.AlarmUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.PowerWakeLockUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.notify.NotifyCompat;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.edit.EventDetailTracker;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.IModuleCalendarManagerAlarm;
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp;
import cn.com.talletia.zmail.lib.calendar.ui.PolytechnicActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.AlarmScreenOnActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.eventdetail.EventDetailPresenter;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class AlarmLogicUtil {
    private final static String TAG = "process-alarm";
    /**
     * Compared with Build.VERSION.SDK_INT; 29 is the API level of Android 10 (Q).
     */
    static final int VERSION_CODE_Q = 29;
    /**
     * Each posted notification is kept here under the random id it was posted with.
     */
    private static SparseArray<Notification> saNotification = new SparseArray<>();
    static int requestCode = (int) SystemClock.uptimeMillis();

    /**
     * When the calendar is not in use this returns false, so reminders are not blocked; only when
     * it is in use does the app's reminder setting decide.
     */
    private static boolean isNotRemind(Context context) {
        if (!ConfigList.isCalendarUsed()) {
            return false;
        }
        return CalendarAppConfigUtil.isNotOpenAppRemind(context.getApplicationContext());
    }

    public static void onAlarm(final Context context, final EMailAccountInfo accountInfo, List<AlarmBean> alarms) {

        if (alarms == null || isNotRemind(context)) {
            LogTools.jsonI(TAG, "---onAlarm Account isNotRemind() or alarms is Null");
            return;
        }

        //登录账号
        EMailAccountInfo mainEmail = CalendarApp.getCurrUserManager().getCurrMainEMailAccountInfo();

        if (mainEmail == null || accountInfo == null) {
            LogTools.jsonI(TAG, mainEmail + "---onAlarm Account Is Null()", mainEmail);
            return;
        }

        int len = alarms.size();
        LogTools.i(TAG, "---onAlarm(%s)，len: %d", accountInfo.getEMail(), len);
        // Alarms are handled only for the current main account; for any other account they are
        // dropped after logging.
        if (!accountInfo.equalsEmail(mainEmail)) {
            return;
        }

        final List<RemindInfo> notifyAlarms = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {

            AlarmBean alarmBean = alarms.get(i);
            // Whether an event still wants reminding is asked of the main account's calendar
            // manager, while the RemindInfo below comes from accountInfo's alarm manager; after
            // the email check both point to the same address.
            ICalendarManager calendarManager = ModuleManager.get(mainEmail, ICalendarManager.class);
            boolean isRemind = calendarManager.isEventRemind(alarmBean.getEventId());
            LogTools.d(TAG, "isRemind==%s, title: %s", isRemind, alarmBean.getTitle());
            if (!isRemind) {
                continue;
            }
            IModuleCalendarManagerAlarm calendarManagerAlarm = ModuleManager.get(accountInfo, IModuleCalendarManagerAlarm.class);
            // Alarms whose remind id has no RemindInfo are skipped silently.
            RemindInfo remindInfo = calendarManagerAlarm.getRemindInfoByRemindId(alarmBean.getRemindId());
            if (remindInfo != null) {
                // The alarm's start time string is copied onto the RemindInfo so later screens
                // show when the alarm fired for.
                remindInfo.setAlarmTime(alarmBean.getStartTimeString());
                notifyAlarms.add(remindInfo);
            }
        }

        // An empty batch stops here, which is why sendNotification can read element 0 without
        // checking.
        if (notifyAlarms.isEmpty()) {
            return;
        }
        try {
            // This blocks the calling thread for one second before handing off; an interrupt is
            // only printed and delivery still goes ahead.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Posting to the main looper runs the activity start, broadcast or notification on the UI
        // thread whatever thread onAlarm was called on.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendReceiver(context, accountInfo, notifyAlarms);
            }
        });
    }
    private static void sendReceiver(final Context context, EMailAccountInfo accountInfo, final List<RemindInfo> notifyAlarms) {
        if (notifyAlarms == null) {
            return;
        }

        // A true result means the whole batch already went out as one notification, so no
        // per-reminder screens or broadcasts follow.
        if (isNeedNotification(context,accountInfo, notifyAlarms)) {
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        for (RemindInfo remindInfo : notifyAlarms) {
            LogTools.i(TAG,"AlarmService,sendReceiver()"+remindInfo.getTitle()
                    +","+keyguardManager.inKeyguardRestrictedInputMode());
            sendWithAlarmToast(context,keyguardManager, remindInfo);
        }
    }

    private static void sendWithAlarmToast(Context context, KeyguardManager keyguardManager, RemindInfo alarmBean) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm_data", alarmBean);
        // inKeyguardRestrictedInputMode is true while the lock screen is up; only when it is false
        // is the reminder activity started directly.
        if (!keyguardManager.inKeyguardRestrictedInputMode()) {

            Intent intent = new Intent(context, AlarmScreenOnActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {

            //通过广播通知准备显示
            Intent intent = new Intent("cn.com.talletia.zmail.lib.calendar.ui.broadcast.AlarmRemindReceiver");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private static boolean isNeedNotification(Context context, EMailAccountInfo accountInfo, List<RemindInfo> notifyAlarms) {
        // Below API 29 this always returns false, so older devices always use the per-reminder
        // activity or broadcast.
        if (Build.VERSION.SDK_INT < VERSION_CODE_Q) {
            return false;
        }
        if (!PowerWakeLockUtil.isScreenOn(context)) {
            //屏幕灭屏
            sendNotification(context, accountInfo, notifyAlarms);
            return true;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // 是否在其他app上显示
        boolean isNotifyOnApp = false;

        // Only the top task is asked for; when the list is null or empty, isNotifyOnApp stays
        // false and the direct path is used.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (runningTaskInfoList != null && !runningTaskInfoList.isEmpty()) {
            String topActivityPackageName = runningTaskInfoList.get(0).topActivity.getPackageName();
            LogTools.i(TAG, "Top Activity packageName " + topActivityPackageName);
            // If the top activity's package differs from this app's, another app is in front and
            // the reminder becomes a notification.
            isNotifyOnApp = !context.getPackageName().equals(topActivityPackageName);
        }

        if (isNotifyOnApp) {
            LogTools.i(TAG,"Android Q notify");
            sendNotification(context, accountInfo, notifyAlarms);
            return true;
        }
        return false;
    }

    private static void sendNotification(Context context, EMailAccountInfo accountInfo, List<RemindInfo> notifyAlarms) {
        // A random int from SecureRandom, which may be negative, serves as both the notification
        // id and the PendingIntent request code, so each batch gets its own PendingIntent.
        int notificationId = getNotificationId();
        NotifyCompat.Builder builder = NotifyCompat.newBuilder(context.getApplicationContext(), notificationId);
        int len = notifyAlarms.size();
        LogTools.i(TAG, "notify: %s", notifyAlarms.get(0).getTitle());

        Intent intentTarget;
        // A single reminder shows its start time, converted from server to app time and
        // reformatted from yyyy-MM-dd HH:mm:ss to MM/dd HH:mm, with a tap opening that event's
        // detail; several reminders show only their count and open the main calendar.
        if (len == 1) {
            RemindInfo remindInfo = notifyAlarms.get(0);
            builder.setContentTitle(DateFormatUtil.changeFormat(TimeZoneUtil.getServer2AppTime(remindInfo.getRSDate()), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm"));
            builder.setContentText(remindInfo.getTitle());
            String trackInfo = EventDetailTracker.enter(EventType.MEETING, remindInfo.getEID(), Role.Admin.visitType(), accountInfo.getUserInfo().getUserNO());
            intentTarget = EventDetailPresenter.newIntent(context.getApplicationContext(), remindInfo.getEID(), null, true, trackInfo);
        } else {
            builder.setContentTitle(context.getString(R.string.notify_have_reminds, len));
            intentTarget = new Intent(context.getApplicationContext(), CalendarMainActivity.class);
        }
        // The notification launches the intent returned by PolytechnicActivity.polytechnic for the
        // chosen target, not the target intent itself.
        Intent intent = PolytechnicActivity.polytechnic(context.getApplicationContext(), intentTarget);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(1);
        builder.setSmallIcon(R.drawable.app_calendar_notify_icon_small);
        builder.setLargeIcon(R.drawable.app_calendar_notify_icon);
        Notification notification = AlarmUtil.sendNotify(context.getApplicationContext(), builder);
        saNotification.put(notificationId, notification);
    }

    private static int getNotificationId() {
        return new SecureRandom().nextInt();
    }
}
