/*
 * Batches per-session message and session changes and flushes them from a one-shot, single-thread
 * scheduled task, so listeners get grouped EventBus events instead of one event per message.
 * putNotifyMessageCache files each message under its session URI in a received or sent map and may
 * mark the session for a system notification. replaceMapMsg swaps an already queued copy of a
 * message, matched by id, carrying over image fields the copy had filled in. Both start the timer
 * when none is running; its task posts events per session, shows notifications for marked sessions
 * that pass its filters, clears the maps, then shuts down and restarts if entries arrived
 * meanwhile.
 */
package com.talletia.softda.modules.message.chat.timer;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.chatbox.data.ChatBoxDataCache;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.NotifySessionDataChangeEvent;
import com.talletia.softda.sdk.message.bean.MsgBox;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * All state is static, so every caller shares the same three queues and the same timer; each map
 * is locked on itself whenever its lists are changed or walked.
 */
public class MsgArrivedNotifyTask {

    private static final String TAG = "MsgArrivedNotifyTask";

    // 定时通知间隔(单位ms)
    private static final int TIMER_INTERVAL = 2000;

    /**
     * Received messages per session URI waiting for the next flush. The lists are plain
     * ArrayLists, so they are read or changed only while holding this map's lock.
     */
    private static ConcurrentHashMap<String, List<ImMessage>> messageArrivedMap = new ConcurrentHashMap<>();
    /**
     * Sessions to raise a system notification for, keyed by session URI; a later put for the same
     * URI replaces the earlier snapshot, so one flush shows at most one notification per session.
     */
    private static ConcurrentHashMap<String, SessionSnapShot> sessionNeedNotifyMap = new ConcurrentHashMap<>();
    /**
     * Messages sent by the user (direction 2 or 3) per session URI, flushed with their own event
     * codes, separate from received messages.
     */
    private static ConcurrentHashMap<String, List<ImMessage>> messageSendMap = new ConcurrentHashMap<>();
    /**
     * Non-null while a flush is scheduled or running. It is volatile because callers test it
     * without a lock and the timer thread sets it back to null.
     */
    private static volatile ScheduledExecutorService messageTimer = null;
    /**
     * Start time of the previous flush, compared with the current time to choose an immediate or a
     * 2-second delayed run.
     */
    private static Date msgArrivedNotifyPreDate = new Date(System.currentTimeMillis());

