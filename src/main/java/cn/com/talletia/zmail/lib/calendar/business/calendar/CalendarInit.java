/*
 * Wires the calendar module into app startup and shutdown. init only queues a CalendarInitConfig
 * with ModuleInitConfig. initFinish later starts the mail sync service and registers four
 * broadcast receivers and an activity lifecycle callback on the application context, keeping each
 * receiver in a field. destroy runs under a lock on this instance: it stops the sync and alarm
 * schedules, unregisters the receivers that are still set, removes the lifecycle callback and
 * drops the event and account caches. The lifecycle callback keeps two static CalendarApp flags
 * that say whether an event is being edited or created, and whether that is by a main-role
 * account.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talletia.app.base.application.SimpleActivityLifecycle;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.action.UserActionReceiver;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.module.account.init.ifs.IInit;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.service.AlarmService;
import cn.com.talletia.zmail.lib.calendar.service.ZMailService;
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp;
import cn.com.talletia.zmail.lib.calendar.ui.activity.AlarmScreenOnActivity;
import cn.com.talletia.zmail.lib.calendar.ui.broadcast.AlarmRemindReceiver;
import cn.com.talletia.zmail.lib.calendar.ui.broadcast.NetworkBroadcast;
import cn.com.talletia.zmail.lib.calendar.ui.broadcast.TimeZoneChangeReceiver;

public class CalendarInit implements IInit {

    /**
     * The listener methods set these during initFinish, and destroy reads them. destroy skips a
     * null field, and after removing the two context-registered receivers it sets their fields
     * back to null.
     */
    TimeZoneChangeReceiver zoneChangeReceiver;
    UserActionReceiver userActionReceiver;
    NetworkBroadcast networkBroadcast;
    AlarmRemindReceiver alarmReceiver;


    /**
     * Runs for every resumed activity. An AlarmScreenOnActivity is skipped, so the flags keep the
     * values the previous activity set. A CalendarAccountCommonActivity sets isEventEditOrCreating
     * to true and sets the by-main flag from its role's isMain, or to false when it has no role.
     * Any other activity clears both flags.
     */
    private SimpleActivityLifecycle calActivityLifecycle = new SimpleActivityLifecycle() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (!(activity instanceof AlarmScreenOnActivity)) {
                if (activity instanceof CalendarAccountCommonActivity) {
                    ICalendarRole role = ((CalendarAccountCommonActivity) activity).getRole();
                    if (role != null) {
                        CalendarApp.isEventEditOrCreatingByMain = role.isMain();
                    } else {
                        CalendarApp.isEventEditOrCreatingByMain = false;
                    }
                    CalendarApp.isEventEditOrCreating = true;

                } else {
                    CalendarApp.isEventEditOrCreatingByMain = false;
                    CalendarApp.isEventEditOrCreating = false;
                }
            }
        }
    };

    @Override
    public void init() {
        // Only the module config is registered here; the service and the listeners wait for
        // initFinish.
        initCalendarConfig();
    }

    @Override
    public void initFinish() {
        // The application context ties receivers and callbacks to the process, not to one
        // activity. destroy fetches the same context to undo each registration. The cast requires
        // the provider's application context to be an Application.
        Application application = (Application) ContextProviderKt.context().getApplicationContext();
        // The sync service starts before any listener is registered. destroy stops its schedule
        // with stopSchedulec.
        ZMailService.startMailSyncService(application);
        listenerNetWork(application);
        listenerDateChanged(application);
        listenerUserAction(application);
        listenerAlarm(application);
        listenerActivityLifeCycle(application);
    }

    /**
     * 调用控件统一配置信息
     */
    private void initCalendarConfig() {
        ModuleInitConfig.addModuleInitConfig(new CalendarInitConfig());
    }

    private void listenerActivityLifeCycle(Application application) {
        application.registerActivityLifecycleCallbacks(calActivityLifecycle);
    }

    private void listenerNetWork(Context ctx) {
        networkBroadcast = new NetworkBroadcast();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // System broadcasts are not sent through LocalBroadcastManager, so this receiver and the
        // time receiver are registered on the context. The other two go through
        // LocalBroadcastManager. destroy must unregister each one the same way it was registered.
        ctx.registerReceiver(networkBroadcast, intentFilter);
    }

    private void listenerDateChanged(Context ctx) {
        zoneChangeReceiver = new TimeZoneChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        // ACTION_TIME_TICK is sent once a minute, so this receiver is called every minute as well
        // as on zone and clock changes.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        ctx.registerReceiver(zoneChangeReceiver, intentFilter);
    }

    /**
     * 监听设置页清理缓存的广播
     */
    private void listenerUserAction(Context ctx) {
        // Both cache-cleaning actions go to one UserActionReceiver through LocalBroadcastManager,
        // so only broadcasts sent inside the app reach it.
        userActionReceiver = new UserActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.talletia.zmail.app.ui.fragment.SetFragment_cleaning_cache_data");
        intentFilter.addAction("cn.com.talletia.zmail.app.ui.fragment.SetFragment_clean_cache_data");
        LocalBroadcastManager.getInstance(ctx).registerReceiver(userActionReceiver, intentFilter);
    }

    private void listenerAlarm(Context ctx) {
        // The action string equals the receiver's full class name. A sender must post exactly this
        // action through LocalBroadcastManager to reach AlarmRemindReceiver.
        LogTools.w("process-alarm", "CalendarInit listenerAlarm: %s", "cn.com.talletia.zmail.lib.calendar.ui.broadcast.AlarmRemindReceiver");
        alarmReceiver = new AlarmRemindReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.talletia.zmail.lib.calendar.ui.broadcast.AlarmRemindReceiver");
        LocalBroadcastManager.getInstance(ctx).registerReceiver(alarmReceiver, intentFilter);
    }


    @Override
    public void destroy() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The two context receivers are therefore checked, removed and nulled inside
        // this lock, so two destroy calls cannot both remove them.
        synchronized (this) {
            Application app = (Application) ContextProviderKt.context().getApplicationContext();
            ZMailService.stopSchedulec(app);//同步结束
            AlarmService.stopSchedulec(app);//提醒服务结束
            //注销广播
            if (zoneChangeReceiver != null) {
                app.unregisterReceiver(zoneChangeReceiver);
                zoneChangeReceiver = null;
            }
            unregisterReceiver(app, userActionReceiver);
            if (networkBroadcast != null) {
                app.unregisterReceiver(networkBroadcast);
                networkBroadcast = null;
            }
            unregisterReceiver(app, alarmReceiver);
            // This undoes listenerActivityLifeCycle. The static CalendarApp flags keep their last
            // values.
            app.unregisterActivityLifecycleCallbacks(calActivityLifecycle);

            // The caches are cleared only after every schedule, receiver and callback above has
            // been stopped.
            CalEventMonthProvider.cleanAllEventCache();
            EMailAccountProvider.cacheRelease();
        }
    }

    /**
     * Used only for the two receivers registered through LocalBroadcastManager; a null receiver is
     * skipped.
     */
    private void unregisterReceiver(Context ctx, BroadcastReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(receiver);
        }
    }
}
