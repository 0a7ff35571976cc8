/*
 * Runs a sticky background service that checks calendar reminders every 30 seconds, aligned to
 * seconds 29 and 59 of each minute, and recalculates pending reminders when told that events
 * changed. onStartCommand starts the shared timer. For the change action it also hands the event
 * ids from the intent to that account's logic manager on a worker thread; sendEventChangeBroadCast
 * builds that intent. Each tick skips work when reminders are switched off, realigns the timer if
 * it has drifted, and otherwise asks the logic manager for the current main account to send due
 * alarms.
 */
package cn.com.talletia.zmail.lib.calendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.service.AppEMailAccountService;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IAlarmNotifyCallBack;
import cn.com.talletia.zmail.lib.calendar.business.calendar.AlarmLogicUtil;
import cn.com.talletia.zmail.lib.calendar.business.calendar.CalendarAlarmServiceLogicManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.AlarmUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.module.IModuleCalendarManagerAlarm;
import cn.com.talletia.zmail.lib.calendar.module.IModuleCalendarManagerAlarmLogic;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 提醒服务
 **/

public class AlarmService extends AppEMailAccountService implements IAlarmNotifyCallBack<AlarmBean> {
    private static final String TAG = "process-alarm";
    //客户端启动时开始，每隔30秒检查一次需要发送的提醒
    public static final int PERIOD =30;

    /**
     * Single timer shared by all instances. It is volatile so the double-checked null tests see
     * writes from other threads. cancelTask does not clear it, so callers set it to null
     * themselves.
     */
    private static volatile ScheduledExecutorService service;

