/*
 * Drives the countdown of self-destructing messages held in ImUtil.snapChatMessageMap on a single
 * background thread that ticks once a second. Each tick adds one to every live message's
 * snapChatCalculatedTime and expires messages whose count reaches getSnapChatTimeLimit. It also
 * tells MainService handlers and EventBus subscribers which conversations still hold counting
 * messages. setLockScreenOffTime and setLockScreenOnTime measure each screen-off period and credit
 * the seconds of it that ticks did not count. The timer shuts itself down when the map empties or
 * a tick throws, after which startTask builds a fresh executor.
 */
package com.talletia.softda.service;

import android.os.Bundle;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.modules.message.event.SnapChatScheduleEvent;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SnapChatScheduledService
{
    public static String TAG = "SnapChatScheduledService";
    
    /**
     * True from scheduling until stop; startTask reads it to avoid a second schedule, and the
     * screen setters read it to decide whether to record times.
     */
    private static boolean isRunning = false;
    
    /**
     * Ticks counted while the screen was off; useSmallTime compares it with the wall-clock length
     * of the off period.
     */
    private static long lockScreenSecond = 0;
    
    private static boolean isScreenOff = false;
    
    private static long lockScreenOnTime = 0;
    
    private static long lockScreenOffTime = 0;
    
    /**
     * Called when the screen goes off, with a time in milliseconds. The time is kept only while
     * the timer runs, so an off period that began before startTask is never credited.
     */
    public static void setLockScreenOffTime(long time)
    {
        isScreenOff = true;
        if (isRunning)
        {
            lockScreenOffTime = time;
        }
    }
    
    /**
     * Called when the screen comes on. A credit needs both times recorded and the on time later
     * than the off time; the times and the tick count are then reset so each off period is
     * credited once.
     */
    public static void setLockScreenOnTime(long time)
    {
        isScreenOff = false;
        if (isRunning)
        {
            lockScreenOnTime = time;
            if (lockScreenOnTime > 0 && lockScreenOffTime > 0 && lockScreenOnTime > lockScreenOffTime)
            {
                useSmallTime(lockScreenOffTime, lockScreenOnTime, lockScreenSecond);
                lockScreenSecond = 0;
                lockScreenOnTime = 0;
                lockScreenOffTime = 0;
            }
        }
    }
    
    /**
     * Credits the part of the off period the ticks did not count. For example, off at 100000 ms
     * and on at 160000 ms gives 60 s; with 45 ticks counted meanwhile, 15 s are added to every
     * message. If the ticks covered the whole period, nothing is added.
     */
    private static void useSmallTime(long lockScreenOffTime, long lockScreenOnTime, long lockScreenSecond)
    {
        long lockScreenTime = lockScreenOnTime - lockScreenOffTime;
        lockScreenTime = lockScreenTime / 1000;
        if (lockScreenTime > lockScreenSecond)
        {
            lockScreenTime = lockScreenTime - lockScreenSecond;
            updateSnapCalculatedDiffTime(lockScreenTime);
        }
    }
    
    /**
     * Synchronized on the class, the same lock the tick takes for its increment, so a credit and a
     * tick never update counters at the same moment; null entries are removed on the way.
     */
    private static synchronized void updateSnapCalculatedDiffTime(long lockScreenTime)
    {
        ConcurrentHashMap<String, ImMessage> snapChatMsgMap = ImUtil.snapChatMessageMap;
        if (null == snapChatMsgMap || snapChatMsgMap.isEmpty())
        {
            return;
        }
        for (Map.Entry<String, ImMessage> entry : snapChatMsgMap.entrySet())
        {
            String mapKey = entry.getKey();
            ImMessage message = entry.getValue();
            if (null == message)
            {
                snapChatMsgMap.remove(mapKey);
                continue;
            }
            message.snapChatCalculatedTime = message.snapChatCalculatedTime + (int)lockScreenTime;
        }
    }
    
    /**
     * Created lazily by startTask and set to null by stop, so each restart gets a new executor;
     * volatile so other threads see the change.
     */
    public static volatile ScheduledExecutorService scheduExec;
    
    private static final Runnable TASK_RUNNABLE = new Runnable()
    {
        public void run()
        {
            UcsLog.d(TAG, "Task running.");
            isRunning = true;
            if (isScreenOff)
            {
                // Counts ticks that ran while the screen was off, for useSmallTime to subtract.
                lockScreenSecond++;
            }
            
            boolean allTimerPlay = true;
            
            ConcurrentHashMap<String, ImMessage> snapChatMsgMap = ImUtil.snapChatMessageMap;
            try
            {
                // An empty map ends the timer; stop shuts down the executor, which also cancels
                // this periodic task.
                if (null == snapChatMsgMap || snapChatMsgMap.isEmpty())
                {
                    isRunning = false;
                    allTimerPlay = false;
                    stop();
                    return;
                }
                Set<Map.Entry<String, ImMessage>> entries = snapChatMsgMap.entrySet();
                String senDisappearConversation = "";
                for (Map.Entry<String, ImMessage> entry : entries)
                {
                    String mapKey = entry.getKey();
                    ImMessage message = entry.getValue();
                    if (null == message)
                    {
                        snapChatMsgMap.remove(mapKey);
                        continue;
                    }
                    String sessionUri = message.getRecipientUri();
                    int snapChatCalculatedTime = message.snapChatCalculatedTime;
                    int leftTime = message.getSnapChatTimeLimit();
                    
                    // A counter at or above zero and below the limit is still live; a counter at
                    // or past the limit, or a negative one, expires in the else branch. With limit
                    // 10, a message at 9 ticks to 10 now and expires on the next tick.
                    if (snapChatCalculatedTime >= 0 && snapChatCalculatedTime < leftTime)
                    {
                        if (!SystemUtil.isNullOrEmpty(sessionUri))
                        {
                            // Prepending a comma lets the first entry match too: with list "a,b,"
                            // the search for ",b," runs over ",a,b," and finds it, so each session
                            // appears once.
                            if (("," + senDisappearConversation).indexOf("," + sessionUri + ",") < 0)
                            {
                                senDisappearConversation = senDisappearConversation + sessionUri + ",";
                            }
                        }
                        synchronized (SnapChatScheduledService.class)
                        {
                            message.snapChatCalculatedTime = (message.snapChatCalculatedTime + 1);
                        }
                    }
                    else
                    {
                        snapChatMsgMap.remove(mapKey);
                        senDisappearConversation = senDisappearConversation.replace(sessionUri + ",", "");
                        // Type 1 receipt messages are left in place; every other expired message
                        // is deleted through MsgManager under a fresh request id.
                        if (message.type != 1
                                || message.type == 1 && !message.isReceiptMsg())
                        {
                            String msgId = StringUtils.getUniqueStrId();
                            MsgManager.getInstance().delMsg(msgId, mapKey, sessionUri);
                        }
                        
                        // Every MainService handler receives the expired message's key in obj and
                        // its session uri in the bundle.
                        Message sendMsg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("sessionUri", sessionUri);
                        sendMsg.what = ConstMsgType.MSG_SNAP_CHAT_TIMER_END;
                        sendMsg.obj = mapKey;
                        sendMsg.setData(bundle);
                        MainService.sendAllMessage(sendMsg);
                        UcsLog.d(TAG, "startTask remove msgId:" + mapKey + " filePath:" + message.filePath);
                    }
                }
                
                // After the loop, the comma list names the sessions that still have counting
                // messages; it goes to the chat and image view handlers and to EventBus
                // subscribers.
                Message message = Message.obtain();
                message.what = ConstMsgType.MSG_SNAP_CHAT_TIMER;
                message.obj = senDisappearConversation;
                MainService.sendMessageByTag(message, ChatActivity.TAG);
                MainService.sendMessageByTag(message, "NewImageViewActivity");
                EventBus.getDefault().post(new SnapChatScheduleEvent(senDisappearConversation));
            }
            catch (Exception e)
            {
                isRunning = false;
                allTimerPlay = false;
                e.printStackTrace();
                
            }
            
            // Only the exception path reaches here with the flags cleared, so a normal tick keeps
            // the timer running.
            if (!isRunning || !allTimerPlay)
            {
                stop();
            }
            
        }
    };
    
    // Refresh once per second
    public static synchronized void startTask()
    {
        // isRunning is set when the timer is scheduled, so this guards against scheduling it
        // twice.
        if (isRunning)
        {
            UcsLog.d(TAG, "startTask isRunning,so return.");
            return;
        }
        UcsLog.d(TAG, "startTask begin");
        long initialDelay = 0;// 立刻启动，立刻执行
        long delay = 1;
        // A null executor means none has been made yet or stop discarded the old one.
        if (scheduExec == null)
        {
            scheduExec = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory(TAG));
        }
        // Scheduling on a shut-down executor would throw RejectedExecutionException, so that case
        // only logs.
        if (!scheduExec.isShutdown())
        {
            scheduExec.scheduleAtFixedRate(TASK_RUNNABLE, initialDelay, delay, TimeUnit.SECONDS);
            isRunning = true;
            UcsLog.d(TAG, "start timer.");
        }
        else
        {
            UcsLog.d(TAG, "scheduExec.isShutdown true，so start timer failed.");
        }
    }
    
    /**
     * Resets the screen-off bookkeeping even when no executor exists, so a stale off time cannot
     * be credited later. Shutting down cancels the periodic task, and the field is cleared so the
     * next startTask builds a new executor.
     */
    public static synchronized void stop()
    {
        isRunning = false;
        lockScreenSecond = 0;
        lockScreenOnTime = 0;
        lockScreenOffTime = 0;
        if (scheduExec != null && !scheduExec.isShutdown())
        {
            scheduExec.shutdown();
            scheduExec = null;
            UcsLog.d(TAG, "task stop.");
        }
    }
}
