/*
 * Runs read-receipt work on background threads. Outgoing receipts in ReceiptUtil.msgIDList are
 * batched per uri by dealReadedMsgRunnable into MainService.sendReceiptStateQueue, which
 * receiptSendRunnable drains through MsgManager. Incoming receipts in
 * MainService.receiveReceiptStateQueue are drained 3 seconds after startReceiptReceiveTask and
 * posted on EventBus as one event per uri. A one-shot probe re-queues
 * ReceiptUtil.receiptMsgSendMap for sending after 1, 3 or 5 minutes. Volatile running flags, set
 * by the start methods under the class lock, keep each task single, and stopTask shuts the shared
 * pool only when all three are idle.
 */
package com.talletia.softda.moa.receipt.util;

import androidx.collection.SimpleArrayMap;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.receipt.bean.ReadedReceiptMsgSendBean;
import com.talletia.softda.moa.receipt.bean.ReceiptMsgReportBean;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ReceiptMsgScheduledService{
    private static final String TAG = "ReceiptMsgScheduledService";
    private static ScheduledExecutorService receiptNotifyCacheProbeTimer;
    private static TimerTask mTimerTask;
    /**
     * Shared by the send and deal tasks; it is shut down and nulled once all three running flags
     * are false, and the next start recreates it.
     */
    private static ExecutorService fixedThreadPool;
    private static final int TASK_COUNT = 3;
    //单个上报bean中msId的数量限制
    private static final int BEAN_COUNT_LIMIT = 50;
    //回执缓存探测定时器已触发的次数
    public static int startProbeTimerCount = 0;
    /**
     * Runs only the receive task, once, after a 3 second delay; stopReceiveService discards it
     * after each run, so every round gets a new executor.
     */
    private static ScheduledExecutorService receiveService;

    /**
     * Each start method sets its flag under the class lock before submitting, so a second start
     * while the task is queued or running does nothing.
     */
    private static volatile boolean isSendRunnableRunning = false;
    private static volatile boolean isReceiveRunnableRunning = false;
    private static volatile boolean isDealReadedMsgRunnableRunning = false;
    private static TimerTask mRefreshTimerTask;

    private static void stopReceiveService() {
        if (null != receiveService) {
            // When called from the receive task, this shuts down the executor running that task;
            // the task's remaining steps do not block, so it still finishes.
            receiveService.shutdownNow();
            receiveService = null;
            UcsLog.d(TAG,"stopReceiveService receiveService stop.");
        }
        isReceiveRunnableRunning = false;
    }

    //消息回执上报
    private static Runnable receiptSendRunnable = () -> {
        UcsLog.d(TAG, "receiptSendRunnable start.");
        isSendRunnableRunning = true;
        ConcurrentLinkedQueue<ReadedReceiptMsgSendBean> sendReceiptStateQueue = MainService
                .sendReceiptStateQueue;
        ReadedReceiptMsgSendBean bean;
        try {
            // The queue's monitor is held while draining, so code that adds under the same lock,
            // such as the deal task, waits until the drain ends.
            synchronized (MainService.sendReceiptStateQueue) {
                while (!sendReceiptStateQueue.isEmpty()) {
                    bean = sendReceiptStateQueue.poll();
                    if (bean == null) {
                        continue;
                    }
                    MsgManager.getInstance().sendReadReceiptOfMsg(bean.getSessionID(), bean.getMsgIdList(),
                            bean.getUri());
                    UcsLog.d(TAG, "receiptSendRunnable result[false]" + " bean[" + bean.toString() + "]");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSendRunnableRunning = false;
            stopTask();
        }
        // Cleared before the emptiness check so the restart is not ignored; restarting before
        // stopTask leaves the flag set, so the pool stays up for the new round.
        isSendRunnableRunning = false;
        if (!sendReceiptStateQueue.isEmpty()) {
            startReceiptSendTask();
        }
        UcsLog.d(TAG, "receiptSendRunnable end.");
        stopTask();
    };

    //消息回执接收
    private static Runnable receiptReceiveRunnable = () -> {
        UcsLog.d(TAG, "receiptReceiveRunnable start.");
        isReceiveRunnableRunning = true;
        ConcurrentLinkedQueue<ReceiptMsgReportBean> receiveReceiptStateQueue = MainService.receiveReceiptStateQueue;
        //groupUri -- msgId/unReadCnt map
        SimpleArrayMap<String, List<ImMessage>> dataMap = new SimpleArrayMap<>();
        try {
            synchronized (MainService.receiveReceiptStateQueue) {
                while (!receiveReceiptStateQueue.isEmpty()) {
                    ReceiptMsgReportBean bean = receiveReceiptStateQueue.poll();
                    if (bean == null) {
                        continue;
                    }
                    UcsLog.d(TAG, "receiptReceiveRunnable bean:" + bean);
                    List<ImMessage> imMessages = new ArrayList<>();
                    Map<String, Integer> msgMap = bean.getMsgMap();
                    String uri = bean.getUri();
                    for (String id : msgMap.keySet()) {
                        int unreadCount = msgMap.get(id);
                        // Example: beans for uri A holding {m1:2} and then {m2:-1} give one list
                        // for A, with m1 at 2 and m2 clamped to 0.
                        if (unreadCount < 0) {
                            unreadCount = 0;
                        }
                        ImMessage msg = new ImMessage();
                        msg.messageId = id;
                        msg.unreadCount = unreadCount;
                        imMessages.add(msg);
                    }
                    List<ImMessage> alreadyDataList = dataMap.get(uri);
                    if (alreadyDataList == null) {
                        dataMap.put(uri, imMessages);
                    } else {
                        alreadyDataList.addAll(imMessages);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < dataMap.size(); i++) {
            NotifyMsgDataChangeEvent event = new NotifyMsgDataChangeEvent(
                    2, 1,
                    dataMap.keyAt(i), dataMap.valueAt(i), false, "RMSS_1");
            EventBus.getDefault().post(event);
        }
        // The executor is dropped before the re-check, so receipts that arrived during this run
        // wait another 3 seconds on a new executor.
        stopReceiveService();
        if (!receiveReceiptStateQueue.isEmpty()) {
            startReceiptReceiveTask();
        }
        UcsLog.d(TAG, "receiptReceiveRunnable end.");
    };

    private static Runnable dealReadedMsgRunnable = new Runnable() {
        @Override
        public void run() {
            UcsLog.d(TAG, "dealReadedMsgRunnable start.");
            isDealReadedMsgRunnableRunning = true;
            String lastUri = "";
            int msgIDCount = 0;
            ReadedReceiptMsgSendBean sendBean = new ReadedReceiptMsgSendBean();
            try {
                // The 2 second wait lets ReceiptUtil.msgIDList gather beans before batching
                // starts.
                Thread.sleep(2 * 1000);
                // Passes repeat while beans remain; sendBean, lastUri and msgIDCount carry over
                // from one pass to the next.
                while (!ReceiptUtil.msgIDList.isEmpty()) {
                    List<ReadedReceiptMsgSendBean> deleteBeanList = new ArrayList<>();
                    for (ReadedReceiptMsgSendBean bean : ReceiptUtil.msgIDList) {
                        if (bean == null) {
                            continue;
                        }
                        // A uri change, or lastUri reset at the limit, flushes the current
                        // sendBean and starts a new one; only consecutive beans are merged, so
                        // uris A, B, A yield three send beans.
                        if (!lastUri.equals(bean.getUri())) {
                            if (sendBean.getMsgIdList().size() > 0) {
                                sendBean.setMsgIdCount(sendBean.getMsgIdList().size());
                                synchronized (MainService.sendReceiptStateQueue) {
                                    ReceiptUtil.addSendBeanToQueue(sendBean);
                                }
                                Thread.sleep(400 * 2);
                                sendBean = new ReadedReceiptMsgSendBean();
                            }
                            lastUri = bean.getUri();
                            sendBean.setUri(bean.getUri());
                            sendBean.setSessionID(bean.getSessionID());
                            sendBean.setChatType(bean.getChatType());
                            sendBean.getMsgIdList().clear();
                            msgIDCount = 0;
                        }
                        if (lastUri.equals(bean.getUri())) {
                            sendBean.getMsgIdList().addAll(bean.getMsgIdList());
                            // Counts source beans merged, not msgIds; one bean may add several
                            // ids.
                            msgIDCount++;
                            deleteBeanList.add(bean);
                        }
                        // At the limit the next bean forces a flush even if it has the same uri.
                        // Example: 120 consecutive beans for one uri become send beans of 50, 50
                        // and 20, with the last flushed after the loop.
                        if (msgIDCount == BEAN_COUNT_LIMIT) {
                            lastUri = "";
                        }
                    }

                    // Removes the beans merged in this pass; the while condition then decides
                    // whether another pass runs.
                    ReceiptUtil.msgIDList.removeAll(deleteBeanList);
                    deleteBeanList.clear();
                }

                // The last, partly filled bean has no uri change to flush it, so it is queued
                // here.
                if (sendBean.getMsgIdList().size() > 0) {
                    sendBean.setMsgIdCount(sendBean.getMsgIdList().size());
                    synchronized (MainService.sendReceiptStateQueue) {
                        ReceiptUtil.addSendBeanToQueue(sendBean);
                    }
                }
                // Started before this task's flag is cleared, so the send flag is already set when
                // stopTask runs and the pool is kept.
                startReceiptSendTask();
                UcsLog.d(TAG, "dealReadedMsgRunnable end.");
            } catch (Exception ex) {
                ex.printStackTrace();
                isDealReadedMsgRunnableRunning = false;
                stopTask();
            }
            isDealReadedMsgRunnableRunning = false;
            stopTask();
        }
    };

    public static void startReceiptSendTask() {
        // Unlocked fast check on the volatile flag, repeated under the class lock so that two
        // callers cannot both submit.
        if (isSendRunnableRunning) {
            return;
        }
        synchronized (ReceiptMsgScheduledService.class) {
            if (!isSendRunnableRunning) {
                isSendRunnableRunning = true;
                ExecutorService fixedThreadPool = getFixedThreadPool();
                fixedThreadPool.execute(receiptSendRunnable);
            }
        }
    }

    public static void startReceiptReceiveTask() {
        if (isReceiveRunnableRunning) {
            return;
        }
        synchronized (ReceiptMsgScheduledService.class) {
            if (!isReceiveRunnableRunning) {
                isReceiveRunnableRunning = true;
                if (receiveService == null) {
                    receiveService = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory(TAG));
                }
                // The delay lets receipts arriving close together be drained and posted as one
                // batch.
                receiveService.schedule(receiptReceiveRunnable, 3, TimeUnit.SECONDS);
            }
        }
    }

    public static ExecutorService getFixedThreadPool() {
        if (fixedThreadPool == null) {
            fixedThreadPool = new ThreadPoolExecutor(TASK_COUNT, TASK_COUNT,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new WorkerThreadFactory(TAG));
        }
        return fixedThreadPool;
    }

    /**
     * Returns true both when the task was already running and when it has just been started.
     */
    public static boolean startDealReadedMsgTask() {
        if (isDealReadedMsgRunnableRunning) {
            UcsLog.d(TAG, "DealReadedMsgTask Running!");
            return true;
        }
        synchronized (ReceiptMsgScheduledService.class) {
            if (fixedThreadPool == null) {
                fixedThreadPool = new ThreadPoolExecutor(TASK_COUNT, TASK_COUNT,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(), new WorkerThreadFactory(TAG));
            }

            if (!isDealReadedMsgRunnableRunning) {
                isDealReadedMsgRunnableRunning = true;
                // A new dealing round cancels any pending probe and resets the count, so later
                // probes start again from the 1 minute delay.
                stopProbeTimer();
                startProbeTimerCount = 0;
                fixedThreadPool.execute(dealReadedMsgRunnable);
            }
            return true;
        }
    }

    public static void stopTask() {
        synchronized (ReceiptMsgScheduledService.class) {
            // shutdown lets submitted tasks finish; nulling the field makes the next start build a
            // new pool.
            if (!isSendRunnableRunning && !isReceiveRunnableRunning && !isDealReadedMsgRunnableRunning) {
                if (fixedThreadPool != null && !fixedThreadPool.isShutdown()) {
                    fixedThreadPool.shutdown();
                    fixedThreadPool = null;
                }
            }
        }
        // Runs outside the lock: if beans remain in msgIDList and no deal task is running, a new
        // round starts and recreates the pool if needed.
        if (!isDealReadedMsgRunnableRunning && !ReceiptUtil.msgIDList.isEmpty()) {
            UcsLog.d(TAG, "msgIDList have data, restart task");
            startDealReadedMsgTask();
        }
    }

    private static void stopRefreshInterfaceTimer() {
        if (mRefreshTimerTask != null) {
            mRefreshTimerTask.cancel();
            mRefreshTimerTask = null;
        }
    }

    private static void receiptNotifyCacheProbe(int delay) {
        if (receiptNotifyCacheProbeTimer == null) {
            receiptNotifyCacheProbeTimer = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory(TAG));
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    UcsLog.d(TAG, "receiptNotifyCacheProbeTimer start...");
                    // Counted when the probe fires, not when it is scheduled; startProbeTimer uses
                    // this count to choose the next delay.
                    startProbeTimerCount++;
                    synchronized (ReceiptUtil.receiptMsgSendMap) {
                        ConcurrentHashMap<String, ReadedReceiptMsgSendBean> receiptMsgSendMap = ReceiptUtil.receiptMsgSendMap;
                        if (receiptMsgSendMap == null || receiptMsgSendMap.isEmpty()) {
                            UcsLog.d(TAG, "receiptNotifyCacheProbe [receiptMsgSendMap is null]");
                        } else {
                            // Every cached bean is queued again for sending; nothing is removed
                            // from receiptMsgSendMap here, so a later probe queues the same beans
                            // again.
                            for (Map.Entry<String, ReadedReceiptMsgSendBean> entry : receiptMsgSendMap.entrySet()) {
                                ReadedReceiptMsgSendBean bean = entry.getValue();

                                MainService.sendReceiptStateQueue.add(bean);
                                UcsLog.d(TAG, "receiptNotifyCacheProbe bean[" + bean.toString() + "]");
                            }
                            startReceiptSendTask();
                        }
                    }
                    // The probe is one-shot: it shuts down its own executor, so a further probe
                    // needs startProbeTimer to be called again.
                    stopProbeTimer();
                }
            };
            receiptNotifyCacheProbeTimer.schedule(mTimerTask, delay, TimeUnit.MINUTES);
        }
    }

    private static void startProbeTimer() {
        stopProbeTimer();
        // Any pending probe has just been cancelled, so the new one replaces it; nothing is
        // scheduled while receiptMsgSendMap is empty.
        if (receiptNotifyCacheProbeTimer != null || ReceiptUtil.receiptMsgSendMap.isEmpty()) {
            return;
        }
        //延时(分钟)随已触发次数递增，最多探测三次
        if (startProbeTimerCount == 0) {
            // From a count of 3 on nothing is scheduled, until startDealReadedMsgTask or
            // quitService resets the count to 0.
            receiptNotifyCacheProbe(1);
        } else if (startProbeTimerCount == 1) {
            receiptNotifyCacheProbe(3);
        } else if (startProbeTimerCount == 2) {
            receiptNotifyCacheProbe(5);
        }
    }

    public static void stopProbeTimer() {
        if (receiptNotifyCacheProbeTimer != null) {
            // shutdownNow drops a scheduled probe before it runs; when the probe itself calls
            // this, it ends its own executor.
            receiptNotifyCacheProbeTimer.shutdownNow();
            receiptNotifyCacheProbeTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public static void quitService() {
        synchronized (ReceiptMsgScheduledService.class) {
            UcsLog.d(TAG, "quitService start");

            // shutdown lets submitted tasks finish, and the flags are then cleared so the next
            // starts submit again; the receive executor is not touched here.
            if (fixedThreadPool != null && !fixedThreadPool.isShutdown()) {
                fixedThreadPool.shutdown();
                fixedThreadPool = null;
            }
            isSendRunnableRunning = false;
            isReceiveRunnableRunning = false;
            isDealReadedMsgRunnableRunning = false;

            startProbeTimerCount = 0;
            stopProbeTimer();
            stopRefreshInterfaceTimer();
            UcsLog.d(TAG, "quitService end");
        }
    }
}
