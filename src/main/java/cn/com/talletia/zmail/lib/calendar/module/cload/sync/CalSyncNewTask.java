/*
 * Runs calendar sync tasks for one account one after another through a single MonthSyncor that
 * chains the event, mail-reference, invite, takeup and reminder loaders. startSyncFetch(List)
 * accepts a batch only when there is network and no batch is running, queues it and starts the
 * first task. Each task's result callback writes the task's caches for its time range, notifies
 * the task's own callback, then calls startSyncFetch() again. That call starts the next queued
 * task, so only one task loads at a time. The isRunningSync flag is the shared state: set when a
 * batch starts and cleared only when the chain stops.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.sync;

import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.MonthSyncor;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncProgressCallback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @brief 同步器 任务队列 类
 */
public class CalSyncNewTask {

    private final String TAG;

    /**
     * Built once per account in the constructor, so every task runs the same loader chain.
     */
    private MonthSyncor syncLoader;

    /**
     * Holds the tasks still waiting; the chain drains it one task per completed result.
     */
    private LinkedBlockingQueue<ITaskBean> taskQueues = new LinkedBlockingQueue<>();

    /**
     * Cleared when the queue is empty, when poll returns null or when the network check fails
     * mid-chain; in that last case the remaining tasks stay queued.
     */
    private boolean isRunningSync = false;
    private EMailAccountInfo accountInfo;

    public CalSyncNewTask(EMailAccountInfo mailAccountInfo) {
        TAG = "CalSyncNewTask";
        this.accountInfo = mailAccountInfo;

        LogTools.d(TAG, "CalSyncTask initial， " + CalUtils.getRoleAccountNo(mailAccountInfo));
        // The loaders are added in this order, and syncNextAfterCompleted(false) is set on all but
        // the reminder loader.
        syncLoader = new MonthSyncor(CalUtils.getRoleAccountNo(mailAccountInfo))
                .addLoader(new CalEventNewSyncLoader(geteMailAccountInfo()).syncNextAfterCompleted(false))
                .addLoader(new CalEventRefMailNewSyncLoader(mailAccountInfo).syncNextAfterCompleted(false))
                .addLoader(new CalEventInviteNewSyncLoader(mailAccountInfo).syncNextAfterCompleted(false))
                .addLoader(new CalTakeupNewSyncLoader(mailAccountInfo).syncNextAfterCompleted(false))
                .addLoader(new CalRemindNewSyncLoader(geteMailAccountInfo()));
    }


    private EMailAccountInfo geteMailAccountInfo() {
        return accountInfo;
    }


    public void startSyncFetch(List<ITaskBean> taskBeansList) {
        // An empty batch returns before the flag or the queue is touched.
        if (taskBeansList.isEmpty()) return;
        LogTools.d(TAG, "startSyncFetch --- isCanSync: " + isCanSync() + " ，isRunningSync = " + isRunningSync + " , " + taskBeansList.size());
        if (!NetWorkUtil.noNetworkPromptProcessing(ContextProviderKt.context())) return;
        // A batch that arrives while another is running is dropped, not queued.
        if (!isCanSync()) return;

        isRunningSync = true;
        // 将任务添加任务队列并加入同步工作组
        for (ITaskBean taskBean : taskBeansList) {
            try {
                // The queue is unbounded, so put does not wait; an interrupt only prints and skips
                // that one task.
                taskQueues.put(taskBean);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        startSyncFetch();
    }

    /**
     * Package-private and reentered from each task's onResult, so tasks run strictly in sequence.
     */
    void startSyncFetch() {
        if (taskQueues.isEmpty()) {
            isRunningSync = false;
            return;
        }
        final ITaskBean taskBean = taskQueues.poll();
        if (taskBean == null) {
            isRunningSync = false;
            return;
        }

        if (!NetWorkUtil.noNetworkPromptProcessing(ContextProviderKt.context())) {
            isRunningSync = false;
            return;
        }

        LogTools.d(TAG, "syncCalendarData --- %s", taskBean);
        syncLoader.load(taskBean, new ISyncProgressCallback() {
            @Override
            public void onResult(String tag, boolean isSuccess, int syncCurrentLoaderResult) {
                //同步完成后，数据缓存
                // written before the callback, whose release and reload of the month list then come after it
                CalEventMonthProvider.replaceCacheWithTimeArea(CalUtils.getRoleAccountNo(accountInfo),
                        taskBean.startDateTime(), taskBean.endDateTime(), taskBean.getCaches());
                if(taskBean.getCallback()!=null){
                    taskBean.getCallback().onResult(taskBean.taskKey(),isSuccess,syncCurrentLoaderResult);
                }
                // The next task is started before the completion log line below is written.
                startSyncFetch();
                LogTools.w(TAG, "syncCalendarData onResult(%s)--- %s, %s [%s - %s]", taskBean.taskKey(), tag, isSuccess, taskBean.startDateTime(), taskBean.endDateTime());
            }

            @Override
            public void startSync(String accountNo) {
            }

            @Override
            public void startCacheTo(String dbName) {
                LogTools.d(TAG, "syncCalendarData，startCacheTo: %s [%s - %s]",
                        dbName, taskBean.startDateTime(), taskBean.endDateTime());

            }
        });
    }

    public boolean isCanSync() {
        return !isRunningSync;
    }

}
