/*
 * A lazily built singleton that sits between callers and the JniNative engine for chat messages.
 * Request methods test their arguments before calling the engine, either through check, which
 * throws SdkException, or by logging and returning. Requests whose answers must be told apart
 * leave their reqId in a concurrent map or set: roomRequests for entering and paging a room,
 * queryTypes for chat queries and sessionRequests for session lists. The on... methods take engine
 * results, remove any matching entry, and choose one method of the single MsgObserver from that
 * entry and the result's own fields. A result whose reqId was never recorded goes to a fallback
 * callback. With no observer set, results are logged and dropped, though any bookkeeping is still
 * done first.
 */
package com.talletia.softda.sdk.message;

import android.text.TextUtils;

import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.CombineMsg;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.EnterCombineMsgDetailPara;
import com.talletia.softda.sdk.message.bean.FileTransResult;
import com.talletia.softda.sdk.message.bean.GetMsgAtChatRoomParam;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgBox;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgBoxOperInfo;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgReceiptNotifyResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.OperateTopMsgParam;
import com.talletia.softda.sdk.message.bean.QueryDataResult;
import com.talletia.softda.sdk.message.bean.QueryMsgsResult;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.message.observer.MsgObserver;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's message layer: checks each request and hands it to the engine (JniNative), and hands the
 * engine's results (JniCallback) to the observer. Attachments asked for with downLoadMsgAttach count as
 * in transfer until their FileTransResult arrives.
 */
public class MsgManager
{
    private static final String TAG = "MsgManager";

    /** MsgResult.notifyType of onMessageBaseMatterNotify. */
    public static final int TYPE_SEND = 0;
    public static final int TYPE_ARRIVED = 1;
    public static final int TYPE_WITHDRAW = 2;
    public static final int TYPE_DOWNLOAD_ATTACH = 3;
    public static final int TYPE_DOWNLOAD_BIG_IMAGE = 4;
    public static final int TYPE_DOWNLOAD_ORIGINAL_IMAGE = 5;
    public static final int TYPE_DOWNLOAD_VIDEO = 6;
    public static final int TYPE_TRANS_PERCENT = 7;
    public static final int TYPE_CONTENT_UPDATE = 8;
    public static final int TYPE_TRANSLATE = 9;
    public static final int TYPE_MULTI_ARRIVED = 10;
    public static final int TYPE_MULTI_READ_STATUS = 11;
    public static final int TYPE_MULTI_CONTENT = 12;
    public static final int TYPE_MULTI_DEL = 13;
    public static final int TYPE_PUB_ACC_MENU = 14;
    public static final int TYPE_AUDIO_TO_TEXT = 15;
    /** A chat room deleted with all its messages (delAllMsg): its sessionInfo names the room and its type. */
    public static final int TYPE_DEL_CHAT_ROOM = 16;

    /**
     * The field is volatile, so a thread that sees a non-null instance in getInstance's unlocked
     * first test also sees it fully built.
     */
    private volatile static MsgManager instance;

    /**
     * This is the single receiver of results, and setObserver replaces it. While it is null, each
     * result is logged by noObserver and dropped.
     */
    private MsgObserver observer;

    /** The kind of each query in one chat that waits for its result, by request id. */
    private final Map<String, Integer> queryTypes = new ConcurrentHashMap<>();
    /**
     * Holds message ids whose attachments are in transfer. downLoadMsgAttach adds them, and
     * originImageTransOperate with operType 2 or a FileTransResult with that msgId removes them.
     * isTranserfing reads the set.
     */
    private final Set<String> transferringMsgIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** The room requests that wait for their messages, by request id: true on entering the room, false for a page. */
    private final Map<String, Boolean> roomRequests = new ConcurrentHashMap<>();
    /**
     * Holds the request ids of getALLChatSessionInfo calls that still wait. onChatLoadCacheNotify
     * uses membership to tell their answers from a cache load nobody asked for.
     */
    private final Set<String> sessionRequests = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private MsgManager()
    {
    }