    /**
     * 替换列表中已经存在的消息，方便提示渐显功能刷新数据----新消息Map 会话Map ,同时添加消息入队到新消息列表
     *
     * @param sessionUri 会话标识
     * @param message    消息
     * @param session    会话概览
     * @return 是否替换了已存在的消息
     */
    private static boolean replaceArrivedMapMsg(String sessionUri, ImMessage message, SessionSnapShot session) {
        // Becomes true only when a queued copy with the same id is replaced; a newly queued
        // message still returns false.
        boolean updateSucess = false;
        if (message == null) {
            UcsLog.d(TAG, "replaceArrivedMapMsg msg is null");
            return updateSucess;
        }
        UcsLog.d(TAG, "replaceArrivedMapMsg start msg :" + message.messageId + " sessionUri:" + sessionUri
                + "msgType:" + message.messageType);

        // sessionUri 为该消息所属的session uri。 session为该消息的会话概览
        if (TextUtils.isEmpty(sessionUri) || session == null) {
            // session must not null
            UcsLog.d(TAG, "replaceArrivedMapMsg sessionUri or session is null");
            return false;
        }
        // Only message types 20, 8 and 35 may create new entries, mark the session or start the
        // timer; any other type can only replace a copy already queued.
        boolean isNeedNotifyMsg = false;
        if (message.messageType == 20
                || message.messageType == 8
                || message.messageType == 35) {
            isNeedNotifyMsg = true;
        }
        synchronized (messageArrivedMap) {
            // 1、更新消息集合和 新增消息集合
            List<ImMessage> existMsgLists = messageArrivedMap.get(sessionUri);
            if (existMsgLists != null) {
                ImMessage existsMsg = null;
                for (ImMessage msg : existMsgLists) {
                    // Matching is by messageId; queued messages with a null or empty id never
                    // match.
                    if (null != msg && !TextUtils.isEmpty(msg.messageId) && msg.messageId.equals(message.messageId)) {// 判断之前有没有缓存
                        existsMsg = msg;
                        break;
                    }
                }
                if (existsMsg != null) {
                    // For image messages the incoming message inherits the decrypted URLs, display
                    // size, long picture and content from the queued copy wherever its own are
                    // empty or zero, so a later update with fewer fields does not blank an image
                    // already shown.
                    if (existsMsg.isImgMsg()) {
                        if (!TextUtils.isEmpty(existsMsg.getImgSmallDecryptUrl())
                                && TextUtils.isEmpty(message.getImgSmallDecryptUrl())) {
                            message.setImgSmallDecryptUrl(existsMsg.getImgSmallDecryptUrl());
                        }
                        if (!TextUtils.isEmpty(existsMsg.getImgBigDecryptUrl()) && TextUtils.isEmpty(message.getImgBigDecryptUrl())) {
                            message.setImgBigDecryptUrl(existsMsg.getImgBigDecryptUrl());
                        }
                        if (existsMsg.getImageShowWidth() != 0 && message.getImageShowWidth() == 0) {
                            message.setImageShowWidth(existsMsg.getImageShowWidth());
                        }
                        if (existsMsg.getImageShowHeight() != 0 && message.getImageShowHeight() == 0) {
                            message.setImageShowHeight(existsMsg.getImageShowHeight());
                        }
                        if (!existsMsg.longPicIsNull() && message.longPicIsNull()) {
                            message.setLongPic(existsMsg.getLongPic());
                        }
                        if (existsMsg.isImgHadContent() && !message.isImgHadContent()) {
                            message.content = existsMsg.content;
                        }
                    } else if (existsMsg.sdkMsgType == 30) {
                        // 跟新附件相关字段，防止闪一下缩成一团。
                        existsMsg.multiThumbnailImageLocalPathOfSubMsg = message.multiThumbnailImageLocalPathOfSubMsg;
                        // For sdkMsgType 30 the copying runs the other way: the queued copy takes
                        // the incoming sub-message attachment fields.
                        existsMsg.multiSubMsgInfoOfNeedQueryAttachServerpath = message.multiSubMsgInfoOfNeedQueryAttachServerpath;
                        existsMsg.multiContentForShowOfSubMsg = message.multiContentForShowOfSubMsg;
                        existsMsg.multiServerAttachPathOfSubMsg = message.multiServerAttachPathOfSubMsg;
                        existsMsg.multiAttachTransStatusOfSubMsg = message.multiAttachTransStatusOfSubMsg;
                        existsMsg.multiAttachLocalPathOfSubMsg = message.multiAttachLocalPathOfSubMsg;
                        existsMsg.multiMsgTypeOfSubMsg = message.multiMsgTypeOfSubMsg;
                        existsMsg.multiLargeImageServerPathOfSubMsg = message.multiLargeImageServerPathOfSubMsg;
                        existsMsg.multiOriginImageServerPathOfSubMsg = message.multiOriginImageServerPathOfSubMsg;
                        existsMsg.multiOriginAttachLocalPathOfSubMsg = message.multiOriginAttachLocalPathOfSubMsg;
                        existsMsg.multiLargeImageDownloadSizeOfSubMsg = message.multiLargeImageDownloadSizeOfSubMsg;
                        existsMsg.multiOriginImageDownloadSizeOfSubMsg = message.multiOriginImageDownloadSizeOfSubMsg;
                    }

                    // The incoming message takes the old one's place at the end of the list, so
                    // its order among the session's queued messages moves to last.
                    existMsgLists.remove(existsMsg);
                    existMsgLists.add(message);
                    updateSucess = true;
                } else {
                    // An unknown id in an existing list is appended only for the notifiable types;
                    // other types are dropped here.
                    if (isNeedNotifyMsg) {
                        existMsgLists.add(message);
                    }
                }
            } else {
                // With no list for the session and a non-notifiable type, it returns at once
                // without touching the session map or the timer.
                if (!isNeedNotifyMsg) {
                    return false;
                }
                existMsgLists = new ArrayList<>();
                existMsgLists.add(message);
                messageArrivedMap.put(sessionUri, existMsgLists);
            }
        }
        // 2、更新会话集合
        synchronized (sessionNeedNotifyMap) {
            // Notifiable messages mark the session unless it is a subscribed public account, i.e.
            // sessionType 2 and listed as subscribed.
            if (isNeedNotifyMsg) {
                // 公众订阅号不需要更新会话。
                if (session.sessionType != 2
                        || !PsModuleDatacache.isSubscribePubAccount(sessionUri)) {
                    sessionNeedNotifyMap.put(sessionUri, session);
                    MessageHelper.updateSessionCacheWhenAttachDownload(session);
                }
            } else {
                // Other types only refresh a session that is already marked, and only when the new
                // snapshot has content, so the pending notification shows the latest text.
                if (sessionNeedNotifyMap.containsKey(session.sessionUri)
                        && sessionNeedNotifyMap.get(sessionUri) != null) {
                    if (!TextUtils.isEmpty(session.content)) {
                        sessionNeedNotifyMap.put(session.sessionUri, session);
                    }
                }
            }
        }
        // 3、开启定时器
        if (isNeedNotifyMsg && messageTimer == null && sessionNeedNotifyMap.size() > 0) {
            messageArrivedTipsStartTimer();
        }
        return updateSucess;
    }