    /**
     * Static stop that does not take the class lock and does not use the context. Nulling the
     * field lets startTimerTask build a new executor on its next call.
     */
    public static void stopSchedulec(Context paramContext)
    {
        if(service !=null && !service.isShutdown())
        {
            service.shutdown();
            service=null;
            LogTools.i(TAG,"停止定时器 ");
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (ConfigList.isCalendarUsed()) {
            if (intent != null && "cn.com.talletia.mobilemail.calender.alarm.AlarmService.change".equals(intent.getAction())) {
                ThreadUtil.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.i(TAG, "process-alarm--onStartCommand()--checkForAlarms--" + intent.getAction());
                        // Both extras are required: the account JSON chooses whose module
                        // recomputes, and the array names the changed events. A missing extra, a
                        // null or public-mail account, or a null array ends the task without work.
                        if (intent.hasExtra("extra_change_state") && intent.hasExtra("EmailAccount")) {
                            EMailAccountInfo account = EMailAccountInfo.fromJsonStr(intent.getStringExtra("EmailAccount"));
                            String[] ids;
                            if (!isSupportAccount(account)) {
                                return;
                            } else {
                                ids = intent.getStringArrayExtra("extra_change_state");
                                if (ids == null) return;
                            }
                            LogTools.i(TAG, "AlarmService--checkForAlarms--eventIds=" + AlarmUtil.getStringArrayIn(ids));
                            // The current time is the reference point. This runs on the worker
                            // while startTimerTask below proceeds at once, so the two are not
                            // ordered.
                            getLogicManager(account).calcPreparedRemind(ids, new Date());
                        }
                    }
                });
                startTimerTask();
            } else {
                startTimerTask();
            }
        }
        return Service.START_STICKY;
    }

    public void startTimerTask() {
        // Prevents a second timer: a live executor makes this call log and return, while a null,
        // shut down or terminated one falls through to scheduling.
        if(service !=null)
        {
            synchronized (AlarmService.class)
            {
                if(service ==null || service.isShutdown() || service.isTerminated())
                {

                }
                else
                {
                    LogTools.e(TAG,"AlarmService---------startTimerTask------failed-------"+service);
                    return;
                }
            }
        }
        Runnable runnable = new Runnable() {
            public void run() {
                // Returning skips only this tick; the schedule keeps running, so checks resume
                // once reminders are enabled.
                boolean isNotRemind = isNotRemind();
                LogTools.i(TAG, "AlarmService---------startTimerTask---------------isNotRemind=%s", isNotRemind);
                if (isNotRemind) {
                    return; //如果终端设置了不显示提醒  直接return
                }
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                //得到当前时间的60规则之后得到的秒数，作为等待延时
                int delay = (59 - Calendar.getInstance().get(Calendar.SECOND)) % PERIOD;
                // The delay is the seconds left until second 29 or 59, so ticks at 28-29 or 58-59
                // check now. A tick that has drifted to second 25 gets (59-25)%30 = 4, so the
                // executor is shut down and this runnable is rescheduled on a new one to run 4
                // seconds later, at second 29.
                if (delay >= 2) {
                    LogTools.w(TAG, "AlarmService---------checkToSendAlarms---------------cancelTask=" + delay);
                    cancelTask();
                    // Without clearing the field first, getExecutorService would return the
                    // executor that was just shut down.
                    service = null;
                    //重新创建定时器，延时delay后以PERIOD=30为周期执行，使任务对齐到第29秒和第59秒
                    getExecutorService().scheduleAtFixedRate(this, delay, PERIOD, TimeUnit.SECONDS);
                } else {
                    checkToSendAlarms();
                }
            }
        };

        // At second 10, (59-10)%30 = 19, so the first run falls on second 29; at second 40 it is
        // also 19, which lands on second 59.
        int delay = (59 - Calendar.getInstance().get(Calendar.SECOND)) % PERIOD;
        LogTools.i(TAG, "AlarmService---------startTimerTask--------------delay=" + delay + ",PERIOD=" + PERIOD);
        getExecutorService().scheduleAtFixedRate(runnable, delay, PERIOD, TimeUnit.SECONDS);
        //将runnable放到java.util.concurrent.ScheduledExecutorService
        // 从系统时间的第29秒或第59秒开始然后每隔30秒启动一次
    }

    private void checkToSendAlarms() {
        // Uses the current main account, not the account from a change intent.
        Date date = TimeZoneUtil.getlocalCalendar().getTime();
        LogTools.d(TAG, "AlarmService---------checkToSendAlarms");
        EMailAccountInfo account = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
        if (isSupportAccount(account)) {
            getLogicManager(account).checkToSendAlarms(date);
        } else {
            LogTools.w(TAG, "AlarmService---------startTimerTask---------------isNotSupportAccount= " + account);
        }
    }

    private boolean isSupportAccount(EMailAccountInfo account) {
        return account != null&&!account.isPubMail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is static, so destroying the service stops the timer for every caller.
        cancelTask();
        service = null;
    }

    /**
     * Lazy double-checked creation under the class lock. A shut-down instance is still returned,
     * which is why callers null the field after cancelling.
     */
    static ScheduledExecutorService getExecutorService() {
        if (service == null) {
            synchronized (AlarmService.class) {
                if (service == null)
                service = cn.com.talletia.app.base.commonutils.ThreadUtil.newSingleThreadScheduledExecutor();
            }
        }
        return service;
    }

    static void cancelTask() {
        if (service != null) {
            synchronized (AlarmService.class) {
                if (service != null)
                service.shutdown();
            }
        }
    }

    @Override
    public void onAlarm(EMailAccountInfo info, List<AlarmBean> list) {
        // Called through IAlarmNotifyCallBack with an account and its alarms; handling goes to
        // AlarmLogicUtil together with this service.
        AlarmLogicUtil.onAlarm(this, info, list);
    }


    private boolean isNotRemind() {
        if (ConfigList.isCalendarUsed()) {
            return CalendarAppConfigUtil.isNotOpenAppRemind(getApplicationContext());
        } else {
            return false;
        }
    }

    public IModuleCalendarManagerAlarmLogic getLogicManager(EMailAccountInfo info) {
        // A new manager is built on each call from the account's alarm module, with this service
        // as its second argument.
        return new CalendarAlarmServiceLogicManager(ModuleManager.get(info,IModuleCalendarManagerAlarm.class), this);
    }

    /**
     * 通知提醒服务重新计算指定日程的提醒
     */
    public static void sendEventChangeBroadCast(Context context, String[] eventIds, EMailAccountInfo account) {
        // Starts the service directly with the change action that onStartCommand checks. account
        // must be non-null because its JSON goes into the intent.
        if(ConfigList.isCalendarUsed()) {
            Intent intent = new Intent(context, AlarmService.class);
            intent.setAction("cn.com.talletia.mobilemail.calender.alarm.AlarmService.change");
            intent.putExtra("EmailAccount", account.toJsonStr());
            intent.putExtra("extra_change_state", eventIds);
            context.startService(intent);
        }
    }
}
