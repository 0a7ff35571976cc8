/*
 * Listener contract the messaging layer calls back into, one void method per event: answers to the
 * app's own requests (send, withdraw, downloads, queries, top and favourite operations) and events
 * it did not ask for (arrivals, content and read-state updates, deletions, cache loads, chat
 * boxes). Some events come as loose arguments, others bundled in MsgResult, MsgOperateResult,
 * GetMsgsResult or ChatLoadCacheNotifyResult. No method has a default body, so an implementer must
 * define every one, even if empty.
 */
package com.talletia.softda.sdk.message.observer;

import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.FileTransResult;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgBox;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.QueryChatReceiptResult;
import com.talletia.softda.sdk.message.bean.QuerySession;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public interface MsgObserver
{
    void onSendMsgCallback(MsgResult result);


    void onWithdrawMsgCallback(MsgResult result);

    /**
     * One arriving message with its session; onMultiMsgArrivedNotify instead takes a MsgResult,
     * whose multiMsgs and multiChatRoomMsgs maps can hold many.
     */
    void onMsgArrivedNotify(String reqId, Msg msg, SessionInfo sessionInfo);

    void onDownloadAttachCallback(MsgResult result);

    void onDownloadBigImageCallback(MsgResult result);

    void onDownloadOriginalImageCallback(MsgResult result);

    void onTranslateCallback(MsgResult result);

    void onDownloadVideoCallback(MsgResult result);

    void onMsgTransPercentNotify(MsgResult result);

    void onMsgContentUpdateNotify(Msg msg, SessionInfo sessionInfo);

    void onQueryChatReceiptCallback(QueryChatReceiptResult result);

    /**
     * A plain message list with no reqId, unlike onSendMsgReceiptNotify, which also carries the
     * request id.
     */
    void onMsgReceiptNotify(ArrayList<Msg> msgList);

    void onSendMsgReceiptNotify(String reqId, ArrayList<Msg> msgList);

    void onQueryCardUrlCallback(HttpRequestResult result);

    void onUpdateChatRoomInfoResult(int resultCode, int type, SessionInfo sessionInfo);

    void onDelAllMsgAtChatRoomCallback(SessionInfo sessionInfo);

    void onDelChatRoomCallback(int chatRoomType, String chatRoomUri);

    /**
     * Entering a chat is reported as loose arguments: two row ids, an int isEndRow, the loaded
     * messages and the chat's SessionInfo.
     */
    void onDidEnterChatRoomCallback(String chatRoomUri, int lastUnreadBulletinMsgRowId, int lastUnReadrowId,
                                           int isEndRow, List<Msg> msgList, SessionInfo info);

    /**
     * Its arguments match five fields of GetMsgsResult (all but sessionInfo) and add isTraceBack,
     * which that bean lacks.
     */
    void onGetMessageAtChatRoomCallback(String reqId, int resultCode, String chatRoomUri, int hasBeforeMsg,
                                               List<Msg> msgList, boolean isTraceBack);

    void onGetALLChatSessionInfo(String reqId, List<SessionInfo> sessionInfoList);

    void updateChatSessionInfo(String reqId, ArrayList<SessionInfo> list);

    void onGetALLChatSessionUnreadNum(int unreadNum);

    /**
     * Search over all chats: hits per chat arrive as QuerySession items, as in
     * QueryMsgsResult.sessionList, while the AtChatRoom variant gets the matching messages
     * themselves.
     */
    void onQueryTxtMsgsCallback(String reqId, String chatRoomUri, int firstRowId, int msgCount, List<QuerySession> sessionList);

    void onQueryTxtMsgsAtChatRoomCallback(String reqId, String chatRoomUri, int firstRowId, List<Msg> msgList);

    void onQueryMsgsAtMeCallback(String reqId, String chatRoomUri, int queryMsgNum, int firstRowId, List<QuerySession> sessionList);

    void onQueryMsgsAtMeAtChatRoomCallback(String reqId, String chatRoomUri, int resultCode, List<Msg> msgList);

    void onQueryMsgsByDateAtChatRoomCallback(String reqId, String chatRoomUri, int resultCode, List<Msg> msgList);

    void onQueryMsgsByImgAtChatRoomCallback(String reqId, String chatRoomUri, int rowId, List<Msg> msgList);

    void onQueryMsgsByFileAtChatRoomCallback(String reqId, String chatRoomUri, int rowId, List<Msg> msgList);

    void onQueryMsgsByGroupMemberAtChatRoomCallback(String reqId, String chatRoomUri, int rowId, List<Msg> msgList);

    /**
     * Shares its ChatLoadCacheNotifyResult type with onChatRoomUpdateNotify, so one handler can
     * serve both.
     */
    void onChatCacheNotify(ChatLoadCacheNotifyResult result);

    void onChatRoomUpdateNotify(ChatLoadCacheNotifyResult result);

    void onPubAccMenuMsgCallback(MsgResult result);

    void onPubAccGetHistoryMsgCallback(GetMsgsResult result);

    /**
     * The Multi notifications all take MsgResult, whose map fields can carry a whole batch.
     */
    void onMultiMsgArrivedNotify(MsgResult result);

    void onMultiUpdateMsgReadStatusNotify(MsgResult result);

    void onMultiUpdateMsgContentNotify(MsgResult result);

    void onMultiDelMsgNotify(MsgResult result);

    /**
     * The four callbacks taking MsgOperateResult match by name its notifyType codes 0 to 3.
     */
    void onSetMsgToTopResult(MsgOperateResult result);

    void onRemoveMsgFromTopResult(MsgOperateResult result);

    void onTopMsgChangedNotify(MsgOperateResult result);

    void onBusinessMsgPushCallBack(String reqId, String chatRoomUri, List<Msg> msgList);

    void onAddFavoritesResultNotify(MsgOperateResult result);

    void onEnterFavoriteMsgResult(boolean success, long reqTime, String reqId, MergeFavoriteMsg favoriteMsg);

    void onFileTransMattersNotify(FileTransResult result);

    void onMsgBoxMattersNotify(MsgBoxMattersNotifyPara result);

    /**
     * Receives the whole box cache as String-keyed MsgBox values, while onMsgBoxMattersNotify gets
     * one MsgBox wrapped with its outcome.
     */
    void onChatBoxCacheNotify(HashMap<String, MsgBox> boxListResult);

    void onApplicationMsgArrivedNotify(String reqId, Msg message);

    void onAudioToTextCallback(MsgResult result);

}