    /**
     * Same id-based replacement on the sent-messages map, including the carry-over of image
     * fields, but it never adds a message; it returns true only when a queued copy was replaced.
     */
    private static boolean replaceSendMapMsg(String sessionUri, ImMessage message) {
        synchronized (messageSendMap) {
            List<ImMessage> msgLists = messageSendMap.get(sessionUri);
            if (msgLists != null) {
                ImMessage existsMsg = null;
                for (ImMessage msg : msgLists) {
                    if (null != msg && !TextUtils.isEmpty(msg.messageId) && msg.messageId.equals(message.messageId)) {// 判断之前有没有缓存
                        existsMsg = msg;
                        break;
                    }
                }
                if (existsMsg != null) {
                    if (existsMsg.isImgMsg()) {
                        if (!TextUtils.isEmpty(existsMsg.getImgSmallDecryptUrl())
                                && TextUtils.isEmpty(message.getImgSmallDecryptUrl())) {
                            message.setImgSmallDecryptUrl(existsMsg.getImgSmallDecryptUrl());
                        }
                        if (!TextUtils.isEmpty(existsMsg.getImgBigDecryptUrl()) && TextUtils.isEmpty(message.getImgBigDecryptUrl())) {
                            message.setImgBigDecryptUrl(existsMsg.getImgBigDecryptUrl());
                        }
                        if (existsMsg.getImageShowWidth() != 0 && message.getImageShowWidth() == 0) {
                            message.setImageShowWidth(existsMsg.getImageShowWidth());
                        }
                        if (existsMsg.getImageShowHeight() != 0 && message.getImageShowHeight() == 0) {
                            message.setImageShowHeight(existsMsg.getImageShowHeight());
                        }
                        if (!existsMsg.longPicIsNull() && message.longPicIsNull()) {
                            message.setLongPic(existsMsg.getLongPic());
                        }
                        if (existsMsg.isImgHadContent() && !message.isImgHadContent()) {
                            message.content = existsMsg.content;
                        }
                    } else if (existsMsg.sdkMsgType == 30) {
                        // 跟新附件相关字段，防止闪一下缩成一团。
                        existsMsg.multiThumbnailImageLocalPathOfSubMsg = message.multiThumbnailImageLocalPathOfSubMsg;
                        existsMsg.multiSubMsgInfoOfNeedQueryAttachServerpath = message.multiSubMsgInfoOfNeedQueryAttachServerpath;
                        existsMsg.multiContentForShowOfSubMsg = message.multiContentForShowOfSubMsg;
                        existsMsg.multiServerAttachPathOfSubMsg = message.multiServerAttachPathOfSubMsg;
                        existsMsg.multiAttachTransStatusOfSubMsg = message.multiAttachTransStatusOfSubMsg;
                        existsMsg.multiAttachLocalPathOfSubMsg = message.multiAttachLocalPathOfSubMsg;
                        existsMsg.multiMsgTypeOfSubMsg = message.multiMsgTypeOfSubMsg;
                        existsMsg.multiLargeImageServerPathOfSubMsg = message.multiLargeImageServerPathOfSubMsg;
                        existsMsg.multiOriginImageServerPathOfSubMsg = message.multiOriginImageServerPathOfSubMsg;
                        existsMsg.multiOriginAttachLocalPathOfSubMsg = message.multiOriginAttachLocalPathOfSubMsg;
                        existsMsg.multiLargeImageDownloadSizeOfSubMsg = message.multiLargeImageDownloadSizeOfSubMsg;
                        existsMsg.multiOriginImageDownloadSizeOfSubMsg = message.multiOriginImageDownloadSizeOfSubMsg;
                    }
                    UcsLog.d(TAG, "replaceSendMapMsg existsMsg:" + message);
                    msgLists.remove(existsMsg);
                    msgLists.add(message);
                    return true;
                }
            } else {
                return false;
            }
            // The session has a list but no message with this id.
            return false;
        }
    }

