/*
 * Starts a background calendar sync for one account. syncCalendarData checks the network and a
 * rate limit, then on a worker thread clears the temp tables and compares the cached date window
 * with the wanted window. From that comparison it builds an "update" task for the cached range
 * and, where needed, "getNew" tasks for the missing ranges before and after it. The task list goes
 * to CalSyncNewTask. Each task's callback posts a failure or change event, and when changes arrive
 * it also drops the month cache and reloads the calendar list.
 */
package cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.framework.data.utils.TraceUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.zmail.lib.calendar.CalendarServiceCore;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.Callback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;
import cn.com.talletia.zmail.lib.calendar.module.cload.month.CalSyncTimeIntervalTaskBean;
import cn.com.talletia.zmail.lib.calendar.module.cload.sync.CalSyncNewTask;
import cn.com.talletia.zmail.lib.calendar.module.cload.sync.CalSyncNewTaskBean;
import cn.com.talletia.zmail.lib.calendar.service.ZMailService;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>日历模块同步数据管理类</p>
 * 功能描述：为日历事件同步管理类提供以下功能：<br>
 * 提供日历事件同步服务请求
 *
 */

public class SYNCCalendarDataManager extends AppEMailAccountManager implements ISYNCCalendarDataManager{
    final String TAG = "SYNCCalendarDataManager-NewSyncLoader";
    /**
     * Created once per manager for its account; its own isCanSync result can also allow a sync.
     */
    private CalSyncNewTask syncNewTasker;
    /**
     * Epoch milliseconds before which a new sync is refused unless the tasker allows it; it starts
     * at 0, so the first call passes.
     */
    private long nextLimitUpdateTime;
    private Context mContext;

    public SYNCCalendarDataManager(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
        this.mContext = ContextProviderKt.context();
        this.syncNewTasker = new CalSyncNewTask(geteMailAccountInfo());
    }

