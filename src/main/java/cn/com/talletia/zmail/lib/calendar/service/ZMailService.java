/*
 * Runs a sticky service that commits local calendar data to the server for the current account
 * every period seconds, with the first run 8 seconds after scheduling. startMailSyncService loads
 * the account's interval into the static period on a worker thread, then starts the service. Each
 * onStartCommand builds a new sync runnable and restarts the executor so the interval takes
 * effect. A run waits while cache cleaning is in progress and syncs only when the module is
 * available and a network is up.
 */
package cn.com.talletia.zmail.lib.calendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.service.AppEMailAccountService;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.basedata.manager.BaseDataManager;
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZMailService extends AppEMailAccountService {
    private static final String TAG = "ZMailService";
    /**
     * Shared across instances and overwritten by startMailSyncService; it is read only when a
     * schedule starts.
     */
    public static long period = 300;  //5分钟请求一次
    private static ScheduledThreadPoolExecutor service;
    static final Object serviceLock = new Object();
    private Runnable mScheduleRunnable;
    /**
     * The cache-cleaning callbacks set this flag, and it is volatile so the waiting loop sees
     * their writes.
     */
    private volatile boolean isCleaningCache=false;

    public static void startMailSyncService(final Context context) {
        LogTools.d(TAG, "--开启邮件同步服务");
        ThreadUtil.executeRunnable(new Runnable() {
            public void run() {
                if(context ==null)
                    return;
                Intent intent = new Intent(context, ZMailService.class);
                try {
                    // If this throws, the previous period stays in effect and the service is still
                    // started.
                    period = BaseDataManager.getIns(ZMailCurAccountManager.getIns().getAccount()).getUDInterval();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.startService(intent);
            }
        });
    }

    private void startTaskSYNCData() {
        // Stopping first is needed because startSchedule only creates an executor when none is
        // live, so a new runnable and period would otherwise be ignored.
        stopSchedule();
        startSchedule();
    }

    @Override
    public void onCacheCleanEnd() {
        super.onCacheCleanEnd();
        isCleaningCache = false;
    }
    @Override
    public void onCacheCleaning() {
        super.onCacheCleaning();
        isCleaningCache = true;
    }

    private void startSchedule() {
        if (!CalendarApiUtils.INSTANCE.isModuleAvailable()) {
            LogTools.i(TAG, "isModuleAvailable(false) 定时任务不进行 ");
            return;
        }
        synchronized (serviceLock) {
            if (service == null || service.isShutdown() || service.isTerminated()) {
                service = cn.com.talletia.app.base.commonutils.ThreadUtil.newSingleThreadScheduledExecutor(ZMailService.TAG);
                // Uses a single thread at a fixed rate, so a run that takes longer than period
                // delays the next one instead of overlapping it.
                service.scheduleAtFixedRate(mScheduleRunnable, 8, period, TimeUnit.SECONDS);
                LogTools.i(TAG, "开始定时任务 ");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (CalendarApp.INSTANCE == null) return START_STICKY;
        mScheduleRunnable = new Runnable() {
            public void run() {
                if (!CalendarApiUtils.INSTANCE.isModuleAvailable()) {
                    LogTools.i(TAG, "isModuleAvailable(false) 定时任务不进行 ");
                    return;
                }
                // Locking the service instance keeps runs from an old executor and a restarted one
                // from syncing at the same time.
                synchronized (ZMailService.this)
                {
                    // 缓存清理期间等待，清理结束后再同步
                    while(isCleaningCache)
                    {
                        // Polls every 15 seconds until cleaning ends and holds the lock
                        // throughout. An interrupt is only logged, and the wait continues.
                        try {
                            Thread.sleep(15000);//15s
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (NetworkUtil.isNetworkAvailable(ZMailService.this)) {
                        CalendarApp.getCurrUserManager().getCurrMainEMailAccountInfo();
                        syncCalendarData();
                    }

                }
            }
        };
        startTaskSYNCData();
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopSchedule();
        super.onDestroy();
    }

    private void syncCalendarData() {
        LogTools.i(TAG, "syncCalendarData() ");
        ICalendarCommitManager iCalendarModule = ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(), ICalendarCommitManager.class);
        if(iCalendarModule!=null)iCalendarModule.commitCalendarDataToServer(null);
    }

    public void stopSchedule(){
        synchronized (serviceLock) {
            if (service != null && !service.isShutdown()) {
                // Clearing the field under serviceLock lets the next startSchedule create a new
                // executor.
                service.shutdown();
                service = null;
                LogTools.i(TAG, "停止定时器 ");
            }
        }
    }

    public static void stopSchedulec(Context paramContext){
        // Static variant that does not take serviceLock and does not use the context.
        if (service != null && !service.isShutdown()) {
            service.shutdown();
            service = null;
            LogTools.i(TAG, "停止定时器 ");
        }
    }
}
