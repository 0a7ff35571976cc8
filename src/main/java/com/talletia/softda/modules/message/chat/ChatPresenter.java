/*
 * Holds the in-memory message list for one open conversation and keeps it in step with SDK
 * callbacks, history requests, pinned-message operations, attachment auto-download and a periodic
 * read-status sync. chatMessageList and messageIdSet hold the same messages by id, so duplicates
 * are rejected. The two are changed together, mostly while holding the list's monitor.
 * saveOrUpdateMessage either merges an incoming message into the cached entry with the same id or
 * appends it as new. Messages with a file state that arrive before their list entry are parked in
 * downloadMsgMap and later picked up by saveOrUpdateMessage, checkMessage or
 * addToChatMessageListAndChangeState. Load requests set isLoading; callers clear it through
 * setLoading, and an SdkException clears it here; a view attached with takeView receives callbacks
 * until dropView.
 */
package com.talletia.softda.modules.message.chat;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.GetMsgAtChatRoomParam;
import com.talletia.softda.sdk.message.bean.OperateTopMsgParam;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.ReceiveMsgMonitorParams;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public final class ChatPresenter implements ChatContract.IPresenter
{
    /**
     * Sent as minMsgNum and maxMsgNum of the pull-type-3 request built in loadTopMsgData.
     */
    public static final int LOAD_TOP_MSG_MIN = 18;
    public static final int LOAD_TOP_MSG_MAX = 0;
    /**
     * Set through setEnd and read by notFirstLoadData, which stops the view's refresh instead of
     * requesting older messages while it is true; volatile because it may be written and read on
     * different threads.
     */
    volatile boolean isEnd;
    /**
     * Message set through setLoadMoreMsgTop whose time label setShowTimeFormat turns on
     * unconditionally, whatever the five-minute gap rule gives.
     */
    ImMessage loadMoreMsgTop;
    private final String TAG = "ChatPresenter";
    /**
     * Copy-on-write, so for-each loops that run without the lock iterate a snapshot and cannot
     * throw ConcurrentModificationException; compound changes that must also touch messageIdSet or
     * downloadMsgMap lock on this object.
     */
    private List<ImMessage> chatMessageList;
    /**
     * Ids of the messages in chatMessageList; the add methods consult it to drop duplicates, and
     * removals take the id out again so the same message can be re-added later.
     */
    private Set<String> messageIdSet;
    private SimpleArrayMap<String, ImMessage> forwardMsgMap;
    /**
     * Incoming messages with fileState 1, 2 or 3 that had no cached entry yet, keyed by messageId;
     * accessed under the chatMessageList lock and emptied entry by entry as the message is finally
     * added or checked.
     */
    private SimpleArrayMap<String, ImMessage> downloadMsgMap;
    private SimpleArrayMap<String, ImMessage> showImageMsgMap;
    private ChatContract.IModel mModel;
    /**
     * Only non-null between takeView and dropView; every callback into it checks for null first.
     */
    @Nullable private ChatContract.IView mView;
    /**
     * Set by each load method before the SDK request; notFirstLoadData returns early while it is
     * true, so it must be cleared with setLoading(false) once results arrive or the next page is
     * never requested.
     */
    private boolean isLoading;
    /**
     * Show time of the newest message, read and cleared by timerSync on the timer thread and set
     * by the UI through setSendMsgTime, hence volatile; null means there is nothing to sync.
     */
    private volatile Long sendMsgTime;
    /**
     * Single-thread scheduler created by startSyncTimer; non-null means the periodic sync is
     * running, and timerSync does nothing while it is null.
     */
    private ScheduledExecutorService sendSyncTimer = null;
    /**
     * Cached list indexes for the unread marker and the last unread bulletin; any value at or
     * below 0 counts as not cached, so a match at index 0 is searched for again on each call.
     */
    private int firstUnreadMsgPosition = -1;
    private int lastUnreadBulletinMsgPosition = -1;
    /**
     * While true, saveOrUpdateMessage does not append newly notified messages; the load methods
     * set it and the caller resets it through setReLoadInitData(false) once the reload has been
     * applied.
     */
    boolean isReLoadInitData = true;
    
    public ChatPresenter()
    {
        // The list and its id set start empty and together; clearing or removing must always touch
        // both.
        this.chatMessageList = new CopyOnWriteArrayList<>();
        this.messageIdSet = new HashSet<>();
        forwardMsgMap = new SimpleArrayMap<>();
        downloadMsgMap = new SimpleArrayMap<>();
        showImageMsgMap = new SimpleArrayMap<>();
        mModel = new ChatModel();
    }
    
    @Override
    public List<ImMessage> getChatMessageList()
    {
        return chatMessageList;
    }
    
    /**
     * Inserts a batch at index, skipping null messages, empty ids and ids already cached. The id
     * set is updated inside the loop, so a duplicate within the same batch is also dropped: with A
     * and B cached, the batch [B, C, C] inserted at 0 adds just C at index 0. Survivors keep their
     * order. The index must lie between 0 and the list size, or addAll throws
     * IndexOutOfBoundsException; a null messageList throws NullPointerException in the loop.
     */
    @Override
    public void addToChatMessageList(int index, List<ImMessage> messageList)
    {
        
        List<ImMessage> addMessageList = new ArrayList<>();
        for (ImMessage message : messageList)
        {
            if (message == null || TextUtils.isEmpty(message.messageId))
            {
                UcsLog.e(TAG, "addToChatMessageList error,tempMsg:" + message);
                
            }
            else
            {
                if (!messageIdSet.contains(message.messageId))
                {
                    messageIdSet.add(message.messageId);
                    addMessageList.add(message);
                }
                else
                {
                    UcsLog.d(TAG, "addToChatMessageList ignore messageId:" + message.messageId);
                }
            }
        }
        // One addAll instead of per-item inserts, so the copy-on-write list copies its array once
        // per batch.
        getChatMessageList().addAll(index, addMessageList);
    }
    
    /**
     * Appends one message at the end. The duplicate check and both writes happen under the list
     * lock, so two threads adding the same id cannot both get through.
     */
    @Override
    public void addToChatMessageList(ImMessage message)
    {
        if (message == null || chatMessageList == null)
        {
            return;
        }

        // Messages without an id cannot be deduplicated, so they are dropped silently.
        if (TextUtils.isEmpty(message.messageId)) {
            return;
        }

        synchronized (chatMessageList)
        {
            if (!messageIdSet.contains(message.messageId))
            {
                messageIdSet.add(message.messageId);
                chatMessageList.add(message);
            }
            else
            {
                UcsLog.d(TAG, "addToChatMessageList ignore 2 messageId:" + message.messageId);
            }
        }
        
    }
    
    /**
     * Empties the list and id set together under the lock; downloadMsgMap and the cached unread
     * positions are left as they are.
     */
    @Override
    public void clearMessageList()
    {
        if (chatMessageList == null)
        {
            return;
        }
        synchronized (chatMessageList)
        {
            chatMessageList.clear();
            messageIdSet.clear();
        }
    }
    
    @Override
    public int getChatMessageListSize()
    {
        return chatMessageList == null ? 0 : chatMessageList.size();
    }
    
    /**
     * Returns null instead of throwing for an empty list or a position at or past the end; a
     * negative position still reaches get and throws IndexOutOfBoundsException.
     */
    @Override
    public ImMessage getMessageByPosition(int position)
    {
        return chatMessageList != null && chatMessageList.size() > 0
            && position < chatMessageList.size() ? chatMessageList.get(position) : null;
    }
    
    /**
     * Removes the cached messages whose ids are in messageIds, together with their id-set entries
     * and their snap-chat record via ImUtil.removeSnapChatMessage. Matches are collected first and
     * removed afterwards, all under the lock. The inner break stops at the first matching id, so
     * each message is queued once. The view is told removeMsgFromCacheFinished outside the lock
     * even when nothing matched. A null messageIds returns without that callback.
     */
    @Override
    public void removeFromMsgListCache(List<String> messageIds)
    {
        if (chatMessageList == null || messageIds == null)
        {
            return;
        }
        synchronized (chatMessageList)
        {
            List<ImMessage> removeChatMsgList = new ArrayList<>();
            for (ImMessage message : chatMessageList)
            {
                for (String messageId : messageIds)
                {
                    if (message.messageId.equals(messageId))
                    {
                        removeChatMsgList.add(message);
                        break;
                    }
                }
            }
            for (ImMessage message : removeChatMsgList)
            {
                chatMessageList.remove(message);
                messageIdSet.remove(message.messageId);
                ImUtil.removeSnapChatMessage(message.messageId);
            }
        }
        if (mView != null)
        {
            mView.removeMsgFromCacheFinished();
        }
    }
    
    /**
     * Sorts by ImMessage's own ordering: a copy is sorted, then the list is refilled from it while
     * holding the lock, so other locked writers never interleave with the refill.
     */
    @Override
    public void sortChatMsgList()
    {
        if (chatMessageList == null || chatMessageList.isEmpty())
        {
            return;
        }
        synchronized (chatMessageList)
        {
            UcsLog.d(TAG, "sortChatMsgList chatMessageList.size()= " + chatMessageList.size());
            List<ImMessage> msgList = new ArrayList<>();
            msgList.addAll(chatMessageList);
            Collections.sort(msgList);
            chatMessageList.clear();
            chatMessageList.addAll(msgList);
        }
    }
    
    @Override
    public void takeView(ChatContract.IView view)
    {
        this.mView = view;
    }
    
    @Override
    public void dropView()
    {
        this.mView = null;
    }
    
    /**
     * Zeroes the session's cached unread count before the request. With unread messages the
     * request carries unReadCount and ignores lastMid; otherwise it carries lastMid and a zero
     * count. If the SDK throws, isLoading is cleared through setLoading(false), so later loads are
     * not blocked.
     */
    @Override
    public void firstLoadData(String reqId, int unReadCount, String recipientUri, String chatRoomUri,
        int chatType, int lastMid)
    {
        UcsLog.d(TAG, "firstLoadData start reqId：" + reqId);
        // A successful request leaves isLoading true; it is cleared only when a caller calls
        // setLoading(false), so the result handler must do so.
        this.isLoading = true;
        MessageHelper.setSessionCacheUnreadCount(recipientUri, 0);
        try
        {
            if (unReadCount > 0)
            {
                MsgManager.getInstance().didEnterChatRoom(reqId, recipientUri, chatRoomUri, chatType,
                    1, 0, unReadCount);
            }
            else
            {
                MsgManager.getInstance().didEnterChatRoom(reqId, recipientUri, chatRoomUri, chatType,
                    0, lastMid, 0);
            }
            
        }
        catch (SdkException e)
        {
            e.printStackTrace();
            setLoading(false);
        }
    }
    
    /**
     * Requests messages starting at mid with pull type 2 and count 0. isReLoadInitData is set so
     * that notified messages are not appended while this reload is in flight. An SdkException only
     * clears isLoading.
     */
    @Override
    public void loadUnReadData(String recipientUri, int mid)
    {
        UcsLog.d(TAG, "loadUnReadData start recipientUri：" + recipientUri + " isLoading:" + isLoading);
        this.isLoading = true;
        this.isReLoadInitData = true;
        try
        {
            MsgManager.getInstance()
                .getMessageAtChatRoom(recipientUri, 2, 0,
                    mid);
            
        }
        catch (SdkException e)
        {
            e.printStackTrace();
            setLoading(false);
        }
    }
    
    /**
     * Requests the page before the oldest cached message. Synchronized so two refresh gestures
     * cannot both pass the isLoading check and send two requests. The boundary is the mid of the
     * list's first element, 0 for an empty list. With a first mid of 1050 and msgFetchNum 20 it
     * asks the SDK with pull type 1 for 20 messages relative to 1050. On SdkException, loading is
     * cleared and the refresh indicator stopped, so the user can try again.
     */
    @Override
    public synchronized void notFirstLoadData(String recipientUri, int msgFetchNum)
    {
        UcsLog.d(TAG, "notFirstLoadData start recipientUri：" + recipientUri + " isLoading:" + isLoading + " isEnd:" + isEnd);
        // A request is already running; it returns without stopping the refresh, leaving the view
        // to finish when that request completes.
        if (isLoading)
        {
            return;
        }
        if (isEnd)
        {
            if (mView != null)
            {
                mView.stopRefresh();
            }
            return;
        }
        isLoading = true;
        // Stays 0 when the list is empty, so the SDK receives 0 as the boundary mid.
        int mid = 0;
        if (chatMessageList != null)
        {
            synchronized (chatMessageList)
            {
                if (!this.chatMessageList.isEmpty())
                {
                    mid = this.chatMessageList.get(0).mid;
                }
            }
        }
        try
        {
            MsgManager.getInstance().getMessageAtChatRoom(recipientUri, 1,
                msgFetchNum, mid);
            
        }
        catch (SdkException e)
        {
            e.printStackTrace();
            setLoading(false);
            if (mView != null)
            {
                mView.stopRefresh();
            }
        }
    }
    
    /**
     * Fetches messages around boundaryMsgId with pull type 3 and the two LOAD_TOP_MSG limits. As
     * with the other loaders, it sets isLoading and isReLoadInitData before sending.
     */
    @Override
    public void loadTopMsgData(String reqId, String chatRoomUri, String boundaryMsgId)
    {
        UcsLog.d(TAG, "loadTopMsgData start recipientUri：" + chatRoomUri + " reqId:" + reqId);
        this.isLoading = true;
        this.isReLoadInitData = true;
        GetMsgAtChatRoomParam param = new GetMsgAtChatRoomParam();
        param.chatRoomUri = chatRoomUri;
        param.boundaryMsgId = boundaryMsgId;
        param.pullType = 3;
        param.minMsgNum = LOAD_TOP_MSG_MIN;
        param.maxMsgNum = LOAD_TOP_MSG_MAX;
        MsgManager.getInstance().getMessageAtChatRoom(reqId, param);
    }
    
    /**
     * Pins msg in the given chat room, with the logged-in user as operator and a new unique
     * request id. Only sdkMsgType 1, 24, 20, 11 and 37 are sent: 1 and 24 carry content, the other
     * three carry subContent, and any other type returns without a request. msg must not be null.
     */
    @Override
    public void setMsgToTop(String chatRoomUri, ImMessage msg)
    {
        OperateTopMsgParam param = new OperateTopMsgParam();
        param.msgId = msg.messageId;
        param.msgType = msg.sdkMsgType;
        param.operatorUri = LoginUtil.getLoginUserUri();
        param.operatorName = LoginUtil.getLoginUserName();
        param.operatorNameEn = LoginUtil.getLoginUserNameEn();
        param.chatRoomUri = chatRoomUri;

        if (msg.sdkMsgType == 1 || msg.sdkMsgType == 24)
        {
            param.content = msg.content;
        }
        else if (msg.sdkMsgType == 20)
        {
            param.subContent = msg.subContent;
        }
        else if (msg.sdkMsgType == 11)
        {
            param.subContent = msg.subContent;
        }
        else if (msg.sdkMsgType == 37)
        {
            param.subContent = msg.subContent;
        }
        else
        {
            return;
        }
        UcsLog.d(TAG, "setMsgToTop start recipientUri：" + chatRoomUri + " param:" + param);
        MsgManager.getInstance().setMsgToTop(StringUtils.getUniqueStrId(), param);
    }
    
    /**
     * The operator fields are copied from the pin record, so they name whoever pinned the message,
     * while myName and myNameEn name the logged-in user who removes it.
     */
    @Override
    public void removeTopMsg(String chatRoomUri, ChatTopMsg chatTopMsg)
    {
        UcsLog.d(TAG, "removeTopMsg start recipientUri：" + chatRoomUri + " chatTopMsg:" + chatTopMsg);
        OperateTopMsgParam param = new OperateTopMsgParam();
        param.msgId = chatTopMsg.msgId;
        param.msgType = chatTopMsg.msgType;
        param.operatorUri = chatTopMsg.operatorUri;
        param.operatorName = chatTopMsg.operatorName;
        param.operatorNameEn = chatTopMsg.operatorNameEn;
        param.myName = LoginUtil.getLoginUserName();
        param.myNameEn = LoginUtil.getLoginUserNameEn();
        param.chatRoomUri = chatRoomUri;
        MsgManager.getInstance().removeMsgFromTop(StringUtils.getUniqueStrId(), param);
    }
    
    @Override
    public void setLoading(boolean isLoading)
    {
        this.isLoading = isLoading;
    }
    
    @Override
    public void setEnd(boolean isEnd)
    {
        this.isEnd = isEnd;
    }
    
    @Override
    public void setReLoadInitData(boolean isReLoadInitData)
    {
        this.isReLoadInitData = isReLoadInitData;
    }
    
    /**
     * Marks which messages show a time label. The first message always does. A later message does
     * when its show time is at least five minutes (300000 ms) after the last labelled one. preTime
     * advances only on labelled messages: with messages at 0, 2, 4 and 6 minutes, only 0 and 6 are
     * labelled, since 6 - 0 >= 5. The loadMoreMsgTop message is forced on without moving preTime.
     * The rule assumes the list is in time order.
     */
    @Override
    public void setShowTimeFormat()
    {
        if (chatMessageList == null)
        {
            return;
        }
        // The size is read once and the live list is indexed with get(i), so it relies on the list
        // not shrinking during the loop.
        int chatMsgListSize = chatMessageList.size();
        if (chatMsgListSize < 1)
        {
            return;
        }
        long preTime = 0L;
        ImMessage tmpMsg;
        for (int i = 0; i < chatMsgListSize; i++)
        {
            tmpMsg = chatMessageList.get(i);
            if (i == 0)
            {
                preTime = tmpMsg.getShowTime();
                tmpMsg.tmIsShow = true;
            }
            else
            {
                long shouTime = tmpMsg.getShowTime();
                if (shouTime - preTime >= 5 * 60 * 1000)
                {
                    preTime = shouTime;
                    tmpMsg.tmIsShow = true;
                }
                else
                {
                    tmpMsg.tmIsShow = false;
                }
                if (loadMoreMsgTop != null && tmpMsg.messageId.equals(loadMoreMsgTop.messageId))
                {
                    tmpMsg.tmIsShow = true;
                }
            }
        }
    }
    
    /**
     * Merges an SDK notification into the cache and returns true only when the message was
     * appended as new. A cached entry with the same id is updated in place, according to isUpdate
     * or the changeType bit flags. A fileState 6 removes the cached entry. An unknown message is
     * appended only when isNotify is true and no reload is pending. A message not found in the
     * list with fileState 1, 2 or 3 is also parked in downloadMsgMap at the end.
     */
    @Override
    public boolean saveOrUpdateMessage(boolean isNotify, int changeType, ImMessage msg)
    {
        UcsLog.d(TAG, "saveOrUpdateMessage isSaveWhenNotExists:" + isNotify +" changeType:"+changeType+" msg:"+msg);
        if (msg == null)
        {
            return false;
        }
        boolean isAdded = false;
        // fileState 6: the file was deleted
        boolean isDelete = (msg.fileState == 6);
        ImMessage updateMsg = null;
        if (chatMessageList != null)
        {
            // Unlocked scan over the copy-on-write snapshot; null entries are skipped and the
            // first id match becomes the entry to update.
            for (ImMessage message : chatMessageList)
            {
                if (message == null)
                {
                    UcsLog.d(TAG, "saveOrUpdateMessage message: is null");
                    continue;
                }
                if (!TextUtils.isEmpty(message.messageId) && message.messageId
                    .equals(msg.messageId))
                {
                    updateMsg = message;
                    break;
                }
            }
            
            // Deletion takes the cached entry and its id out and returns false straight away, so
            // the downloadMsgMap step at the end is never reached for deleted files.
            if (isDelete)
            {
                if (updateMsg != null)
                {
                    chatMessageList.remove(updateMsg);
                    messageIdSet.remove(updateMsg.messageId);
                }
                return false;
            }
            // Without a cached entry, the message is appended only on a notification outside a
            // reload; otherwise it is just logged, and it may still be parked in downloadMsgMap
            // further down.
            if (updateMsg == null)
            {
                if (isNotify && !isReLoadInitData)
                {
                    synchronized (chatMessageList)
                    {
                        // A parked copy may exist from an earlier notification. The parked copy is
                        // added when the incoming fileState is neither 1 nor 2, or when the
                        // incoming state is 1 or 2 but the parked one is 3; otherwise the incoming
                        // message is added. Parked 3 with incoming 2 adds the parked copy; parked
                        // 1 with incoming 2 adds the incoming one. The parked entry is then
                        // removed.
                        ImMessage tempMsg = downloadMsgMap.get(msg.messageId);
                        if (tempMsg != null)
                        {
                            UcsLog.d(TAG, "saveOrUpdateMessage downloadMsgMap receive get message:" + tempMsg);
                            if (msg.fileState != 2
                                    && msg.fileState != 1)
                            {
                                chatMessageList.add(tempMsg);
                            }
                            else if (tempMsg.fileState == 3)
                            {
                                chatMessageList.add(tempMsg);
                            }
                            else
                            {
                                chatMessageList.add(msg);
                            }
                            messageIdSet.add(tempMsg.messageId);

                            downloadMsgMap.remove(tempMsg.messageId);
                        }
                        else
                        {
                            UcsLog.d(TAG, "saveOrUpdateMessage  add msg:" + msg);
                            chatMessageList.add(msg);
                            messageIdSet.add(msg.messageId);
                        }
                    }
                    
                    UcsLog.d(TAG, "saveOrUpdateMessage add isReLoadInitData:" + isReLoadInitData + " msg:" + msg);
                    // Reported as added even when the parked copy, rather than msg itself, went
                    // into the list.
                    isAdded = true;
                }
                else
                {
                    UcsLog.d(TAG, "saveOrUpdateMessage add isReLoadInitData:" + isReLoadInitData + " msg:" + msg);
                }
            }
            else
            {
                UcsLog.d(TAG, "saveOrUpdateMessage  existMsg:" + updateMsg);
                // An isUpdate message replaces only content, conference status and translation
                // fields, then returns false, skipping the changeType flags and the file-state
                // correction below.
                if (msg.isUpdate)
                {
                    updateMsg.content = msg.content;
                    updateMsg.subContent = msg.subContent;
                    updateMsg.confStatus = msg.confStatus;
                    updateMsg.translateStatus = msg.translateStatus;
                    updateMsg.translateContent = msg.translateContent;
                    updateMsg.translateTarget = msg.translateTarget;
                    UcsLog.d(TAG, "saveOrUpdateMessage  updateMsg:" + updateMsg + " confStatus:" + updateMsg.confStatus);
                    return false;
                }
                // 0x01: unread count changed
                if ((changeType & 1) != 0)
                {
                    UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_UNREAD_COUNT unreadCount:" + msg.unreadCount);
                    updateMsg.unreadCount = msg.unreadCount;
                    if (updateMsg.unreadCount == 0) {
                        updateMsg.isReceiptMsg = 2;
                    }
                }
                // Zero carries no further change; only the file-state correction below can still
                // apply.
                if (changeType != 0)
                {
                    
                    // 0x02: file state changed
                    if ((changeType & 2) != 0)
                    {
                        UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_STATE fileState:"
                            + msg.fileState);
                        updateMsg.fileState = msg.fileState;

                        updateMsg.serverFilePath = msg.serverFilePath;

                        updateMsg.originalFileServerPath = msg.originalFileServerPath;
                        updateMsg.bigImgServerPath = msg.bigImgServerPath;
                        updateMsg.fileSendingPercent = msg.fileSendingPercent;
                        updateMsg.originalFileSize = msg.originalFileSize;
                        updateMsg.originalFileStatus = msg.originalFileStatus;
                        UcsLog.d(TAG,
                            "saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_STATE testFileMessage:" + msg.testFileMessage());
                        updateMsg.fileName = msg.fileName;
                        updateMsg.fileSize = msg.fileSize;

						updateMsg.fileSendPercent = msg.fileSendPercent;

                        updateMsg.fileDownloadPercent = msg.fileDownloadPercent;
                        
                        updateMsg.fileLocalPath = msg.fileLocalPath;


						updateMsg.fileTransStatus = msg.fileTransStatus;

                        updateMsg.fileServerPath = msg.fileServerPath;

                        updateMsg.subContent = msg.subContent;
                        updateMsg.contentForShow = msg.contentForShow;
                        UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_STATE msg.translateStatus:"
                            + msg.translateStatus);
                        updateMsg.translateStatus = msg.translateStatus;
                    }
                    
                    // 0x04: file path changed
                    if ((changeType & 4) != 0)
                    {
                        UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_PATH filePath:" + msg.filePath);
                        updateMsg.filePath = msg.filePath;
                        updateMsg.serverFilePath = msg.serverFilePath;

                        // Images and sdkMsgType 5 take only non-empty paths and URLs, so an update
                        // without them keeps the existing values. The shown URL is reset to null.
                        // Height and width are copied only when both are non-zero.
                        if (updateMsg.isImgMsg() || updateMsg.sdkMsgType == 5)
                        {
                            final String path = msg.getImgSmallDecryptUrl();
                            final String path2 = msg.getImgBigDecryptUrl();
                            final int height = msg.getImageShowHeight();
                            final int width = msg.getImageShowWidth();
                            UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_PATH msg:" + msg+" existMsg:"+updateMsg);
                            if (!TextUtils.isEmpty(msg.imgSmallPath)) {
                                updateMsg.imgSmallPath = msg.imgSmallPath;
                            }
                            if (!TextUtils.isEmpty(msg.imgBigPath)) {
                                updateMsg.imgBigPath = msg.imgBigPath;
                            }
                            if (!TextUtils.isEmpty(path)) {
                                updateMsg.setImgSmallDecryptUrl(path);
                            }
                            if (!TextUtils.isEmpty(path2)) {
                                updateMsg.setImgBigDecryptUrl(path2);
                            }
                            if (!msg.longPicIsNull()) {
                                updateMsg.setLongPic(msg.getLongPic());
                            }
                            updateMsg.setImageShowUrl(null);
                            if (height != 0 && width != 0) {
                                updateMsg.setImageShowHeight(height);
                                updateMsg.setImageShowWidth(width);
                            }
                        }
                        
                    }
                    
                    // 0x08: content changed
                    if ((changeType & 8) != 0)
                    {
                        UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_CONTENT");
                        updateMsg.content = msg.content;
                        updateMsg.subContent = msg.subContent;
                        updateMsg.confStatus = msg.confStatus;
                        // sdkMsgType 30 also takes its display fields and the same per-sub-message
                        // fields that flag 0x80 copies.
                        if (msg.sdkMsgType == 30) {
                            updateMsg.contentForShow = msg.contentForShow;
                            updateMsg.contentForShowObject = msg.contentForShowObject;
                            updateMsg.multiThumbnailImageLocalPathOfSubMsg = msg.multiThumbnailImageLocalPathOfSubMsg;
                            updateMsg.multiSubMsgInfoOfNeedQueryAttachServerpath = msg.multiSubMsgInfoOfNeedQueryAttachServerpath;
                            updateMsg.multiContentForShowOfSubMsg = msg.multiContentForShowOfSubMsg;
                            updateMsg.multiServerAttachPathOfSubMsg = msg.multiServerAttachPathOfSubMsg;
                            updateMsg.multiAttachTransStatusOfSubMsg = msg.multiAttachTransStatusOfSubMsg;
                            updateMsg.multiAttachLocalPathOfSubMsg = msg.multiAttachLocalPathOfSubMsg;
                            updateMsg.multiMsgTypeOfSubMsg = msg.multiMsgTypeOfSubMsg;
                            updateMsg.multiLargeImageServerPathOfSubMsg = msg.multiLargeImageServerPathOfSubMsg;
                            updateMsg.multiOriginImageServerPathOfSubMsg = msg.multiOriginImageServerPathOfSubMsg;
                            updateMsg.multiOriginAttachLocalPathOfSubMsg = msg.multiOriginAttachLocalPathOfSubMsg;
                            updateMsg.multiLargeImageDownloadSizeOfSubMsg = msg.multiLargeImageDownloadSizeOfSubMsg;
                            updateMsg.multiOriginImageDownloadSizeOfSubMsg = msg.multiOriginImageDownloadSizeOfSubMsg;
                        }
                    }

                    // 0x10: card changed
                    if ((changeType & 0x10) != 0)
                    {
                        updateMsg.card = msg.card;
                    }

                    // 0x20: public account articles changed
                    if ((changeType & 0x20) != 0)
                    {
                        updateMsg.pubAccountMsgArrayList = msg.pubAccountMsgArrayList;
                    }

                    // 0x40: mid changed
                    if ((changeType & 0x40) != 0)
                    {
                        // A mid of 0 is ignored, so a notification without a mid cannot wipe the
                        // known one.
                        if (msg.mid != 0)
                        {
                            updateMsg.mid = msg.mid;
                        }
                    }
                    // 0x80: combined sub messages changed
                    if((changeType & 0x80) != 0){
                        updateMsg.multiThumbnailImageLocalPathOfSubMsg = msg.multiThumbnailImageLocalPathOfSubMsg;
                        updateMsg.multiSubMsgInfoOfNeedQueryAttachServerpath = msg.multiSubMsgInfoOfNeedQueryAttachServerpath;
                        updateMsg.multiContentForShowOfSubMsg = msg.multiContentForShowOfSubMsg;
                        updateMsg.multiServerAttachPathOfSubMsg = msg.multiServerAttachPathOfSubMsg;
                        updateMsg.multiAttachTransStatusOfSubMsg = msg.multiAttachTransStatusOfSubMsg;
                        updateMsg.multiAttachLocalPathOfSubMsg = msg.multiAttachLocalPathOfSubMsg;
                        updateMsg.multiMsgTypeOfSubMsg = msg.multiMsgTypeOfSubMsg;
                        updateMsg.multiLargeImageServerPathOfSubMsg = msg.multiLargeImageServerPathOfSubMsg;
                        updateMsg.multiOriginImageServerPathOfSubMsg = msg.multiOriginImageServerPathOfSubMsg;
                        updateMsg.multiOriginAttachLocalPathOfSubMsg = msg.multiOriginAttachLocalPathOfSubMsg;
                        updateMsg.multiLargeImageDownloadSizeOfSubMsg = msg.multiLargeImageDownloadSizeOfSubMsg;
                        updateMsg.multiOriginImageDownloadSizeOfSubMsg = msg.multiOriginImageDownloadSizeOfSubMsg;
                    }
                }
            }
            // Runs for any cached match, whatever changeType is. If the cached fileState is
            // neither 1 nor 2 but the incoming one is, the cached entry adopts that state and
            // filePath. For fileState 2, images fill only their blank paths and decrypt URLs but
            // always take the new show size, and audio fills a blank content or filePath.
            if (updateMsg != null)
            {
                if (updateMsg.fileState != 2
                    && updateMsg.fileState != 1
                    && (msg.fileState == 2
                    || msg.fileState == 1))
                {
                    updateMsg.fileState = msg.fileState;
                    updateMsg.filePath = msg.filePath;
                    UcsLog.d(TAG, "saveOrUpdateMessage update when fileState not correct");
                    if (msg.fileState == 2 && updateMsg.isImgMsg())
                    {
                        if (TextUtils.isEmpty(updateMsg.imgSmallPath)) {
                            updateMsg.imgSmallPath = msg.imgSmallPath;
                        }
                        if (TextUtils.isEmpty(updateMsg.imgBigPath)) {
                            updateMsg.imgBigPath = msg.imgBigPath;
                        }
                        if (TextUtils.isEmpty(updateMsg.getImgSmallDecryptUrl())) {
                            updateMsg.setImgSmallDecryptUrl(msg.getImgSmallDecryptUrl());
                        }
                        if (TextUtils.isEmpty(updateMsg.getImgBigDecryptUrl())) {
                            updateMsg.setImgBigDecryptUrl(msg.getImgBigDecryptUrl());
                        }

                        updateMsg.setImageShowHeight(msg.getImageShowHeight());
                        updateMsg.setImageShowWidth(msg.getImageShowWidth());
                    }
                    else if (msg.fileState == 2 && updateMsg.isAudioMsg())
                    {
                        if (TextUtils.isEmpty(updateMsg.content)) {
                            updateMsg.content = msg.content;
                        }
                        if (TextUtils.isEmpty(updateMsg.filePath)) {
                            updateMsg.filePath = msg.filePath;
                        }

                        updateMsg.fileState = msg.fileState;
                    }
                }
            }
        }
        // Parks messages not found in the list that carry fileState 1, 2 or 3, replacing any
        // earlier entry with the same id. updateMsg also stays null on the append path above, so a
        // message just appended is parked here too, until a later consumer removes it.
        if (updateMsg == null
                && (msg.fileState == 2 || msg.fileState == 1 || msg.fileState == 3)) {
            synchronized (chatMessageList)
            {
                this.downloadMsgMap.put(msg.messageId, msg);
            }
            UcsLog.d(TAG,"downloadMsgMap put msg:"+msg);
        }
        return isAdded;
    
    }
    
    /**
     * Reports messages up to messageTime as read for the session. userType is 1 only when
     * ImMessage.getChatType gives 1, otherwise 0. An empty time returns after logging, and an
     * SdkException is only printed.
     */
    @Override
    public void syncReadMessage(String sessionId, String messageTime)
    {
        if (TextUtils.isEmpty(messageTime))
        {
            UcsLog.i(TAG, "syncReadMessage some is null --> recipientUri: " + sessionId + "; msgTimeCur: "
                + messageTime);
            return;
        }
        int chatType = ImMessage.getChatType(sessionId);
        int userType = chatType == 1 ? 1 : 0;

        try
        {
            MsgManager.getInstance().syncChatMsgReadStatus(sessionId, messageTime, userType, 0);
            
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Clears each id through MessageHelper.delectMsgId, then sends one SDK delete for the whole
     * batch with a single new request id. The cached list is not touched here;
     * removeFromMsgListCache does that.
     */
    @Override
    public void batchDeleteMsg(HashSet<String> msgId, String recipientUri)
    {
        UcsLog.d(TAG, "batchDeleteMsg");
        ArrayList<String> msgIdList = new ArrayList<>();
        
        for (String str : msgId)
        {
            MessageHelper.delectMsgId(str);
            msgIdList.add(str);
        }
        try
        {
            String reqId = StringUtils.getUniqueStrId();
            MsgManager.getInstance().delMsg(reqId, msgIdList, recipientUri);
            
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends one MonitorManager.deleteMsg per deleted message, each with its own request id. The
     * chat mode comes from the message's snap-chat and receipt flags; the map keys are not read.
     */
    @Override
    public void monitorDelMsg(HashMap<String, ImMessage> map, String recipientText, String chatUri,
        String chatRoomUri)
    {
        for (Map.Entry<String, ImMessage> temp : map.entrySet())
        {
            ImMessage deleteMessage = temp.getValue();
            String chatMode = MessageHelper.getChatMode(deleteMessage.isSnapChatMsg(),
                deleteMessage.isReceiptMsg());
            String reqId = StringUtils.getUniqueStrId();
            MonitorManager.getInstance()
                .deleteMsg(reqId, recipientText, chatRoomUri, chatMode, chatUri,
                    deleteMessage.sdkMsgType, deleteMessage.messageId);
        }
    }
    
    /**
     * Copies the list on the caller's thread, then works on that copy in the background. Messages
     * in directions 1 and 3 whose attachment has fileState 0 or 1 are queued for auto-download, as
     * are direction-2 messages with fileState 1 or 4 and a server path. Snap-chat messages and
     * transfers already running are left out. It also reconciles downloadMsgMap, then sends one
     * batch download, one monitor report and one change event. The copy holds the same message
     * objects as the cache, so fileState changes made here show in the cached list too.
     */
    @Override
    public void checkMessage(final String sessionUri)
    {
        final List<ImMessage> tempList = new CopyOnWriteArrayList<>();
        if (chatMessageList != null)
        {
            tempList.addAll(chatMessageList);
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run()
            {
                UcsLog.d(TAG, "checkMessage run");
                List<ImMessage> tempDownloadMsgList = new ArrayList<>();
                ArrayList<DownLoadMessageAttachInfo> autoDownloadList = new ArrayList<>();
                ArrayList<ReceiveMsgMonitorParams> receiveMsgMonitorParamsList =
                    new ArrayList<>();
                String deviceRoomUri = "";
                for (ImMessage message : tempList)
                {
                    // The try covers one message, so an SdkException skips only that message and
                    // the loop goes on.
                    try
                    {
                        boolean isAutoDownloadMsg = false;
                        // Overwritten on every pass, so the batch download below uses the chat
                        // room of the last message checked.
                        deviceRoomUri = message.chatRoomUri;
                        if (message.msgDirection == 1
                                || message.msgDirection == 3)
                        {
                            if ((message.fileState == 1 || message.fileState == 0)
                                    && !message.isSnapChatMsg()
                                    && !MsgManager.getInstance().isTranserfing(message.messageId)){
                                isAutoDownloadMsg = true;
                            }
                            if (isAutoDownloadMsg)
                            {
                                DownLoadMessageAttachInfo attachInfo = new DownLoadMessageAttachInfo();
                                attachInfo.reqId = StringUtils.getUniqueStrId();
                                attachInfo.msgId = message.messageId;
                                attachInfo.msgTime = message.sdkTime;
                                attachInfo.downLoadType = 2;
                                autoDownloadList.add(attachInfo);
                                // Reset to 0 once the download is queued. In the example of a
                                // direction-2 message with fileState 4, a server path and no
                                // running transfer, it is queued and leaves with fileState 0.
                                message.fileState = 0;
                                tempDownloadMsgList.add(message);
                                ReceiveMsgMonitorParams receiveMsgMonitorParams = new ReceiveMsgMonitorParams();
                                receiveMsgMonitorParams.chatName = "";
                                receiveMsgMonitorParams.chatType = "";
                                receiveMsgMonitorParams.chatUri = "";
                                receiveMsgMonitorParams.msgId = message.messageId;
                                receiveMsgMonitorParams.reqId = attachInfo.reqId;
                                receiveMsgMonitorParams.sdkMsgType = message.sdkMsgType;
                                receiveMsgMonitorParamsList.add(receiveMsgMonitorParams);
                                
                            }
                        }
                        else if (message.msgDirection == 2)
                        {
                            if ((message.fileState == 1 || message.fileState == 4)
                                    && !SystemUtil.isNullOrEmpty(message.serverFilePath)
                                    && !message.isSnapChatMsg()
                                    && !MsgManager.getInstance().isTranserfing(message.messageId))
                            {
                                isAutoDownloadMsg = true;
                            }
                            if(isAutoDownloadMsg){
                                DownLoadMessageAttachInfo attachInfo = new DownLoadMessageAttachInfo();
                                attachInfo.reqId = StringUtils.getUniqueStrId();
                                attachInfo.msgId = message.messageId;
                                attachInfo.msgTime = message.sdkTime;
                                attachInfo.downLoadType = 2;
                                autoDownloadList.add(attachInfo);
                                message.fileState = 0;
                                tempDownloadMsgList.add(message);
                                ReceiveMsgMonitorParams receiveMsgMonitorParams = new ReceiveMsgMonitorParams();
                                receiveMsgMonitorParams.chatName = "";
                                receiveMsgMonitorParams.chatType = "";
                                receiveMsgMonitorParams.chatUri = "";
                                receiveMsgMonitorParams.msgId = message.messageId;
                                receiveMsgMonitorParams.reqId = attachInfo.reqId;
                                receiveMsgMonitorParams.sdkMsgType = message.sdkMsgType;
                                receiveMsgMonitorParamsList.add(receiveMsgMonitorParams);
                            }
                            else
                            {
                                // A direction-2 attachment already being transferred with
                                // fileState 1 is moved to 4 and reported, without a new download.
                                if (message.fileState == 1
                                    && MsgManager.getInstance().isTranserfing(message.messageId))
                                {
                                    message.fileState = 4;
                                    tempDownloadMsgList.add(message);
                                }
                            }

                        }
                        synchronized (chatMessageList)
                        {
                            ImMessage tempMsg = downloadMsgMap.get(message.messageId);
                            if (tempMsg != null)
                            {
                                UcsLog.d(TAG, "downloadMsgMap receive get message:" + message);
                                // A parked copy is reported only when this message's state is not
                                // 1, 2 or 3, which includes a state just reset to 0 above; the
                                // parked entry is removed either way.
                                if (message.fileState != 2
                                        && message.fileState != 1
                                        && message.fileState != 3)
                                {
                                    tempDownloadMsgList.add(tempMsg);
                                }
                                downloadMsgMap.remove(tempMsg.messageId);
                            }
                        }
                    }
                    catch (SdkException e)
                    {
                        e.printStackTrace();
                    }
                }
                
                if (!autoDownloadList.isEmpty())
                {
					try
					{
						//这里做统一的自动下载消息附件。
						MsgManager.getInstance().downLoadMsgAttach(deviceRoomUri, autoDownloadList);
	                    
					}
					catch (SdkException e)
					{
						e.printStackTrace();
					}
                }
                if (!receiveMsgMonitorParamsList.isEmpty())
                {
                    MonitorManager.getInstance().receiveMsgs(receiveMsgMonitorParamsList);
                }
                // Reported with one NotifyMsgDataChangeEvent carrying every message whose state
                // was changed or reconciled.
                if (!tempDownloadMsgList.isEmpty())
                {
                    UcsLog.d(TAG, "checkMessage isUpdate == true");
                    EventBus.getDefault().post(
                        new NotifyMsgDataChangeEvent(2,
                            2,
                            sessionUri, tempDownloadMsgList, false, "CP_1"));
                }
                
            }
        });
        
    }
    
    /**
     * Keyed by messageId, so a later message with the same id replaces the earlier one; null is
     * ignored.
     */
    @Override
    public void addForwardMessage(ImMessage message)
    {
        if (message != null)
        {
            UcsLog.d(TAG, "addForwardMessage  messageId[" + message.messageId + "]");
            forwardMsgMap.put(message.messageId, message);
        }
        
    }
    
    /**
     * Only logs the chosen contact and message.
     */
    @Override
    public void choseContact(int chatType, String objectUri, ImMessage message)
    {
        UcsLog.d(TAG, "choseContact type:" + chatType + " uri:" + objectUri +" msg:"+message);
    }
    
    @Override
    public void setSendMsgTime(Long msgTime)
    {
        this.sendMsgTime = msgTime;
    }
    
    /**
     * Runs on the timer thread. It uses the show time of the last cached message, falling back to
     * the value from setSendMsgTime when the list is empty. MessageHelper.getFirstSession() keeps
     * the last synced time per recipient, so the same or an older time is skipped: with 1000
     * stored, 1000 returns and 1500 stores 1500 and syncs. The time is stored before the empty-uri
     * check. Nothing happens after stopSyncTimer, because sendSyncTimer is then null.
     */
    public void timerSync(String recipientUri)
    {
        if (getChatMessageListSize() > 0)
        {
            sendMsgTime = getChatMessageList().get(getChatMessageListSize() - 1).getShowTime();
        }
        if (sendMsgTime != null && sendSyncTimer != null)
        {
            if (MessageHelper.getFirstSession().containsKey(recipientUri) && sendMsgTime <= MessageHelper.getFirstSession().get(recipientUri))
            {
                return;
            }
            MessageHelper.getFirstSession().put(recipientUri, sendMsgTime);
            if (TextUtils.isEmpty(recipientUri))
            {
                return;
            }
            syncReadMessage(recipientUri, TimeUtil.getGmtStr(sendMsgTime));

            sendMsgTime = null;
        }
    }
    
    /**
     * Starts the periodic read sync once; synchronized so two calls cannot each create a
     * scheduler, and a running timer makes later calls a no-op. The first run is immediate and
     * later runs repeat every MessageHelper.getSendReadSyncTimeInterval() seconds. TimerTask
     * serves only as a Runnable here. Exceptions are logged.
     */
    @Override
    public synchronized void startSyncTimer(final String recipientUri)
    {
        int intervalTime;
        if (sendSyncTimer != null)
        {
            return;
        }
        try
        {
            intervalTime = MessageHelper.getSendReadSyncTimeInterval();
            sendSyncTimer =
                new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory("ChatPresenter"));
            sendSyncTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run()
                {
                    timerSync(recipientUri);
                }
            }, 0, intervalTime, TimeUnit.SECONDS);
            
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "startSyncTimer: e = " + e.toString());
        }
        
    }
    
    /**
     * shutdownNow cancels the schedule and interrupts a running sync; clearing the field lets
     * startSyncTimer create a new timer.
     */
    @Override
    public void stopSyncTimer()
    {
        if (sendSyncTimer != null)
        {
            sendSyncTimer.shutdownNow();
            sendSyncTimer = null;
        }

    }
    
    /**
     * Copies the content, display fields and all per-sub-message fields of a combined message onto
     * its cached entry. The entry is found under the lock and updated after it is released.
     * Nothing happens when the id is not cached, and a null tempMsg throws at the first log line.
     */
    @Override
    public void upateCombineSubMsgFilePath(ImMessage tempMsg)
    {
        UcsLog.d(TAG, "upateCombineSubMsgFilePath: msg = " + tempMsg.messageId);
        
        ImMessage combineMsg = null;
        if (chatMessageList != null)
        {
            synchronized (chatMessageList)
            {
                for (ImMessage eachMsg : chatMessageList)
                {
                    //判断消息是否有效
                    if (eachMsg == null || TextUtils.isEmpty(eachMsg.messageId) )
                    {
                        continue;
                    }

                    if (eachMsg.messageId.equals(tempMsg.messageId))
                    {
                        combineMsg = eachMsg;
                        break;
                    }
                }
            }
        }
        
        if (combineMsg != null)
        {
            combineMsg.content = tempMsg.content;
            combineMsg.subContent = tempMsg.subContent;
            combineMsg.contentForShow = tempMsg.contentForShow;
            combineMsg.contentForShowObject = tempMsg.contentForShowObject;
            combineMsg.multiThumbnailImageLocalPathOfSubMsg = tempMsg.multiThumbnailImageLocalPathOfSubMsg;
            combineMsg.multiSubMsgInfoOfNeedQueryAttachServerpath = tempMsg.multiSubMsgInfoOfNeedQueryAttachServerpath;
            combineMsg.multiContentForShowOfSubMsg = tempMsg.multiContentForShowOfSubMsg;
            combineMsg.multiServerAttachPathOfSubMsg = tempMsg.multiServerAttachPathOfSubMsg;
            combineMsg.multiAttachTransStatusOfSubMsg = tempMsg.multiAttachTransStatusOfSubMsg;
            combineMsg.multiAttachLocalPathOfSubMsg = tempMsg.multiAttachLocalPathOfSubMsg;
            combineMsg.multiMsgTypeOfSubMsg = tempMsg.multiMsgTypeOfSubMsg;
            combineMsg.multiLargeImageServerPathOfSubMsg = tempMsg.multiLargeImageServerPathOfSubMsg;
            combineMsg.multiOriginImageServerPathOfSubMsg = tempMsg.multiOriginImageServerPathOfSubMsg;
            combineMsg.multiOriginAttachLocalPathOfSubMsg = tempMsg.multiOriginAttachLocalPathOfSubMsg;
            combineMsg.multiLargeImageDownloadSizeOfSubMsg = tempMsg.multiLargeImageDownloadSizeOfSubMsg;
            combineMsg.multiOriginImageDownloadSizeOfSubMsg = tempMsg.multiOriginImageDownloadSizeOfSubMsg;
            UcsLog.d(TAG, "upateCombineSubMsgFilePath: msg do end...");
        }
    }
    
    
    /**
     * Appends the message without the duplicate check the other add methods make, so an id already
     * cached gets a second list entry while the set stays unchanged. A parked copy in
     * downloadMsgMap lends its fileState when the incoming one is not 1, 2 or 3. An incoming 0
     * with a parked 2 is added with 2, and the parked entry is removed.
     */
    @Override
    public void addToChatMessageListAndChangeState(ImMessage message)
    {
        UcsLog.d(TAG, "addToChatMessageListAndChangeState message:" + message);
        if (message == null || chatMessageList == null)
        {
            return;
        }
        synchronized (chatMessageList)
        {
            ImMessage tempMsg = downloadMsgMap.get(message.messageId);
            if (tempMsg != null)
            {
                UcsLog.d(TAG, "forwardMsgAddToChatMessageList downloadMsgMap  tempMsg:" + tempMsg);
                if (message.fileState != 2
                    && message.fileState != 1
                    && message.fileState != 3)
                {
                    message.fileState = tempMsg.fileState;
                }
                downloadMsgMap.remove(tempMsg.messageId);
            }
            chatMessageList.add(message);
            messageIdSet.add(message.messageId);
        }
        
    }
    
    /**
     * Updates the cached copies of msg and returns whether any matched; the loop does not break,
     * so duplicate entries are all updated. typeFlag 2 copies the original image path, URL and
     * percent, and 3 also copies its status. Any other flag advances just the first of
     * fileSendingPercent, bigImgPercent, originalFilePercent and fileSendPercent that is below the
     * incoming value. Cached 40 and 10 with incoming 40 and 30 raises bigImgPercent to 30, so
     * counters never move backwards.
     */
    @Override
    public boolean updateOriginalImgInfo(int typeFlag, ImMessage msg)
    {
        boolean isFound = false;
        
        if (msg == null)
        {
            return false;
        }
        if (chatMessageList == null)
        {
            return false;
        }
        synchronized (chatMessageList)
        {
            for (ImMessage chatMessage : chatMessageList)
            {
                if (!TextUtils.isEmpty(chatMessage.messageId) && chatMessage.messageId
                    .equals(msg.messageId))
                {
                    isFound = true;
                    if (typeFlag == 2)
                    {
                        chatMessage.originalFilePath = msg.originalFilePath;
                        chatMessage.setImgOriginalDecryptUrl(msg.getImgOriginalDecryptUrl());
                        chatMessage.originalFilePercent = msg.originalFilePercent;
                    }
                    else if (typeFlag == 3)
                    {
                        chatMessage.originalFilePath = msg.originalFilePath;
                        chatMessage.setImgOriginalDecryptUrl(msg.getImgOriginalDecryptUrl());
                        chatMessage.originalFilePercent = msg.originalFilePercent;
                        chatMessage.originalFileStatus = msg.originalFileStatus;
                        UcsLog.d(TAG,
                            "updateOriginalImgInfo msg.originalFileStatus" +
                                msg.originalFileStatus);
                    }
                    else
                    {
                        if (chatMessage.fileSendingPercent < msg.fileSendingPercent)
                        {
                            UcsLog.d(TAG,
                                "updateOriginalImgInfo msg.fileSendingPercent" +
                                    msg.fileSendingPercent);
                            chatMessage.fileSendingPercent = msg.fileSendingPercent;
                        }
                        else if (chatMessage.bigImgPercent < msg.bigImgPercent)
                        {
                            UcsLog.d(TAG,
                                "updateOriginalImgInfo msg.bigImgPercent" +
                                    msg.bigImgPercent);
                            chatMessage.bigImgPercent = msg.bigImgPercent;
                        }
                        else if (chatMessage.originalFilePercent < msg.originalFilePercent)
                        {
                            UcsLog.d(TAG,
                                "updateOriginalImgInfo msg.originalFilePercent" +
                                    msg.originalFilePercent);
                            chatMessage.originalFilePercent = msg.originalFilePercent;
                            chatMessage.serverFilePath = msg.serverFilePath;
                        }
                        else if (chatMessage.fileSendPercent < msg.fileSendPercent)
                        {
                            UcsLog.d(TAG,
                                    "updateFileMsgInfo msg.fileSendPercent" +
                                            msg.fileSendPercent);
                            chatMessage.fileSendPercent = msg.fileSendPercent;
                        }
                    }
                }

            }
        }
        
        return isFound;
    }
    
    /**
     * Replaces the cached entry with the msg object itself rather than copying fields, keeping its
     * position. The counter advances for every entry, including those without an id, so it stays
     * equal to the list index: a match at index 3 becomes remove(3) then add(3, msg). The id set
     * needs no change because the id is the same. It returns straight after the swap, so only the
     * first match is replaced.
     */
    @Override
    public boolean updataCompressVideoMessge(ImMessage msg)
    {
        if (msg == null)
        {
            return false;
        }
        if (chatMessageList == null)
        {
            return false;
        }
        
        synchronized (chatMessageList)
        {
            int position = 0;
            for (ImMessage chatMessage : chatMessageList)
            {
                if (TextUtils.isEmpty(chatMessage.messageId))
                {
                    position++;
                    continue;
                }
                if (chatMessage.messageId.equals(msg.messageId))
                {
                    chatMessageList.remove(position);
                    chatMessageList.add(position, msg);
                    return true;
                }
                position++;
            }
        }
        return false;
    }
    
    /**
     * Copies the three translation fields onto the first cached message with the same id; nothing
     * happens when the message is not cached.
     */
    @Override
    public void updataTranslateMessge(ImMessage msg)
    {
        if (msg == null)
            return;
        if (chatMessageList == null)
            return;
        synchronized (chatMessageList)
        {
            for (ImMessage chatMessage : chatMessageList)
            {
                if (TextUtils.isEmpty(chatMessage.messageId))
                    continue;
                if (chatMessage.messageId.equals(msg.messageId))
                {
                    chatMessage.translateStatus = msg.translateStatus;
                    chatMessage.translateContent = msg.translateContent;
                    chatMessage.translateTarget = msg.translateTarget;
                    return ;
                }
            }
        }
    }
    
    /**
     * reqId is compared with messageId, so only a reqId equal to a cached message id changes
     * anything; the first match takes the new translateStatus.
     */
    @Override
    public void updataTranslateMessgeStatus(String reqId, int translateStatus)
    {
        if (TextUtils.isEmpty(reqId))
            return;
        if (chatMessageList == null)
            return;
        synchronized (chatMessageList)
        {
            for (ImMessage chatMessage : chatMessageList)
            {
                if (TextUtils.isEmpty(chatMessage.messageId))
                    continue;
                if (chatMessage.messageId.equals(reqId))
                {
                    chatMessage.translateStatus = translateStatus;
                    return ;
                }
            }
        }
    }
    
    @Override
    public void setLoadMoreMsgTop(ImMessage tempMsg)
    {
        loadMoreMsgTop = tempMsg;
    }
    
    /**
     * Finds the index of the message whose mid equals firstUnreadMid and caches it. A non-positive
     * mid or no match gives -1. A cached positive index is returned as is, even after the list has
     * changed, since nothing here resets it.
     */
    @Override
    public int getFirstUnreadPosition(int firstUnreadMid)
    {
        if (firstUnreadMid <= 0)
        {
            return -1;
        }
        if (firstUnreadMsgPosition <= 0)
        {
            for (int i = 0; i < chatMessageList.size(); i++)
            {
                if (firstUnreadMid == chatMessageList.get(i).mid)
                {
                    firstUnreadMsgPosition = i;
                    return i;
                }
            }
            return -1;
        }
        return firstUnreadMsgPosition;
    }
    
    /**
     * Same lookup and caching as getFirstUnreadPosition, for the mid of the last unread bulletin
     * message, with its own cache field.
     */
    @Override
    public int getLastUnreadGroupNoticePosition(int lastUnReadBulletinMessageMid)
    {
        if (lastUnReadBulletinMessageMid <= 0)
        {
            return -1;
        }
        if (lastUnreadBulletinMsgPosition <= 0)
        {
            for (int i = 0; i < chatMessageList.size(); i++)
            {
                if (lastUnReadBulletinMessageMid == chatMessageList.get(i).mid)
                {
                    lastUnreadBulletinMsgPosition = i;
                    return i;
                }
            }
            return -1;
        }
        return lastUnreadBulletinMsgPosition;
    }
    
    /**
     * Read-only version of the decision in saveOrUpdateMessage: true only when the message is not
     * cached, its fileState is not 6, isNotify is true and no reload is pending. It changes
     * neither the list nor downloadMsgMap, and changeType is not consulted.
     */
    @Override
    public boolean isNewMessage(boolean isNotify, int changeType, ImMessage msg)
    {
        if (msg == null)
        {
            return false;
        }
        // fileState 6: the file was deleted
        boolean isDelete = (msg.fileState == 6);
        ImMessage updateMsg = null;
        if (chatMessageList != null)
        {
            for (ImMessage message : chatMessageList)
            {
                if (message != null && !TextUtils.isEmpty(message.messageId)
                    && message.messageId.equals(msg.messageId))
                {
                    updateMsg = message;
                    break;
                }
            }
            if (isDelete)
            {
                return false;
            }
            if (updateMsg == null)
            {
                if (isNotify && !isReLoadInitData)
                {
                    return true;
                }
            }
            else
            {
                if (msg.isUpdate)
                {
                    return false;
                }
            }
        }
        return false;
    }
}
