/*
 * Runs month-by-month calendar sync for each account, with one loader per account key held in a
 * static map. A loader remembers which month keys are finished and keeps one CalSyncTask per
 * month. load() skips finished months; otherwise it reuses or creates the month's task and starts
 * its fetch. A month is recorded as finished only when loadedCompleted() is called, and
 * cacheRelease() drops the loader so the next get() starts with empty state.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.module.cload.month.CalSyncTask;
import cn.com.talletia.zmail.lib.calendar.module.cload.month.CalSyncTimeIntervalTaskBean;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CalDataLoader
{
    static final String TAG = "MonthSyncLoader";


    /**
     * The lookup and the creation both run under the LOADER monitor, so two threads asking for the
     * same account key share one loader instead of getting two.
     */
    public static CalDataLoader get(CalendarAccount account)
    {
        String accountKey = CalUtils.getAccountKey(account);
        synchronized (LOADER){
            CalDataLoader calMonthEvents = null;
            if (LOADER.containsKey(accountKey)){
                calMonthEvents = LOADER.get(accountKey);
            }

            if (calMonthEvents == null){
                calMonthEvents = new CalDataLoader(account);
                LOADER.put(accountKey, calMonthEvents);

                LogTools.d(TAG, "MonthSync-putNewLoader(%d):  %s", LOADER.size(), accountKey);
            }


            return calMonthEvents;
        }
    }

    /**
     * Keyed by CalUtils.getAccountKey; an entry stays here until cacheRelease removes it.
     */
    final static ConcurrentHashMap<String, CalDataLoader> LOADER = new ConcurrentHashMap<>();

    CalendarAccount account;
    /**
     * Holds the month keys marked done. A key added twice is stored twice, which contains() does
     * not mind.
     */
    final ConcurrentLinkedQueue<String> MONTH_DATAS = new ConcurrentLinkedQueue<>();
    /**
     * Tasks stay here after their month completes; the isLoadedCompleted check in load() is what
     * keeps them from being restarted.
     */
    final ConcurrentHashMap<String, CalSyncTask> TASKS = new ConcurrentHashMap<>();

    public CalDataLoader(CalendarAccount account)
    {
        this.account = account;

    }

    public static void cacheRelease(CalendarAccount account){
        LOADER.remove(CalUtils.getAccountKey(account));
    }

    public static void cacheRelease(String accountKey){
        LOADER.remove(accountKey);
    }

    /** Whether the account's loader holds the task for the month: a task of a loader released since it started does not. */
    public static boolean holds(CalendarAccount account, String monthKey, CalSyncTask task){
        CalDataLoader loader = LOADER.get(CalUtils.getAccountKey(account));
        return loader != null && loader.TASKS.get(monthKey) == task;
    }

    public static void load(CalendarAccount account, String monthKey, String startTime, String endTime){
        get(account).load(monthKey, startTime, endTime);
    }

    public static void loadedCompleted(CalendarAccount account, String monthKey){
        get(account).loadedCompleted(monthKey);
    }

    /**
     * This goes through get(), so asking about an account with no loader creates an empty one and
     * returns false.
     */
    public static boolean isLoadedCompleted(CalendarAccount account, String monthKey){
        return get(account).isLoadedCompleted(monthKey);
    }

    public boolean isLoadedCompleted(String monthKey)
    {
        return MONTH_DATAS.contains(monthKey);
    }

    public void loadedCompleted(String monthKey){
        MONTH_DATAS.add(monthKey);

        LogTools.i(TAG, "(%s) loadedCompleted(%s): %d", CalUtils.getAccountKey(account), monthKey, MONTH_DATAS.size());
    }

    /**
     * startTime and endTime are converted from app time to server time before the task is built.
     * They matter only on the first call for a month: later calls reuse the stored task, so a
     * second load for the same monthKey with new times still fetches the first range.
     */
    public void load(String monthKey, String startTime, String endTime)
    {
        if (isLoadedCompleted(monthKey)){ // 直接返回——不加载
            return;
        }

        LogTools.i(TAG, "load(%s), %s -- %s , isNewTask: %s", monthKey, startTime, endTime, !TASKS.containsKey(monthKey));
        CalSyncTask task = null;
        if (TASKS.containsKey(monthKey)){ // 累计请求本月内容
            task = TASKS.get(monthKey);
        }

        if (task == null){
            CalSyncTimeIntervalTaskBean timeIntervalTaskBean = new CalSyncTimeIntervalTaskBean(monthKey, TimeZoneUtil.getApp2ServerTime(startTime), TimeZoneUtil.getApp2ServerTime(endTime));
            task = new CalSyncTask(account, timeIntervalTaskBean);
            TASKS.put(monthKey, task);
        }

        // This is called for new and reused tasks alike, so each load() of an unfinished month
        // starts the fetch again on the same task object.
        task.startSyncFetch();
    }

    /**
     * Follows the same flow as the string overload, but the caller supplies the finished interval
     * bean, so no time-zone conversion happens here.
     */
    public void load(String monthKey, CalSyncTimeIntervalTaskBean calSyncTimeIntervalTaskBean)
    {
        if (isLoadedCompleted(monthKey)){ // 直接返回——不加载
            return;
        }

        LogTools.i(TAG, "load(%s), %s , isNewTask: %s", monthKey, calSyncTimeIntervalTaskBean, !TASKS.containsKey(monthKey));
        CalSyncTask task = null;
        if (TASKS.containsKey(monthKey)){ // 累计请求本月内容
            task = TASKS.get(monthKey);
        }

        if (task == null){
            task = new CalSyncTask(account, calSyncTimeIntervalTaskBean);
            TASKS.put(monthKey, task);
        }

        task.startSyncFetch();
    }

}