    @Override
    public void syncCalendarData(SyncFlag syncCalendarType) {
        // Stops here when the network check returns false, before the rate limit is touched.
        if(!NetWorkUtil.noNetworkPromptProcessing(mContext)){
            return;
        }

        LogTools.d(TAG, "syncCalendarData --- isCanSync() = " + isCanSync() ,new Object[0]);
        if(!isCanSync()){
            return;
        }
        // The limit is set before the thread starts, so a second call right after is blocked. For
        // example, if period were 300, syncs would be refused until now + 300000 ms. The 1000L
        // keeps the product in long arithmetic.
        nextLimitUpdateTime = System.currentTimeMillis() + ZMailService.period * 1000L;

        //开启后台线程进行网络请求
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Clearing runs first on the same worker thread, so the fetch always starts after
                // it.
                clearCalendarTempTable();
                syncDataStart();
            }
        });

    }

    /**
     * 同步数据
     */
    private void syncDataStart() {
        String localDater1 = CalendarSyncDataUtil.getLocalDataStartTime();
        String localDater2 = CalendarSyncDataUtil.getLocalDataEndTime();
        String localDater3 = CalendarSyncDataUtil.getLocalDataLastUpdateTime();
        String remoteDater1 = CalendarSyncDataUtil.getLocalValidEarliestDateTime(geteMailAccountInfo());
        String remoteDater2 = CalendarSyncDataUtil.getLocalValidNewestDateTime();

        // Taken before the default is applied, so a missing last-update time marks the update task
        // with isSyncNew(true).
        boolean needSyncLud = TextUtils.isEmpty(localDater3);
        if (TextUtils.isEmpty(localDater3)) {
            localDater3 = DataConst.START_TIME_DEFAULT;
        }

        LogTools.w(TAG, "需要补充状态更新的数据时段\n\t已缓存:(%s - %s), LUD: %s \n\t需缓存:(%s - %s)",localDater1,localDater2,localDater3,remoteDater1,remoteDater2);

        // Empty cached bounds take the wanted bounds. On a first sync neither check below adds a
        // task, and only the update task is built.
        localDater1 = (TextUtils.isEmpty(localDater1)) ? remoteDater1 : localDater1;
        localDater2 = (TextUtils.isEmpty(localDater2)) ? remoteDater2 : localDater2;

        List<ITaskBean> taskList = new ArrayList<>();
        if (!remoteDater1.equals(localDater1)) {
            // When compareDate(remote, local) is true, the range from the wanted start to the
            // cached start is fetched as new. Otherwise the cached start is moved to the wanted
            // start, which narrows the update range.
            if (DateFormatUtil.compareDate(remoteDater1, localDater1)) {
                LogTools.d(TAG, "需要补充之前的数据: " + remoteDater1 + " => " + localDater1,new Object[0]);
                taskList.add(buildTask("getNew-Before", remoteDater1, localDater1, DataConst.START_TIME_DEFAULT).isSyncNew(true)) ;
            } else {
                localDater1 = remoteDater1;
            }
        }

        // There is no else here, so a cached end past the wanted end is kept as the update range's
        // end.
        if (!remoteDater2.equals(localDater2)
                && DateFormatUtil.compareDate(localDater2, remoteDater2)) {
            LogTools.d(TAG, "需要补充之后的数据: " + localDater2 + " => " + remoteDater2,new Object[0]);
            taskList.add(buildTask("getNew-After", localDater2, remoteDater2, DataConst.START_TIME_DEFAULT).isSyncNew(true)) ;
        }

        // 设置第一个为update任务，其他的为getNew
        taskList.add(0, buildTask("update", localDater1, localDater2, localDater3).isSyncNew(needSyncLud));

        syncNewTasker.startSyncFetch(taskList);
    }

    CalSyncTimeIntervalTaskBean buildTask(String keyTag, String startTime, String endTime, String ludTime) {
        // The task key reads like "update:<start>-<end>". The last-update time passes through
        // DateFormatUtil.getStrTimeAddSecond before the task gets it.
        return new CalSyncNewTaskBean(String.format("%s:%s-%s", keyTag, startTime, endTime), startTime,endTime,DateFormatUtil.getStrTimeAddSecond(ludTime))
                .addCallback(new Callback() {
                    @Override
                    public void onResult(String keyId, boolean result, int updNum) {
                        LogTools.d(TAG, "同步事件的回调， key = %s == %s, %d", new Object[]{keyId, result, updNum});
                        // A failure posts SYNCDATA_FAIL. A success with zero updates posts
                        // nothing.
                        if (!result) {
                            postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_FAIL, geteMailAccountInfo()));
                        } else if (updNum > 0){
                            // The month cache for this account is dropped before the reload and
                            // the change event, so listeners read fresh data.
                            CalEventMonthProvider.cacheRelease(CalUtils.getRoleAccountNo(geteMailAccountInfo()));
                            if(geteMailAccountInfo() != null){
                                LogTools.d(TAG, "CalendarServiceCore reloadMainCalendarList() " + TraceUtil.INSTANCE.of(5), new Object[0]);
                                CalendarServiceCore.INSTANCE.reloadMainCalendarList();
                            }
                            postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_HAS_CHANGE, geteMailAccountInfo()));
                        }
                    }
                });
    }


    /**
     * <p>判断是否能够更新事件数据</p>
     */
    private boolean isCanSync() {
        // Either condition alone is enough: the time limit has passed, or the tasker reports it
        // can sync.
        return (nextLimitUpdateTime < System.currentTimeMillis() || syncNewTasker.isCanSync());
    }

    /**
     * <p>清理各个日历事件信息临时表</p>
     */
    public void clearCalendarTempTable() {
        // The five clears run in sequence on the caller's thread, which in syncCalendarData is the
        // worker thread.
        this.clearEventTempTable();
        this.clearEventTypeTempTable();
        this.clearEventMailRefTempTable();
        this.clearRemindTempTable();
        this.clearEventInviteTempTable();
    }
    /**
     * <p>清理日历事件与邮件关联临时表</p>
     */
    public void clearEventMailRefTempTable() {
    }
    /**
     * <p>清理日历事件临时表</p>
     */
    public void clearEventTempTable() {
    }
    /**
     * <p>清理日历事件分类临时表</p>
     */
    public void clearEventTypeTempTable() {
    }
    /**
     * <p>清理日历提醒临时表</p>
     */
    public void clearRemindTempTable() {
    }


    /**
     * <p>清理日历事件邀请临时表</p>
     */
    private void clearEventInviteTempTable() {
    }
}
