/*
 * Runs the month sync for one calendar account and reports the outcome as UI events.
 * startSyncFetch first checks the task bean's range and a running flag, then shows cached events
 * for the current month. If the network is available, it clears the bean's cache and runs the two
 * loaders on a worker thread, with this object as the progress callback. When the loaders report
 * back, onResult clears the running flag. postResult then either merges the fetched events into
 * the month provider or posts a no-change or failure event.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.month;

import cn.com.talletia.zmail.lib.calendar.data.EventConsts;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.framework.data.utils.TraceUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.zmail.lib.calendar.CalendarServiceCore;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.MonthSyncor;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncProgressCallback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

import java.util.List;

public class CalSyncTask implements ISyncProgressCallback {
    /**
     * Guards against overlapping runs. It is set before the cache preload and cleared when the
     * network check fails or a result arrives.
     */
    private boolean isRunningSync = false;
    private final String TAG = "CalMonthSyncTask";
    private MonthSyncor syncLoader;
    private ITaskBean mTaskBean;
    private CalendarAccount accountInfo;

    public CalSyncTask(CalendarAccount info, CalSyncTimeIntervalTaskBean taskBean) {
        accountInfo = info;
        mTaskBean = taskBean;
        LogTools.d(TAG, "CalSyncTask initial， "+taskBean + " == "+info.getRole().getDisplayName());
        // The takeup loader is added first and the simple-event loader second.
        syncLoader = new MonthSyncor(CalUtils.getAccountKey(info)).addLoader(new CalTakeupNewMonthSyncLoader(info).syncNextAfterCompleted(false)).
                addLoader(new CalSimpleNewMonthSyncLoader(info).syncNextAfterCompleted(false));
    }

    private CalendarAccount geteMailAccountInfo() {
        return accountInfo;
    }


    /** UI线程普通方法 */
    public void startSyncFetch() {
        // isTaskNeedRun may also move the bean's start time, so the cache preload and the fetch
        // below use the adjusted range.
        if (!mTaskBean.isTaskNeedRun(geteMailAccountInfo())) {
            return;
        }
        LogTools.d(TAG, "syncCalendarData --- isCanSync() = " + isCanSync() + " ，isRunningSync = " + isRunningSync + " == "+mTaskBean);
        if (!isCanSync()) {
            return;
        }
        isRunningSync = true;
        // The preload runs before the network check, so cached events still reach the screen when
        // there is no network.
        loadCacheFirst(accountInfo,mTaskBean); // 首屏显示
        if (!NetWorkUtil.noNetworkPromptProcessing(ContextProviderKt.context())) {
            isRunningSync = false;
            return;
        }

        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Emptying the cache before loading keeps events from an earlier run of this bean
                // out of the month that postResult replaces.
                mTaskBean.getCaches().clear();
                syncLoader.load(mTaskBean, CalSyncTask.this);
            }
        });
    }


    private boolean loadCacheFirst(CalendarAccount account, ITaskBean taskBean) {
        EventSummaryFetchObject fetchObject  = null;
        // An admin role reads only the task's own date range from cache. A main role reads
        // everything from the default start time. Any other role builds no filter, so nothing is
        // shown here.
        if (account.getRole().isAdmin()) { // 会畅小秘书无需全量拉取
            fetchObject = EventSummaryFetchObject.create(EventConsts.EVENT_FILTER_ALL)
                    .startDateTime(taskBean.startDateTime())
                    .endDateTime(taskBean.endDateTime());

        } else if (account.getRole().isMain()) { // 主账号加载整个数据库内容
            fetchObject = EventSummaryFetchObject.create(EventConsts.EVENT_FILTER_ALL)
                    .startDateTime(DataConst.START_TIME_DEFAULT);
        }
        LogTools.d(TAG, "CalSyncTask is currMonth， == %s : %s", account.getRole().getDisplayName(), taskBean.taskKey());
        // The preload applies only to the month that contains today; other months wait for the
        // network result.
        if (fetchObject != null && taskBean.taskKey().equals(CalUtils.getMonthKey(new CalendarDate()))) {
            List events = ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).
                    getEventsByFilterFromCache(fetchObject);
            // 通过缓存拿到数据之后,postEvent到界面显示
            if (events != null && !events.isEmpty()) {
                CalEventMonthProvider.cachePutInLine(CalUtils.getRoleAccountNo(account), events);
                EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_HAS_CACHE,
                        geteMailAccountInfo()).monthKey(taskBean.taskKey()));
                // 主账号重新加载数据
                LogTools.d(TAG, "CalendarServiceCore", "reloadMainCalendarList(" + (account.getRole().isMain()) + ") " + TraceUtil.INSTANCE.of(5) );
                CalendarServiceCore.INSTANCE.reloadMainCalendarList();
                return true;
            }
        }
        return false;
    }

    private boolean isCanSync() {
        return !isRunningSync;
    }

    /** Worker 线程普通方法 */
    @Override
    public void startSync(String key) {
    }

    @Override
    public void startCacheTo(String key) {
        LogTools.d(TAG, "CalSyncTask，startCacheTo: %s", key);
    }

    // 任务结束：加载数据库数据，加载数据到界面
    @Override
    public void onResult(String key, boolean success, int i) {
        // The flag is cleared before posting, so a new startSyncFetch can run even if postResult
        // returns early.
        isRunningSync = false;
        postResult(success, i);
    }

    private void postResult(boolean success, int i) {
        String roleAccountNo = CalUtils.getRoleAccountNo(accountInfo);
        LogTools.d(TAG, "同步事件的回调，postResult acc = %s ==%s, %d", roleAccountNo, success, i);
        if (success) {
            // Returning here posts no event for a successful sync.
            if (syncLoader == null) {
                LogTools.w(TAG, "同步事件的回调(syncLoader == null)");
                return;
            }
            // A task whose loader was released while it fetched (a sync's or a refresh's cacheRelease) read the
            // server before the release: it leaves the month to the load that follows the release
            if (i > 0 && !CalDataLoader.holds(accountInfo, mTaskBean.taskKey(), this)) {
                return;
            }
            // A positive i replaces the events between the bean's start and end with the collected
            // cache, then empties the cache and posts a change event. A zero or negative i posts a
            // no-change event instead.
            if (i > 0) {
                CalDataLoader.loadedCompleted(accountInfo, mTaskBean.taskKey());
                // The bounds here are the bean's start and end, possibly adjusted by
                // isTaskNeedRun, so the replaced window follows that adjustment.
                CalEventMonthProvider.replaceCacheWithTimeArea(roleAccountNo, mTaskBean.startDateTime(),
                        mTaskBean.endDateTime(), mTaskBean.getCaches());
                mTaskBean.getCaches().clear();
                EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_HAS_CHANGE
                        , geteMailAccountInfo()).monthKey(mTaskBean.taskKey()));
                // 主账号重新加载数据
                LogTools.d(TAG, "CalendarServiceCore", "reloadMainCalendarList(" + (accountInfo.getRole().isMain()) + ") " + TraceUtil.INSTANCE.of(5) );
                CalendarServiceCore.INSTANCE.reloadMainCalendarList();
                LogTools.w(TAG, "同步事件的回调(syncLoader)");
            } else {
                LogTools.w(TAG, "同步事件的回调(empty)");
                EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_NO_CHANGE,
                        geteMailAccountInfo()).monthKey(mTaskBean.taskKey()));
            }
        } else {
            LogTools.w(TAG, "同步事件的回调(failure)");
            // Failure leaves the provider's month cache and the bean's collected events as they
            // were.
            EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_FAIL
                    , geteMailAccountInfo()).monthKey(mTaskBean.taskKey()));
        }
    }
}