    /**
     * Builds the instance on first use. The second null test inside the lock stops two threads
     * that both passed the first test from building two instances.
     */
    public static MsgManager getInstance()
    {
        if (instance == null)
        {
            synchronized (MsgManager.class)
            {
                if (instance == null)
                {
                    instance = new MsgManager();
                }
            }
        }
        return instance;
    }

    public void setObserver(MsgObserver observer)
    {
        SdkLog.i(TAG, "setObserver observer[" + observer + "]");
        this.observer = observer;
    }

    /**
     * Turns a failed precondition into an SdkException with the given message. The request methods
     * call it before the engine call and before touching any map, so a refused request reaches
     * neither.
     */
    private static void check(boolean ok, String what) throws SdkException
    {
        if (!ok)
        {
            throw new SdkException(what);
        }
    }

    // ---- requests ----

    public void sendMsg(String reqId, Msg msg) throws SdkException
    {
        // Logging comes before validation, hence the null guard on msg; an empty reqId or a null
        // msg then throws SdkException.
        SdkLog.i(TAG, "sendMsg reqId[" + reqId + "] msgId[" + (msg == null ? null : msg.msgId) + "]");
        check(!TextUtils.isEmpty(reqId) && msg != null, "reqId or msg is empty");
        JniNative.jniSendMsg(reqId, msg);
    }