    /**
     * 判断map里面是否存在某条消息---发送消息 或 新消息 Map 通过消息id来判断
     *
     * @param sessionUri 会话标识
     * @param message    要判断的消息
     * @param session    会话概览
     * @return 成功标识
     */
    public static boolean replaceMapMsg(String sessionUri, ImMessage message, SessionSnapShot session) {
        // The received map is tried first and the sent map only if nothing was replaced there. A
        // false from the first step may still mean the message was newly queued there, yet the
        // sent map is searched anyway. Any exception is printed and reported as false.
        try {
            // 1、替换新消息中已经存在的消息
            boolean replaceSucess = replaceArrivedMapMsg(sessionUri, message, session);
            if (!replaceSucess) {
                // 2、替换发送消息中已经存在的消息
                replaceSucess = replaceSendMapMsg(sessionUri, message);
            }
            return replaceSucess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 会话定时器--启动一次性定时任务（距上次启动超过2秒则立即执行，否则延迟2秒），将集合中缓存的消息和会话通过EventBus通知消息模块更新数据
     */
    private synchronized static void messageArrivedTipsStartTimer() {
        // Locks on the class so two callers cannot build executors at once. Example: previous
        // start at 10000 ms, now 11500 ms, gap 1500 is below 2000, so the task runs at 13500. A
        // gap of 2500 runs it at once. The previous-start time is updated on every start.
        UcsLog.d(TAG, "messageArrivedTipsStartTimer    create...");
        // Checked again under the class lock because callers test messageTimer without holding it.
        if (messageTimer != null) {
            return;
        }
        boolean canIntervalTwoSecond = false;

        // 精确到ms
        Date curDate = new Date(System.currentTimeMillis());
        // Despite its name this holds milliseconds, compared against 2000.
        long seconds = curDate.getTime() - msgArrivedNotifyPreDate.getTime();
        msgArrivedNotifyPreDate = curDate;
        if (seconds >= 2000) {
            canIntervalTwoSecond = true;
            UcsLog.d(TAG, "messageArrivedTipsStartTimer interval[" + seconds + "]");
        }

        // A fresh single-thread executor is built for each start and shut down by its own task
        // after one run.
        messageTimer = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory("MsgArrivedNotifyTask"));

        // The TimerTask serves only as a Runnable for the executor; its cancel() below merely
        // marks the task, and the executor itself is stopped further down.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                UcsLog.d(TAG, "messageArrivedTipsStartTimer    start... msgMap isEmpty:" + messageArrivedMap.isEmpty()
                        + " notifyMap isEmpty:" + sessionNeedNotifyMap.isEmpty());
                // 有需要更新的收到消息
                if (!messageArrivedMap.isEmpty()) {
                    // Each event carries the session's list as it stands; clear() afterwards only
                    // drops the map entries, the lists themselves are not emptied.
                    Iterator<Map.Entry<String, List<ImMessage>>> entries = messageArrivedMap.entrySet().iterator();
                    synchronized (messageArrivedMap) {
                        while (entries.hasNext()) {
                            Map.Entry<String, List<ImMessage>> entry = entries.next();
                            List<ImMessage> msgs = entry.getValue();
                            String sessionUri = entry.getKey();
                            NotifyMsgDataChangeEvent event = new NotifyMsgDataChangeEvent(3,
                                    0, sessionUri, msgs, true, "MNT_1");
                            // Only the last session's event asks for the session view to refresh,
                            // so the list view is redrawn once per flush rather than once per
                            // session.
                            if (!entries.hasNext()) {
                                event.setUpdateSessionView(true);
                            }
                            EventBus.getDefault().post(event);
                        }
                        messageArrivedMap.clear();
                    }
                }

                if (!sessionNeedNotifyMap.isEmpty()) {
                    // Screen state and the notification detail setting are read once per flush; a
                    // setting of "1" selects detailed notifications.
                    boolean isScreenLightOn = MoaGlobalVarManager.isScreenLightOn();
                    String ns = MainService.getNotifDetSet();
                    boolean isDetail = "1".equals(ns);
                    synchronized (sessionNeedNotifyMap) {
                        Iterator<Map.Entry<String, SessionSnapShot>> entries = sessionNeedNotifyMap.entrySet().iterator();
                        UcsLog.d(TAG, "messageArrivedTipsStartTimer    isDetail=" + isDetail);
                        // 设置显示详细内容
                        if (isDetail) {
                            while (entries.hasNext()) {
                                Map.Entry<String, SessionSnapShot> entry = entries.next();
                                SessionSnapShot shot = entry.getValue();
                                UcsLog.d(TAG, "messageArrivedTipsStartTimer   session.uri=" + shot.sessionUri);
                                SessionSnapShot lastSession = MessageHelper.getFromSessionCache(shot.sessionUri);
                                // Skips sessions whose cached snapshot already shows this message
                                // with zero unread, meaning it was read meanwhile, and sessions
                                // whose cached latest message is of type 20, 8 or 35 with empty
                                // content.
                                if ((lastSession != null && (shot.msgId.equals(lastSession.msgId)) && lastSession.getShowUnreadNum() == 0)
                                        || (lastSession != null && (lastSession.messageType == 20 ||
                                        lastSession.messageType == 8
                                        || lastSession.messageType == 35)
                                        && TextUtils.isEmpty(lastSession.content))) {
                                    continue;
                                }
                                MsgBox msgBox = ChatBoxDataCache.getMsgBox();
                                // Also skips sessions held in the chat box while the box is
                                // supported and its isMute is not "0", and the session currently
                                // open while the screen is on.
                                if ((MessageHelper.getUserMsgBoxSupport() && msgBox != null && !"0".equals(msgBox.isMute)
                                        && MessageHelper.getChatBoxList().contains(shot.sessionUri))
                                        || (isScreenLightOn && shot.sessionUri.equals(MessageHelper.getCurrentSessionUri()))) {
                                    continue;
                                }
                                // Each remaining session gets its own asynchronous notification
                                // task, with the detail flag true in this branch.
                                ShowNotificationAsyncTask showAsyncTask = new ShowNotificationAsyncTask(MoaGlobalVarManager.getAppContext(),
                                        shot, true);
                                showAsyncTask.execute();
                            }
                        } else {
                            // Same filters as the detailed branch, but the notification is built
                            // with the detail flag false.
                            while (entries.hasNext()) {
                                Map.Entry<String, SessionSnapShot> entry = entries.next();
                                SessionSnapShot session = entry.getValue();
                                SessionSnapShot lastSession = MessageHelper.getFromSessionCache(session.sessionUri);
                                if ((lastSession != null && (session.msgId.equals(lastSession.msgId)) && lastSession.getShowUnreadNum() == 0)
                                        || (lastSession != null && (lastSession.messageType == 20 ||
                                        lastSession.messageType == 8
                                        || lastSession.messageType == 35)
                                        && TextUtils.isEmpty(lastSession.content))) {
                                    continue;
                                }
                                MsgBox msgBox = ChatBoxDataCache.getMsgBox();
                                if ((MessageHelper.getUserMsgBoxSupport() && msgBox != null && !msgBox.isMute.equals("0")
                                        && MessageHelper.getChatBoxList().contains(session.sessionUri))) {
                                    continue;
                                }
                                if (isScreenLightOn && session.sessionUri.equals(MessageHelper.getCurrentSessionUri())) {
                                    UcsLog.d(TAG, "messageArrivedTipsStartTimer  currentUri=" + MessageHelper.getCurrentSessionUri());
                                    continue;
                                }
                                ShowNotificationAsyncTask showAsyncTask = new ShowNotificationAsyncTask(MoaGlobalVarManager.getAppContext(),
                                        session, false);
                                showAsyncTask.execute();
                            }
                        }

                        // 清空待通知会话标识
                        sessionNeedNotifyMap.clear();
                    }
                }

                // Sent messages use event codes 1 and 2 where received ones use 3 and 0, and the
                // last session again triggers the single session-view refresh.
                if (!messageSendMap.isEmpty()) {
                    Iterator<Map.Entry<String, List<ImMessage>>> entries = messageSendMap.entrySet().iterator();
                    synchronized (messageSendMap) {
                        while (entries.hasNext()) {
                            Map.Entry<String, List<ImMessage>> entry = entries.next();
                            List<ImMessage> msgs = entry.getValue();
                            String sessionUri = entry.getKey();
                            NotifyMsgDataChangeEvent event = new NotifyMsgDataChangeEvent(1,
                                    2, sessionUri, msgs, true, "MNT_2");
                            if (!entries.hasNext()) {
                                event.setUpdateSessionView(true);
                            }
                            EventBus.getDefault().post(event);
                        }
                        messageSendMap.clear();
                    }
                }
                this.cancel();
                // Locks the same class monitor as the synchronized start method, so stopping and
                // restarting cannot interleave with a caller starting a timer.
                synchronized (MsgArrivedNotifyTask.class) {
                    if (messageTimer != null) {
                        messageTimer.shutdownNow();
                        messageTimer = null;
                        UcsLog.d(TAG, "messageTimer stop.");
                    }
                    // Anything queued after a map was cleared starts another run. Because the
                    // previous start time was set when this run began, a flush that began at 10000
                    // ms and ends at 10300 ms sees a 300 ms gap and runs again at 12300 ms.
                    if (!messageArrivedMap.isEmpty() || !sessionNeedNotifyMap.isEmpty() || !messageSendMap.isEmpty()) {
                        messageArrivedTipsStartTimer();
                    }
                }
            }
        };

        // A zero delay runs the flush at once; otherwise it waits two seconds, letting further
        // messages join the same batch.
        if (canIntervalTwoSecond) {
            messageTimer.schedule(task, 0, TimeUnit.SECONDS);
        } else {
            messageTimer.schedule(task, 2, TimeUnit.SECONDS);
        }
    }


    /**
     * 缓存会话的最新消息首页，在特定时间归批量处理，通知到首页（避免下层向上层频繁通知状态变化）
     *
     * @param imMessage --消息
     * @param lastSession --最新session显示属性
     */
    public static void putNotifyMessageCache(ImMessage imMessage, SessionSnapShot lastSession) {
        // A null message or a null session makes the call do nothing.
        if (null == imMessage || null == lastSession) {
            return;
        }
        UcsLog.i(TAG, "putNotifyMessageCache imMessage:" + imMessage.messageId + " session:" + lastSession.sessionUri);

        boolean isNewMsg = true;
        boolean isNeedNotifyMsg = false;
        String sessionUri = lastSession.sessionUri;
        // Keeps whichever snapshot has the latest unread time among the argument, the
        // already-marked one and the session cache. Example: argument 100, marked 150 and cache
        // 120 leave the marked snapshot with 150.
        SessionSnapShot sessionFromNotify = sessionNeedNotifyMap.get(sessionUri);
        SessionSnapShot sessionFromCache = MessageHelper.getFromSessionCache(sessionUri);
        // 取未读时间最新的会话
        if (null != sessionFromNotify && lastSession.getLastUnreadTime() < sessionFromNotify.getLastUnreadTime()) {
            lastSession = sessionFromNotify;
        }
        if (null != sessionFromCache && lastSession.getLastUnreadTime() < sessionFromCache.getLastUnreadTime()) {
            lastSession = sessionFromCache;
        }
        // The cases the log names as read sync and recall success only update the session and
        // never enter the message queues.
        if (imMessage.sdkMsgType == 16
                || imMessage.fileState == 3) {
            UcsLog.d(TAG, "putNotifyMessageCache MSG_TYPE_READ_SYNC or RECALL_SUCCESS sdkMsgType:" + imMessage.sdkMsgType);
            // A session with nothing unread loses its system notification.
            if (lastSession.getShowUnreadNum() == 0) {
                MainService.cancelMsgNotify(lastSession.sessionUri, 0);
            }

            MessageHelper.putPopSessionSnapShot(lastSession);
            NotifySessionDataChangeEvent event = new NotifySessionDataChangeEvent(3, lastSession);
            EventBus.getDefault().post(event);

            // A recall also removes the snap-chat record, posts a single-message event with codes
            // 2 and 10, and re-marks the session if unread messages remain, so its notification is
            // rebuilt on the next flush.
            if (imMessage.fileState == 3) {
                ImUtil.removeSnapChatMessage(imMessage.messageId);
                List<ImMessage> imMessages = new ArrayList<ImMessage>();
                imMessages.add(imMessage);

                NotifyMsgDataChangeEvent msgEvent;
                msgEvent = new NotifyMsgDataChangeEvent(2,
                        10, sessionUri, imMessages, false, "MNT_3");

                EventBus.getDefault().post(msgEvent);

                if (lastSession.getShowUnreadNum() > 0) {
                    sessionNeedNotifyMap.put(sessionUri, lastSession);
                    if (messageTimer == null) {
                        messageArrivedTipsStartTimer();
                    }
                }
            }
            return;
        }

        // Messages in direction 2 or 3 go to the sent map. Direction 2 always cancels the
        // session's notification; direction 3 cancels it only when nothing is unread.
        if (imMessage.msgDirection == 2 || imMessage.msgDirection == 3) {// 自己发消息
            if ((lastSession.getShowUnreadNum() == 0) || (imMessage.msgDirection == 2)) {
                MainService.cancelMsgNotify(lastSession.sessionUri, 0);
            }
            isNewMsg = false;
        } else {
            // An incoming message asks for a notification only when its type is non-zero and the
            // session is not in the muted set.
            if (imMessage.type != 0
                    && !PsModuleDatacache.muteSet.contains(sessionUri)) {
                isNeedNotifyMsg = true;
            }
        }

        // 公众号消息仅更新会话，不进行通知
        if (imMessage.messageType == 20
                && PsModuleDatacache.isSubscribePubAccount(imMessage.senderUri)) {
            // A type-20 message from a subscribed public account still updates the session but
            // never notifies.
            isNeedNotifyMsg = false;
        }

        if (isNeedNotifyMsg) {
            UcsLog.i(TAG, "sessionNeedNotifyMap.put lastSession:" + lastSession);
            sessionNeedNotifyMap.put(sessionUri, lastSession);
        }

        UcsLog.i(TAG, "putNotifyMessageCache isNewMsg=" + isNewMsg);
        if (isNewMsg) {
            // A missing list is created here; the put stores it, or stores back the list that was
            // already there.
            synchronized (messageArrivedMap) {
                List<ImMessage> msgs = messageArrivedMap.get(sessionUri);
                if (msgs == null) {
                    msgs = new ArrayList<>();
                }
                msgs.add(imMessage);
                messageArrivedMap.put(sessionUri, msgs);
            }
        } else {
            synchronized (messageSendMap) {
                List<ImMessage> msgs = messageSendMap.get(sessionUri);
                if (msgs == null) {
                    msgs = new ArrayList<>();
                    messageSendMap.put(sessionUri, msgs);
                }
                msgs.add(imMessage);
            }
        }

        // Starts the timer only if none is pending; the start method checks again under its lock.
        if (messageTimer == null) {
            messageArrivedTipsStartTimer();
        }
    }


}