    public void delMsg(String reqId, List<String> msgIdList, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "delMsg reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "] msgIdList[" + msgIdList + "]");
        check(msgIdList != null && !msgIdList.isEmpty() && !TextUtils.isEmpty(chatRoomUri), "msgIdList or chatRoomUri is empty");
        // The ids are copied into a fresh ArrayList, so the engine gets an ArrayList whatever List
        // the caller passed, and never the caller's own list; reqId is not checked here.
        JniNative.jniDelMsg(reqId, new ArrayList<>(msgIdList), chatRoomUri);
    }

    public void delMsg(String reqId, String msgId, String chatRoomUri) throws SdkException
    {
        check(!TextUtils.isEmpty(msgId), "msgId is empty");
        // msgId is checked here because the overload only tests the list. For example, msgId "m1"
        // becomes the one-item list [m1], and chatRoomUri is still checked there.
        delMsg(reqId, Collections.singletonList(msgId), chatRoomUri);
    }

    public void delAllMsg(String reqId, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "delAllMsg reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "]");
        check(!TextUtils.isEmpty(chatRoomUri), "chatRoomUri is empty");
        JniNative.jniDelAllMsg(reqId, chatRoomUri);
    }

    public void didEnterChatRoom(String reqId, String recipientUri, String chatRoomUri, int chatType, int isFirst,
                                 int lastRowId, int unreadNum) throws SdkException
    {
        SdkLog.i(TAG, "didEnterChatRoom reqId[" + reqId + "] recipientUri[" + recipientUri + "] chatType[" + chatType + "]");
        check(!TextUtils.isEmpty(recipientUri), "recipientUri is empty");
        // The request is recorded as an enter request before the engine call, so a result that
        // comes back before the call returns still finds it. reqId is not checked, and a null one
        // makes this put throw NullPointerException, since ConcurrentHashMap takes no null keys.
        roomRequests.put(reqId, true);
        JniNative.jniDidEnterChatRoom(reqId, recipientUri, chatRoomUri, chatType, isFirst, lastRowId, unreadNum);
    }

    /** A request without a chat is dropped with an error log. */
    public void getMessageAtChatRoom(String reqId, GetMsgAtChatRoomParam param)
    {
        // Unlike the four-argument overload, this one throws nothing: a missing param or chat is
        // only logged.
        if (param == null || TextUtils.isEmpty(param.chatRoomUri))
        {
            SdkLog.e(TAG, "getMessageAtChatRoom param or chatRoomUri is empty");
            return;
        }
        SdkLog.i(TAG, "getMessageAtChatRoom reqId[" + reqId + "] chatRoomUri[" + param.chatRoomUri + "]");
        // false marks a page request, so onGetMessagesMattersNotify answers it with
        // onGetMessageAtChatRoomCallback; a null reqId throws NullPointerException here.
        roomRequests.put(reqId, false);
        JniNative.jniGetMessageAtChatRoom(reqId, param);
    }

    /** pullType 1 pulls older messages before the row boundaryRowId, 2 the newest ones. */
    public void getMessageAtChatRoom(String chatRoomUri, int pullType, int maxMsgNum, int boundaryRowId) throws SdkException
    {
        // Throws for an empty chat, where the other overload would only log and return.
        check(!TextUtils.isEmpty(chatRoomUri), "chatRoomUri is empty");
        GetMsgAtChatRoomParam param = new GetMsgAtChatRoomParam();
        param.chatRoomUri = chatRoomUri;
        param.pullType = pullType;
        param.maxMsgNum = maxMsgNum;
        // The row id travels as text in boundaryMsgId; for example, 120 becomes "120".
        param.boundaryMsgId = String.valueOf(boundaryRowId);
        // The request id is a time string from TimeUtil and is not returned, so the caller gets it
        // back only in the callback's result.
        getMessageAtChatRoom(TimeUtil.getCompleteTimeStr1(), param);
    }

    public void getALLChatSessionInfo(String reqId)
    {
        // The id is recorded before the engine call so the answer goes to onGetALLChatSessionInfo.
        // reqId is not checked, and a null one makes add throw NullPointerException in the backing
        // ConcurrentHashMap.
        sessionRequests.add(reqId);
        JniNative.jniGetALLChatSessionInfo(reqId);
    }

    /** The query kind of a chat's file messages (FileMessageListActivity). */
    public static final int QUERY_TYPE_FILE = 3;

    /** queryType: 0 text, 3 files, 4 images, 5 a member's messages, 6 images before a row ... */
    public void queryMessage(String reqId, int queryType, String keyword, int maxNum) throws SdkException
    {
        // Passes an empty chatRoomUri and a zero direction and rowId to the full overload.
        queryMessageAtChatRoom(reqId, queryType, keyword, maxNum, "", 0, 0);
    }

    public void queryMessageAtChatRoom(String reqId, int queryType, String keyword, int maxNum, String chatRoomUri)
            throws SdkException
    {
        queryMessageAtChatRoom(reqId, queryType, keyword, maxNum, chatRoomUri, 0, 0);
    }

    public void queryMessageAtChatRoom(String reqId, int queryType, String keyword, int maxNum, String chatRoomUri,
                                       int direction, int rowId) throws SdkException
    {
        SdkLog.i(TAG, "queryMessageAtChatRoom reqId[" + reqId + "] queryType[" + queryType + "] chatRoomUri[" + chatRoomUri + "]");
        // keyword may be empty but not null, and reqId must be non-empty, which also keeps the put
        // below from getting a null key.
        check(!TextUtils.isEmpty(reqId) && keyword != null, "reqId or keyword is empty");
        // The kind is kept so onQueryMessageMattersNotify can choose the callback. If a second
        // query reuses the reqId before the first result, it overwrites the kind. The first result
        // then takes the entry, and the second falls to the text callback.
        queryTypes.put(reqId, queryType);
        JniNative.jniQueryMessage(reqId, queryType, keyword, maxNum, chatRoomUri, direction, rowId);
    }

    public void downLoadMsgAttach(String chatRoomUri, ArrayList<DownLoadMessageAttachInfo> list) throws SdkException
    {
        // A null or empty list is refused. Entries with no info or no msgId are not tracked but
        // still go to the engine, and chatRoomUri is not checked.
        check(list != null && !list.isEmpty(), "attach list is empty");
        for (DownLoadMessageAttachInfo info : list)
        {
            if (info != null && info.msgId != null)
            {
                transferringMsgIds.add(info.msgId);
            }
        }
        JniNative.jniDownLoadMsgAttach(chatRoomUri, list);
    }

    /**
     * Operates on the transfer of a message's original picture (of subMsgId inside the combined message
     * msgId, when given); operType 2 cancels it, and the message is no longer transferring.
     */
    public void originImageTransOperate(String reqId, int operType, String msgId, String subMsgId, String chatRoomUri)
        throws SdkException
    {
        check(!TextUtils.isEmpty(reqId) && !TextUtils.isEmpty(msgId), "reqId or msgId is empty");
        // Cancelling (operType 2) clears the transfer mark at once, before the engine answers;
        // other operTypes leave it in place.
        if (operType == 2)
        {
            transferringMsgIds.remove(msgId);
        }
        JniNative.jniOriginImageTransOperate(reqId, operType, msgId, subMsgId, chatRoomUri);
    }

    public boolean isTranserfing(String msgId) throws SdkException
    {
        check(!TextUtils.isEmpty(msgId), "msgId is empty");
        // True only for ids that downLoadMsgAttach added and that no cancel or FileTransResult has
        // cleared yet.
        return transferringMsgIds.contains(msgId);
    }

    public void syncChatMsgReadStatus(String chatRoomUri, String msgTime, int chatType, int flag) throws SdkException
    {
        check(!TextUtils.isEmpty(chatRoomUri) && !TextUtils.isEmpty(msgTime), "chatRoomUri or msgTime is empty");
        JniNative.jniSyncChatMsgReadStatus(chatRoomUri, msgTime, chatType, flag);
    }

    public void updateMessageReadStatus(String msgId, int readStatus) throws SdkException
    {
        check(!TextUtils.isEmpty(msgId), "msgId is empty");
        JniNative.jniUpdateMessageReadStatus(msgId, readStatus);
    }

    public void updateMultiMsgReadStatus(String reqId, ArrayList<UpdateMsgInfo> list) throws SdkException
    {
        check(list != null && !list.isEmpty(), "list is empty");
        JniNative.jniUpdateMultiMsgReadStatus(reqId, list);
    }

    public void updateMultiMsgContentForShow(String reqId, ArrayList<UpdateMsgInfo> list) throws SdkException
    {
        check(list != null && !list.isEmpty(), "list is empty");
        JniNative.jniUpdateMultiMsgContentForShow(reqId, list);
    }

    public void sendReadReceiptOfMsg(String sessionId, List<String> msgIdList, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "sendReadReceiptOfMsg sessionId[" + sessionId + "] chatRoomUri[" + chatRoomUri + "] msgIdList[" + msgIdList + "]");
        check(msgIdList != null && !msgIdList.isEmpty() && !TextUtils.isEmpty(chatRoomUri), "msgIdList or chatRoomUri is empty");
        // The ids are copied into a fresh ArrayList, as in delMsg; sessionId is not checked.
        JniNative.jniSendReadReceiptOfMsg(sessionId, new ArrayList<>(msgIdList), chatRoomUri);
    }

    public void queryMsgReceipt(String sessionId, String msgId, String groupUri) throws SdkException
    {
        check(!TextUtils.isEmpty(msgId), "msgId is empty");
        JniNative.jniQueryMsgReceipt(sessionId, msgId, groupUri);
    }

    public void setMsgToTop(String reqId, OperateTopMsgParam param)
    {
        if (param == null || TextUtils.isEmpty(param.msgId))
        {
            SdkLog.e(TAG, "setMsgToTop param or msgId is empty");
            return;
        }
        // A missing param or msgId was logged and dropped rather than thrown. removeMsgFromTop
        // makes the same engine call with false in place of true.
        JniNative.jniOperateTopMsg(reqId, true, param);
    }

    public void removeMsgFromTop(String reqId, OperateTopMsgParam param)
    {
        if (param == null || TextUtils.isEmpty(param.msgId))
        {
            SdkLog.e(TAG, "removeMsgFromTop param or msgId is empty");
            return;
        }
        JniNative.jniOperateTopMsg(reqId, false, param);
    }

    /** Recalls one's own message of the room: the engine answers it withdrawn (TYPE_WITHDRAW), as it is for each account that holds it. */
    public void withdrawMsg(String reqId, String msgId, String chatRoomUri) throws SdkException
    {
        check(!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(chatRoomUri), "msgId or chatRoomUri is empty");
        JniNative.jniWithdrawMsg(reqId, msgId, chatRoomUri);
    }

    public void getPubAccHistoryMsg(String reqId, String pubAccId, int pullType, int count, String seq) throws SdkException
    {
        check(!TextUtils.isEmpty(pubAccId), "pubAccId is empty");
        JniNative.jniGetPubAccHistoryMsg(reqId, pubAccId, pullType, count, seq);
    }

    /** The text of message msgId in targetLanguage; onTranslateCallback answers. */
    public void translateMsg(String reqId, String chatRoomUri, String msgId, String targetLanguage) throws SdkException
    {
        check(!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(targetLanguage), "msgId or targetLanguage is empty");
        JniNative.jniTranslateMsg(reqId, chatRoomUri, msgId, targetLanguage);
    }

    /** The text of voice message msgId; onAudioToTextCallback answers. */
    public void audioToText(String reqId, String chatRoomUri, String msgId) throws SdkException
    {
        check(!TextUtils.isEmpty(msgId), "msgId is empty");
        JniNative.jniAudioToText(reqId, chatRoomUri, msgId);
    }

    public void setBurnLimit(int seconds) throws SdkException
    {
        // Zero or negative seconds are refused.
        check(seconds > 0, "burn limit must be positive");
        JniNative.jniSetBurnLimit(seconds);
    }

    public boolean moaEncryptFile(String srcPath, String destPath, int type) throws SdkException
    {
        check(!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destPath), "srcPath or destPath is empty");
        // Returns the engine's answer unchanged; type is passed on without a check.
        return JniNative.jniMOAEncryptFile(srcPath, destPath, type);
    }

    /** null when there is no local copy (or no para). */
    public CombineMsg enterCombineMsgDetail(EnterCombineMsgDetailPara para)
    {
        if (para == null)
        {
            return null;
        }
        return JniNative.jniEnterCombineMsgDetail(para);
    }

    /** Keeps messages of a chat among the favourites (addType 1 one by one, 2 together); onAddFavoritesResultNotify answers. */
    public void addFavoriteMsg(String reqId, int addType, int chatRoomType, String chatRoomUri, List<String> msgIdList) throws SdkException
    {
        SdkLog.i(TAG, "addFavoriteMsg reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "] msgIdList[" + msgIdList + "]");
        check(!TextUtils.isEmpty(chatRoomUri) && msgIdList != null && !msgIdList.isEmpty(), "chatRoomUri or msgIdList is empty");
        // The answer comes back through onMessageOperationMattersNotify, under any notifyType
        // other than 0, 1 and 2.
        JniNative.jniAddFavoriteMsg(reqId, addType, chatRoomType, chatRoomUri, new ArrayList<>(msgIdList));
    }

    /** null when there is no local copy (or no favourite id). */
    public MergeFavoriteMsg enterMergeFavoriteMsg(String reqId, String favoriteId, String content)
    {
        if (TextUtils.isEmpty(favoriteId))
        {
            return null;
        }
        return JniNative.jniEnterMergeFavoriteMsg(reqId, favoriteId, content);
    }

    public void modifyMsgBoxAttribute(String reqId, MsgBoxOperInfo info) throws SdkException
    {
        check(info != null && !TextUtils.isEmpty(info.boxId), "info or boxId is empty");
        JniNative.jniModifyMsgBoxAttribute(reqId, info);
    }

    /** Puts a chat into the chat box (add) or takes it out. */
    public void operateChatRoomInMsgBox(String reqId, MsgBoxOperInfo info, boolean add) throws SdkException
    {
        check(info != null && !TextUtils.isEmpty(info.chatRoomUri), "info or chatRoomUri is empty");
        JniNative.jniOperateChatRoomInMsgBox(reqId, info, add);
    }

    // ---- migration of an older message store ----

    public boolean insertOneChatMsg(Msg msg, int direction, String userUri) throws SdkException
    {
        check(msg != null, "msg is null");
        // Returns the engine's answer; direction and userUri are passed on without a check.
        return JniNative.jniInsertOneChatMsg(msg, direction, userUri);
    }

    public void insertChatMsg(ArrayList<Msg> msgs, int direction, String userUri) throws SdkException
    {
        check(msgs != null, "msgs is null");
        JniNative.jniInsertChatMsg(msgs, direction, userUri);
    }

    public void generateChatRoomList(ArrayList<String> uris, int type, String userUri) throws SdkException
    {
        check(uris != null, "uris is null");
        JniNative.jniGenerateChatRoomList(uris, type, userUri);
    }

    public void beginMOADBUpdate()
    {
        // beginMOADBUpdate, sdkDBBegin and sdkDBCommit differ only in the code they give
        // jniDBTransaction: 0, 1 and 2.
        JniNative.jniDBTransaction(0);
    }

    public void sdkDBBegin() throws SdkException
    {
        JniNative.jniDBTransaction(1);
    }

    public void sdkDBCommit()
    {
        JniNative.jniDBTransaction(2);
    }

    // ---- results of the engine (JniCallback) ----

    private boolean noObserver(String what)
    {
        // Logs which result was dropped. The callers that keep bookkeeping do it before calling
        // this, so their entries are cleared either way.
        if (observer == null)
        {
            SdkLog.e(TAG, what + " observer is null");
            return true;
        }
        return false;
    }

    public void onMessageBaseMatterNotify(MsgResult result)
    {
        if (noObserver("onMessageBaseMatterNotify"))
        {
            return;
        }
        // result must be non-null, and each notifyType goes to exactly one observer method. For
        // example, 7 (TYPE_TRANS_PERCENT) goes to onMsgTransPercentNotify, and a type outside 0 to
        // 16 is only logged.
        switch (result.notifyType)
        {
            case TYPE_SEND:
                observer.onSendMsgCallback(result);
                break;
            case TYPE_ARRIVED:
                // Arrival hands over reqId, msg and sessionInfo as separate arguments rather than
                // the whole result.
                observer.onMsgArrivedNotify(result.reqId, result.msg, result.sessionInfo);
                break;
            case TYPE_WITHDRAW:
                observer.onWithdrawMsgCallback(result);
                break;
            case TYPE_DOWNLOAD_ATTACH:
                observer.onDownloadAttachCallback(result);
                break;
            case TYPE_DOWNLOAD_BIG_IMAGE:
                observer.onDownloadBigImageCallback(result);
                break;
            case TYPE_DOWNLOAD_ORIGINAL_IMAGE:
                observer.onDownloadOriginalImageCallback(result);
                break;
            case TYPE_DOWNLOAD_VIDEO:
                observer.onDownloadVideoCallback(result);
                break;
            case TYPE_TRANS_PERCENT:
                observer.onMsgTransPercentNotify(result);
                break;
            case TYPE_CONTENT_UPDATE:
                observer.onMsgContentUpdateNotify(result.msg, result.sessionInfo);
                break;
            case TYPE_TRANSLATE:
                observer.onTranslateCallback(result);
                break;
            case TYPE_MULTI_ARRIVED:
                observer.onMultiMsgArrivedNotify(result);
                break;
            case TYPE_MULTI_READ_STATUS:
                observer.onMultiUpdateMsgReadStatusNotify(result);
                break;
            case TYPE_MULTI_CONTENT:
                observer.onMultiUpdateMsgContentNotify(result);
                break;
            case TYPE_MULTI_DEL:
                observer.onMultiDelMsgNotify(result);
                break;
            case TYPE_PUB_ACC_MENU:
                observer.onPubAccMenuMsgCallback(result);
                break;
            case TYPE_AUDIO_TO_TEXT:
                observer.onAudioToTextCallback(result);
                break;
            case TYPE_DEL_CHAT_ROOM:
                // sessionInfo must be set for this type, since both its chatType and its
                // chatRoomUri are read.
                observer.onDelChatRoomCallback(result.sessionInfo.chatType, result.sessionInfo.chatRoomUri);
                break;
            default:
                SdkLog.e(TAG, "onMessageBaseMatterNotify unknown notifyType[" + result.notifyType + "]");
                break;
        }
    }

    public void onMessageReceiptMattersNotify(MsgReceiptNotifyResult result)
    {
        if (noObserver("onMessageReceiptMattersNotify"))
        {
            return;
        }
        // queryResult takes priority: a result that has one goes to the query callback even when
        // isSendResult is true.
        if (result.queryResult != null)
        {
            observer.onQueryChatReceiptCallback(result.queryResult);
        }
        else if (result.isSendResult)
        {
            observer.onSendMsgReceiptNotify(result.reqId, result.msgList);
        }
        else
        {
            observer.onMsgReceiptNotify(result.msgList);
        }
    }

    public void onHttpApRequestMattersNotify(HttpRequestResult result)
    {
        if (!noObserver("onHttpApRequestMattersNotify"))
        {
            observer.onQueryCardUrlCallback(result);
        }
    }

    public void onMessageOperationMattersNotify(MsgOperateResult result)
    {
        if (noObserver("onMessageOperationMattersNotify"))
        {
            return;
        }
        // 0, 1 and 2 are the top-message results; every other value, negative ones included, is
        // treated as a favourites result.
        switch (result.notifyType)
        {
            case 0:
                observer.onSetMsgToTopResult(result);
                break;
            case 1:
                observer.onRemoveMsgFromTopResult(result);
                break;
            case 2:
                observer.onTopMsgChangedNotify(result);
                break;
            default:
                observer.onAddFavoritesResultNotify(result);
                break;
        }
    }

    /** Messages of a room that was entered or paged here, else a public account's history. */
    public void onGetMessagesMattersNotify(GetMsgsResult result)
    {
        // The entry is taken before the observer test, so it is cleared even when the result is
        // dropped. The null test is needed because ConcurrentHashMap.remove throws on a null key.
        Boolean enter = result.reqId == null ? null : roomRequests.remove(result.reqId);
        if (noObserver("onGetMessagesMattersNotify"))
        {
            return;
        }
        // No entry means the reqId is null, was never recorded here, or was already answered, and
        // the result is then treated as public-account history.
        if (enter == null)
        {
            observer.onPubAccGetHistoryMsgCallback(result);
        }
        else if (enter)
        {
            // The flag is hasBeforeMsg inverted: 0 gives 1, and any other value, such as 1 or 2,
            // gives 0; the two zeros are fixed.
            observer.onDidEnterChatRoomCallback(result.chatRoomUri, 0, 0, result.hasBeforeMsg == 0 ? 1 : 0,
                    result.msgList, result.sessionInfo);
        }
        else
        {
            // hasBeforeMsg is passed on unchanged, with false as the last argument.
            observer.onGetMessageAtChatRoomCallback(result.reqId, result.resultCode, result.chatRoomUri,
                    result.hasBeforeMsg, result.msgList, false);
        }
    }

    public void onQueryMessageMattersNotify(QueryMsgsResult result)
    {
        if (noObserver("onQueryMessageMattersNotify"))
        {
            return;
        }
        // A result with a sessionList always goes to the session text callback whatever kind was
        // asked, and the queryTypes entry is not taken in this branch.
        if (result.sessionList != null)
        {
            observer.onQueryTxtMsgsCallback(result.reqId, result.chatRoomUri, result.rowId, result.msgCount, result.sessionList);
        }
        else
        {
            // A query in one chat is answered by the kind that it asked for.
            Integer queryType = result.reqId == null ? null : queryTypes.remove(result.reqId);
            // A missing entry counts as kind 0.
            int kind = queryType == null ? 0 : queryType;
            // Kinds 4 and 6 share the image callback; for example, queryMessage with queryType 6
            // comes back here.
            if (kind == 4 || kind == 6)
            {
                observer.onQueryMsgsByImgAtChatRoomCallback(result.reqId, result.chatRoomUri, result.rowId, result.msgList);
            }
            else if (kind == QUERY_TYPE_FILE)
            {
                observer.onQueryMsgsByFileAtChatRoomCallback(result.reqId, result.chatRoomUri, result.rowId, result.msgList);
            }
            else if (kind == 5)
            {
                observer.onQueryMsgsByGroupMemberAtChatRoomCallback(result.reqId, result.chatRoomUri, result.rowId, result.msgList);
            }
            else
            {
                // Kind 0 and any kind not named above end here.
                observer.onQueryTxtMsgsAtChatRoomCallback(result.reqId, result.chatRoomUri, result.rowId, result.msgList);
            }
        }
    }

    /** The answer to getALLChatSessionInfo, else the chat cache that the engine loaded. */
    public void onChatLoadCacheNotify(ChatLoadCacheNotifyResult result)
    {
        // Set.remove returns true only when the id was recorded. Removing it before the observer
        // test clears it even without an observer. A null reqId is tested first because the
        // backing ConcurrentHashMap takes no null key.
        boolean asked = result.reqId != null && sessionRequests.remove(result.reqId);
        if (noObserver("onChatLoadCacheNotify"))
        {
            return;
        }
        if (asked)
        {
            observer.onGetALLChatSessionInfo(result.reqId, result.sessionList);
        }
        else
        {
            observer.onChatCacheNotify(result);
        }
    }

    public void onQueryDataFromServerMattersNotify(QueryDataResult result)
    {
        // Only logs; nothing is passed to the observer.
        SdkLog.i(TAG, "onQueryDataFromServerMattersNotify reqId[" + (result == null ? null : result.reqId) + "]");
    }

    public void onFileTransMattersNotify(FileTransResult result)
    {
        if (result != null && result.msgId != null)
        {
            // The mark is cleared before the observer test, so isTranserfing turns false even when
            // no observer is set.
            transferringMsgIds.remove(result.msgId);
        }
        if (!noObserver("onFileTransMattersNotify"))
        {
            observer.onFileTransMattersNotify(result);
        }
    }

    public void onMsgBoxMattersNotify(MsgBoxMattersNotifyPara para)
    {
        if (!noObserver("onMsgBoxMattersNotify"))
        {
            observer.onMsgBoxMattersNotify(para);
        }
    }

    /**
     * The account's message boxes, loaded at sign-in: an account that the engine gives a box supports the
     * message box, under that box's id (MessageHelper.getUserMsgBoxSupport), before its observer caches it.
     */
    public void onChatBoxCacheNotify(HashMap<String, MsgBox> boxes)
    {
        // Null or empty boxes clear the id, even with no observer. Otherwise the first key the
        // HashMap yields is taken, so with several boxes HashMap order, not insertion order,
        // decides which one.
        MessageHelper.setBoxId(boxes == null || boxes.isEmpty() ? null : boxes.keySet().iterator().next());
        if (!noObserver("onChatBoxCacheNotify"))
        {
            observer.onChatBoxCacheNotify(boxes);
        }
    }
}
