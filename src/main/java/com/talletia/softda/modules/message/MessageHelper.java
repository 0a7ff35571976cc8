package com.talletia.softda.modules.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talletia.softda.MainService;
import com.talletia.softda.download.PubAccountDownloadTool;
import com.google.gson.Gson;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.pubaccount.event.DownLoadRealFileEvent;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.modules.message.bean.PackSendMsgInfo;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.modules.message.chat.timer.MsgArrivedNotifyTask;
import com.talletia.softda.modules.message.event.ForwardMsgFinishedEvent;
import com.talletia.softda.modules.message.event.NotifyDataSetChangedEvent;
import com.talletia.softda.modules.message.event.SessionDataEvent;
import com.talletia.softda.modules.message.event.UpdateUnreadMsgCountEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgBoxOperInfo;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.util.CompressPicUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.chose.ChoseType;
import com.talletia.softda.util.chose.ChoseUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat layer's shared state and conversions: the SDK's Msg and SessionInfo into the screens'
 * ImMessage and SessionSnapShot, the session list cache (by chat uri), the chat box, the messages picked
 * for forwarding, the chat on screen.
 */
public class MessageHelper
{
    private static final String TAG = "MessageHelper";

    /**
     * SDK message kind -> the kind that DialogueMessageAdapter draws it as (text 0, image 1, audio 2, video 5,
     * file card 31, the work-share card of a shared text 22).
     */
    private static final Map<Integer, Integer> SDK_TO_UI_TYPE = new ConcurrentHashMap<>();

    static
    {
        SDK_TO_UI_TYPE.put(1, 0);
        SDK_TO_UI_TYPE.put(2, 2);
        SDK_TO_UI_TYPE.put(3, 1);
        SDK_TO_UI_TYPE.put(4, 31);
        SDK_TO_UI_TYPE.put(5, 5);
        SDK_TO_UI_TYPE.put(20, 22);
        // a name card (6), a public account's card (7) and a link (11) are link rows, a bundle of forwarded messages (30)
        // is the bundle's row, as MigrationUtil stores them
        SDK_TO_UI_TYPE.put(6, 22);
        SDK_TO_UI_TYPE.put(7, 22);
        SDK_TO_UI_TYPE.put(11, 22);
        SDK_TO_UI_TYPE.put(30, 34);
        // a meeting's card (37) is the meeting's row (35), as MeetingDetailActivity.forwardMessage sends it
        SDK_TO_UI_TYPE.put(37, 35);
    }

    private static final Map<String, SessionSnapShot> sessionCache = new ConcurrentHashMap<>();
    private static final Map<String, Long> firstSession = new ConcurrentHashMap<>();
    private static final Map<String, ImMessage> downloadPubAccMsgCache = new ConcurrentHashMap<>();
    private static final List<String> deletedMsgIds = new CopyOnWriteArrayList<>();
    private static final ArrayMap<String, ImMessage> forwardMsgMap = new ArrayMap<>();
    private static List<String> chatBoxList = new CopyOnWriteArrayList<>();
    private static final List<String> compressingVideos = new CopyOnWriteArrayList<>();
    private static volatile String boxId;
    private static volatile String currentSessionUri = "";
    private static volatile Object shareBean;
    private static volatile SessionSnapShot popSessionSnapShot;

    private MessageHelper()
    {
    }

    // ---- conversions ----

    /** null for a null msg; chatType null takes the type from the chat's uri. */
    public static ImMessage changeToImMessage(Msg msg, Integer chatType)
    {
        if (msg == null)
        {
            return null;
        }
        ImMessage message = new ImMessage();
        message.messageId = msg.msgId;
        message.msgId = msg.msgId;
        message.mid = msg.rowId;
        message.rowId = msg.rowId;
        message.content = msg.content;
        message.subContent = msg.subContent;
        message.contentForShow = msg.contentForShow;
        message.seqStr = msg.seqStr;
        message.filePath = msg.filePath;
        message.serverFilePath = msg.serverFilePath;
        // A file's name is the last part of where it is kept, or of where the server keeps it.
        String path = TextUtils.isEmpty(msg.filePath) ? msg.serverFilePath : msg.filePath;
        message.fileName = TextUtils.isEmpty(path) ? null : FileUtil.getFileName(path);
        message.fileSize = msg.fileSize;
        // a file that the account sends shows its percent while in transfer, and none once sent (100)
        message.fileSendPercent = msg.msgTransStatus == 3 ? 100 : msg.fileSendPercent;
        message.fileSource = msg.fileSource;
        message.chatRoomUri = msg.chatRoomUri;
        message.chatRoomType = msg.chatRoomType;
        message.msgDirection = msg.msgDirection;
        // the lists read the direction (0 or 2 one's own, 1 or 3 received, as DialogueMessageAdapter and
        // MigrationUtil do) as type (1 sent, 2 received), and a message whose transfer is done (3, as
        // MigrationUtil stores it) as fileState 2
        message.type = msg.msgDirection == 1 || msg.msgDirection == 3 ? 2 : 1;
        if (msg.msgTransStatus == 3)
        {
            message.fileState = 2;
        }
        // a received message that the engine has not fetched yet (0, as a snap message until it is read) is
        // fileState -1 to the rows: not downloaded
        else if (msg.msgTransStatus == 0 && message.type == 2)
        {
            message.fileState = -1;
        }
        // a sent message that the engine could not send (2, as MigrationUtil stores a failed one) is fileState 1
        // to the rows: its failed mark shows
        else if (msg.msgTransStatus == 2 && message.type == 1)
        {
            message.fileState = 1;
        }
        // a recalled message, which the engine marks in its mode (4, as MigrationUtil stores one), is
        // fileState 3 to the lists: its row is the recall tip
        if ((msg.msgMode & 4) != 0)
        {
            message.fileState = 3;
        }
        message.senderUri = msg.sendUri;
        // the sender's name, as a group's rows and a received recall's tip show it
        message.displayName = msg.sendName;
        message.sendUri = msg.sendUri;
        message.sdkMsgType = msg.msgType;
        message.msgSdkType = msg.msgType;
        Integer uiType = SDK_TO_UI_TYPE.get(msg.msgType);
        message.messageType = uiType == null ? msg.msgType : uiType;
        if (message.isImgMsg())
        {
            // a picture's row shows the picture where it is kept, and the viewer shows it as the big picture
            message.setImgSmallDecryptUrl(msg.filePath);
            message.imgBigPath = msg.filePath;
        }
        else if (msg.msgType == 5)
        {
            // a video's row shows its size, its length (its content, in seconds, as the recorder hands it on) and its
            // thumbnail; the viewer plays its own file once the file is there (100 percent), else fetches it
            message.originalFileSize = msg.fileSize;
            message.audioInterval = !TextUtils.isEmpty(msg.content) && TextUtils.isDigitsOnly(msg.content) ? Integer.parseInt(msg.content) : 0;
            message.imgSmallPath = msg.imgSmallPath;
            message.originalFilePath = msg.filePath;
            message.originalFilePercent = msg.filePath != null && new File(msg.filePath).isFile() ? 100 : 0;
            message.setImgOriginalDecryptUrl(message.originalFilePercent == 100 ? msg.filePath : null);
        }
        message.sdkTime = msg.time;
        // a message read (the engine's readStatus 1, or 2 a voice played) is readState 2 to the lists, as a work notice's reads it
        message.readState = msg.readStatus == 0 ? 0 : 2;
        message.unreadCount = msg.unReceiptNum;
        message.isUpdate = msg.isUpdate;
        message.loginUserUri = LoginUtil.getLoginUserUri();
        message.setChatType(chatType == null ? ImMessage.getChatType(msg.chatRoomUri) : chatType);
        // the articles that a message carries, each an item of its subContent as PubAccountMsg.formatForXml writes it;
        // a public account's text, picture or voice is one entry of its own, whose words and account its row shows
        message.pubAccountMsgArrayList.addAll(PubAccountMsg.parseXml(msg.subContent));
        if (message.pubAccountMsgArrayList.isEmpty() && message.getChatType() == ImMessage.CHAT_TYPE_PUB_ACC)
        {
            PubAccountMsg own = new PubAccountMsg();
            own.msgId = msg.msgId;
            own.pubAccId = msg.chatRoomUri;
            own.content = msg.content;
            own.filePath = msg.filePath;
            message.pubAccountMsgArrayList.add(own);
        }
        return message;
    }

    /** The same, with the chat type taken from the chat's uri. */
    public static ImMessage changeToImMessage(Msg msg)
    {
        return changeToImMessage(msg, null);
    }

    public static List<ImMessage> changeToImMessageList(List<Msg> msgList, int chatType, boolean skipDeleted)
    {
        return changeToImMessageList(msgList, chatType, skipDeleted, false);
    }

    /** skipDeleted leaves out messages deleted here meanwhile; sort orders the list by time. */
    public static List<ImMessage> changeToImMessageList(List<Msg> msgList, int chatType, boolean skipDeleted, boolean sort)
    {
        List<ImMessage> list = new ArrayList<>();
        if (msgList == null)
        {
            return list;
        }
        for (Msg msg : msgList)
        {
            if (msg == null || (skipDeleted && deletedMsgIds.contains(msg.msgId)))
            {
                continue;
            }
            list.add(changeToImMessage(msg, chatType));
        }
        if (sort)
        {
            Collections.sort(list);
        }
        return list;
    }

    /** The messages of a combined message, each under its parent's chat. */
    public static List<ImMessage> changeToImMessageList(String parentMsgId, List<Msg> msgList, int chatType)
    {
        List<ImMessage> list = changeToImMessageList(msgList, chatType, false, false);
        for (ImMessage message : list)
        {
            message.setLastMsgId(parentMsgId);
        }
        return list;
    }

    public static SessionSnapShot changeToSessionSnapShot(SessionInfo info)
    {
        if (info == null)
        {
            return null;
        }
        SessionSnapShot shot = new SessionSnapShot();
        shot.sessionUri = info.chatRoomUri;
        shot.sessionType = info.chatType;
        shot.msgId = info.msgId;
        shot.unReadCount = info.unReadMsgNum;
        shot.sdkChatRoomAttribute = info.chatRoomAttribute;
        ImMessage last = changeToImMessage(info.lastMsg, info.chatType);
        if (last != null)
        {
            shot.firstMessage = last;
            shot.firstMsgId = last.mid;
            shot.content = last.content;
            shot.messageType = last.messageType;
            shot.sdkMsgType = last.sdkMsgType;
            shot.senderUri = last.senderUri;
            shot.type = last.type;
            shot.sdkTime = last.sdkTime;
            shot.setTime(last.getMsgTime());
        }
        return shot;
    }

    // ---- the session list cache ----

    public static void putToSessionCache(SessionInfo info)
    {
        SessionSnapShot shot = changeToSessionSnapShot(info);
        if (shot != null && !TextUtils.isEmpty(shot.sessionUri))
        {
            sessionCache.put(shot.sessionUri, shot);
        }
    }

    public static void putToSessionCache(List<SessionInfo> infos)
    {
        if (infos != null)
        {
            for (SessionInfo info : infos)
            {
                putToSessionCache(info);
            }
        }
    }

    public static SessionSnapShot getFromSessionCache(String uri)
    {
        return uri == null ? null : sessionCache.get(uri);
    }

    public static SessionSnapShot removeFromSessionCache(String uri)
    {
        return uri == null ? null : sessionCache.remove(uri);
    }

    public static boolean isExistSession(String uri)
    {
        return uri != null && sessionCache.containsKey(uri);
    }

    /** The sessions, newest and pinned first. */
    public static List<SessionSnapShot> getSessionListCache()
    {
        List<SessionSnapShot> list = new ArrayList<>(sessionCache.values());
        Collections.sort(list, Collections.reverseOrder());
        return list;
    }

    public static void setSessionCacheUnreadCount(String uri, int count)
    {
        SessionSnapShot shot = getFromSessionCache(uri);
        if (shot != null)
        {
            shot.unReadCount = count;
        }
        getSessionUnReadCount();
    }

    /** Sums the unread messages of all sessions and posts the sum. */
    public static int getSessionUnReadCount()
    {
        int count = 0;
        for (SessionSnapShot shot : sessionCache.values())
        {
            count += Math.max(0, shot.unReadCount);
        }
        EventBus.getDefault().post(new UpdateUnreadMsgCountEvent(count));
        return count;
    }

    /** Takes the SDK's session list into the cache (all of it, with replaceAll) and tells the session list. */
    public static void changeSessionListAndNotify(String reqId, List<SessionInfo> list, boolean replaceAll)
    {
        if (replaceAll)
        {
            sessionCache.clear();
        }
        putToSessionCache(list);
        EventBus.getDefault().post(new SessionDataEvent(0, getSessionListCache(), replaceAll, reqId));
        getSessionUnReadCount();
    }

    public static void updateSessionCacheAndNotify(String reqId, List<SessionInfo> list, boolean replaceAll)
    {
        changeSessionListAndNotify(reqId, list, replaceAll);
    }

    public static void updateSessionCacheWhenAttachDownload(SessionSnapShot shot)
    {
        if (shot != null && !TextUtils.isEmpty(shot.sessionUri))
        {
            sessionCache.put(shot.sessionUri, shot);
        }
    }

    /** The session whose arrival was last shown as a notification. */
    public static void putPopSessionSnapShot(SessionSnapShot shot)
    {
        popSessionSnapShot = shot;
    }

    /** Messages that arrived: each goes to the arrival batch of its chat. */
    public static void dealBatchMessageArrived(SessionInfo info, List<Msg> msgList, String readSyncTime)
    {
        if (info == null || msgList == null)
        {
            return;
        }
        SessionSnapShot shot = getFromSessionCache(info.chatRoomUri);
        if (shot == null)
        {
            shot = changeToSessionSnapShot(info);
        }
        for (ImMessage message : changeToImMessageList(msgList, info.chatType, true, true))
        {
            if (!MsgArrivedNotifyTask.replaceMapMsg(info.chatRoomUri, message, shot))
            {
                MsgArrivedNotifyTask.putNotifyMessageCache(message, shot);
            }
        }
    }

    public static void delSession(int reqType, String uri, int chatType)
    {
        removeFromSessionCache(uri);
        try
        {
            MsgManager.getInstance().delAllMsg(StringUtils.getUniqueStrId(), uri);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "delSession " + e.getMessage());
        }
        getSessionUnReadCount();
    }

    // ---- the chat on screen ----

    public static String getCurrentSessionUri()
    {
        return currentSessionUri;
    }

    public static void setCurrentSessionUri(String uri)
    {
        currentSessionUri = uri == null ? "" : uri;
    }

    /**
     * Opens the chat with a public account, chat's PubAccMsgActivity (named, not imported, so that this
     * helper does not wait on that screen); in a new task from a context outside an activity.
     */
    public static void startPubAccMsgActivity(Context context, String pubAccUri, boolean isJumpToMainWhenBack)
    {
        if (context == null || TextUtils.isEmpty(pubAccUri))
        {
            return;
        }
        Intent intent = new Intent().setClassName(context, "com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity");
        intent.putExtra("DialogueURI", pubAccUri);
        intent.putExtra("ChatType", ImMessage.CHAT_TYPE_PUB_ACC);
        intent.putExtra("isJumpToMainWhenBack", isJumpToMainWhenBack);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the chat of chatIntent in a new task, so that any context can start it. */
    public static void startChatActivity(Context context, ChatActivityIntent chatIntent)
    {
        startChatActivity(context, chatIntent, true);
    }

    /** Opens the chat of chatIntent, in a new task when newTask is set (a context outside an activity). */
    public static void startChatActivity(Context context, ChatActivityIntent chatIntent, boolean newTask)
    {
        if (context == null || chatIntent == null || TextUtils.isEmpty(chatIntent.getChatUri()))
        {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("DialogueURI", chatIntent.getChatUri());
        intent.putExtra("ChatType", chatIntent.getChatType());
        intent.putExtra("displayName", chatIntent.getDisPlayName());
        intent.putExtra(StringUtils.IS_JUMP_TO_MAIN_WHEN_BACK, chatIntent.isJumpToMainWhenBack());
        intent.putExtra(StringUtils.IS_FROM_SEARCH, chatIntent.isFromSearch());
        intent.putExtra(StringUtils.FIRST_MSG_ID, chatIntent.getFirstMsgId());
        if (newTask)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Per chat, the newest message time whose read state was synced already. */
    public static Map<String, Long> getFirstSession()
    {
        return firstSession;
    }

    /** Milliseconds between two read-state syncs of the chat on screen. */
    public static int getSendReadSyncTimeInterval()
    {
        return 3000;
    }

    /** Remembers a message deleted here, so that a list the SDK sends later leaves it out. */
    public static void delectMsgId(String msgId)
    {
        if (msgId != null && !deletedMsgIds.contains(msgId))
        {
            deletedMsgIds.add(msgId);
        }
    }

    /** The mode of a message for the monitor: snap, receipt or normal. */
    public static String getChatMode(boolean isSnapChat, boolean isReceipt)
    {
        return isSnapChat ? "snap" : (isReceipt ? "receipt" : "normal");
    }

    /** A name with the account behind it: "name account", or the one that is there. */
    public static String getShowName(String name, String account)
    {
        if (TextUtils.isEmpty(name))
        {
            return account == null ? "" : account;
        }
        if (TextUtils.isEmpty(account) || name.endsWith(account))
        {
            return name;
        }
        return name + " " + account;
    }

    // ---- the chat box ----

    public static boolean getUserMsgBoxSupport()
    {
        return !TextUtils.isEmpty(boxId);
    }

    public static void setBoxId(String id)
    {
        boxId = id;
    }

    public static List<String> getChatBoxList()
    {
        return chatBoxList;
    }

    public static void setChatBoxList(List<String> list)
    {
        chatBoxList = new CopyOnWriteArrayList<>(list == null ? new ArrayList<String>() : list);
    }

    // ---- forwarding and sharing ----

    public static ArrayMap<String, ImMessage> getForwardMsgMap()
    {
        return forwardMsgMap;
    }

    public static void addForwardMessage(ImMessage message)
    {
        if (message != null && message.messageId != null)
        {
            synchronized (forwardMsgMap)
            {
                forwardMsgMap.put(message.messageId, message);
            }
        }
    }

    public static void clearForwardMsgMap()
    {
        synchronized (forwardMsgMap)
        {
            forwardMsgMap.clear();
        }
    }

    public static void setShareBean(Object bean)
    {
        shareBean = bean;
    }

    // ---- public-account messages whose file is downloading ----

    public static ImMessage getDownloadPubAccMsg(String msgId)
    {
        return msgId == null ? null : downloadPubAccMsgCache.get(msgId);
    }

    public static void removeDownLoadPubAccMsgCache(String msgId)
    {
        if (msgId != null)
        {
            downloadPubAccMsgCache.remove(msgId);
        }
    }

    /** Downloads the file of a public-account message; PubAccountDownloadListener finds it here by id. */
    public static void downLoadPubAccMsgfile(ImMessage message)
    {
        if (message == null || TextUtils.isEmpty(message.messageId) || TextUtils.isEmpty(message.serverFilePath))
        {
            return;
        }
        downloadPubAccMsgCache.put(message.messageId, message);
        PubAccountDownloadTool.downloadByThreadPool(message);
    }

    /**
     * Decrypts the encrypted file of a public-account message (picture or voice) off the main
     * thread; the decrypted file is what its row shows or plays, and its chat is told
     * (DownLoadRealFileEvent).
     */
    public static void decryptPubAccMsg(ImMessage message, String path)
    {
        if (message == null || TextUtils.isEmpty(path))
        {
            return;
        }
        ThreadUtil.execute(() -> {
            String decrypted = MoaEnAndDecryptFileUtil.decryptFile(path);
            if (!TextUtils.isEmpty(decrypted))
            {
                message.setImgBigDecryptUrl(decrypted);
                EventBus.getDefault().post(new DownLoadRealFileEvent(message.chatRoomUri, message));
            }
        });
    }

    /** Keeps a public account's message among the favourites; index picks one article of several. */
    public static void addPubPushToFavoriteMsg(Context context, String reqId, int addType, int index, String chatRoomUri,
        ImMessage message)
    {
        List<PubAccountMsg> articles = message.getPubAccountMsgArrayList();
        String msgId = index > 0 && articles != null && index < articles.size() && articles.get(index) != null
            && !TextUtils.isEmpty(articles.get(index).msgId) ? articles.get(index).msgId : message.messageId;
        try
        {
            MsgManager.getInstance().addFavoriteMsg(reqId, addType, ImMessage.CHAT_TYPE_PUB_ACC, chatRoomUri,
                Collections.singletonList(msgId));
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "addPubPushToFavoriteMsg " + e.getMessage());
        }
    }

    /** Sends a public account's card (a link of kind 1003) to each contact of uriNames, then the note. */
    public static void sendPubAccCardMsg(String pubAccId, PubAccount pubAccount, Map<String, String> uriNames,
        ImMessage leaveMessage)
    {
        LinkMessageContent card = new LinkMessageContent();
        card.setAppType(1003);
        card.setPubAccId(pubAccId);
        if (pubAccount != null)
        {
            card.setPubAccName(pubAccount.name);
            card.setPubAccNameEn(pubAccount.enName);
            card.setImgUrl(pubAccount.logoPath);
        }
        ImMessage cardMessage = new ImMessage();
        cardMessage.sdkMsgType = 11;
        cardMessage.content = new Gson().toJson(card);
        if (uriNames == null)
        {
            return;
        }
        for (String uri : uriNames.keySet())
        {
            sendCopy(uri, cardMessage);
            if (leaveMessage != null)
            {
                sendCopy(uri, leaveMessage);
            }
        }
    }

    /** Asks for message's text in targetLanguage; UpdataTranslateMessageEvent (type 1) answers. */
    public static void translateMsg(String chatRoomUri, ImMessage message, String targetLanguage)
    {
        try
        {
            MsgManager.getInstance().translateMsg(StringUtils.getUniqueStrId(), chatRoomUri, message.messageId, targetLanguage);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "translateMsg " + e.getMessage());
        }
    }

    /** Asks for the text of a voice message; UpdataTranslateMessageEvent (type 2, reqId) answers. */
    public static void convertAudioMsg(String reqId, String chatRoomUri, ImMessage message)
    {
        try
        {
            MsgManager.getInstance().audioToText(reqId, chatRoomUri, message.messageId);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "convertAudioMsg " + e.getMessage());
        }
    }

    /** Keeps the translation state of message (e.g. 4, translation hidden) in the message store. */
    public static void updateMultiMessageTranslateStatus(ImMessage message)
    {
        UpdateMsgInfo info = new UpdateMsgInfo();
        info.msgId = message.messageId;
        info.contentForShow = message.contentForShow;
        info.translateStatus = message.translateStatus;
        try
        {
            MsgManager.getInstance().updateMultiMsgContentForShow(StringUtils.getUniqueStrId(),
                new ArrayList<>(Collections.singletonList(info)));
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "updateMultiMessageTranslateStatus " + e.getMessage());
        }
    }

    /** Whether a voice message of this length (its shown text, in seconds) is too long to turn into text. */
    public static boolean isMaxThanLimit(String contentForShow)
    {
        String seconds = contentForShow == null ? "" : contentForShow.replaceAll("[^0-9]", "");
        return !seconds.isEmpty() && Long.parseLong(seconds) > PSManager.getInstance().getAudioConvertMaxDuration();
    }

    // ---- other ----

    /** Decrypts the small and big picture of a message inside a combined message. */
    public static void decryptSubMsgAndUpdate(ImMessage message, String parentMsgId)
    {
        if (message == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(message.imgSmallPath))
        {
            message.setImgSmallDecryptUrl(MoaEnAndDecryptFileUtil.decryptFile(message.imgSmallPath));
        }
        if (!TextUtils.isEmpty(message.imgBigPath))
        {
            message.setImgBigDecryptUrl(MoaEnAndDecryptFileUtil.decryptFile(message.imgBigPath));
        }
    }

    /**
     * Decrypts the encrypted picture at url off the main thread; the decrypted file becomes what the
     * lists show for message, and they are told to draw their messages again.
     */
    public static void decryptImage(ImMessage message, String url)
    {
        if (message == null || TextUtils.isEmpty(url))
        {
            return;
        }
        ThreadUtil.execute(() -> {
            String path = MoaEnAndDecryptFileUtil.decryptFile(url);
            if (!TextUtils.isEmpty(path))
            {
                message.setImageShowUrl(path);
                EventBus.getDefault().post(new NotifyDataSetChangedEvent(new HashSet<>(Arrays.asList(1, 2))));
            }
        });
    }

    /**
     * Decrypts the encrypted thumbnail of a video message at url off the main thread; the decrypted file
     * becomes the thumbnail that the lists show, and they are told to draw their messages again.
     */
    public static void decryptVideoSmallImage(ImMessage message, String url)
    {
        if (message == null || TextUtils.isEmpty(url))
        {
            return;
        }
        ThreadUtil.execute(() -> {
            String path = MoaEnAndDecryptFileUtil.decryptFile(url);
            if (!TextUtils.isEmpty(path))
            {
                message.setImgSmallDecryptUrl(path);
                EventBus.getDefault().post(new NotifyDataSetChangedEvent(new HashSet<>(Arrays.asList(1, 2))));
            }
        });
    }

    /** The ids of the video messages whose video is being compressed before it is sent. */
    public static List<String> getCompressingVideos()
    {
        return compressingVideos;
    }

    /**
     * Operates on the download of a message's original picture (of subMsgId inside the combined
     * message msgId, when given): operType 2 cancels it.
     */
    public static void originImageTransOperate(String reqId, int operType, String msgId, String subMsgId, String chatRoomUri)
    {
        try
        {
            MsgManager.getInstance().originImageTransOperate(reqId, operType, msgId, subMsgId, chatRoomUri);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "originImageTransOperate " + e.getMessage());
        }
    }

    /** Keeps messages of a chat among the favourites (addType 1 one by one, 2 together). */
    public static void addFavoriteMsg(Context context, int addType, int chatType, String chatRoomUri, List<ImMessage> messages)
    {
        List<String> msgIds = new ArrayList<>();
        if (messages != null)
        {
            for (ImMessage message : messages)
            {
                msgIds.add(message.msgId);
            }
        }
        try
        {
            MsgManager.getInstance().addFavoriteMsg(StringUtils.getUniqueStrId(), addType, chatType, chatRoomUri, msgIds);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "addFavoriteMsg " + e.getMessage());
        }
    }

    /** Drops the unsent draft of a chat, for a group that is gone. */
    public static void draftAutoClear(String uri)
    {
        if (uri != null)
        {
            MainService.draftContentMap.remove(uri);
        }
    }

    public static void modifyMsgBoxAttribute(String reqId, MsgBoxOperInfo info)
    {
        try
        {
            MsgManager.getInstance().modifyMsgBoxAttribute(reqId, info);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "modifyMsgBoxAttribute " + e.getMessage());
        }
    }

    /** The SDK message that sends what packInfo describes, from the user logged in, stamped now. */
    public static Msg packSendMessage(PackSendMsgInfo packInfo)
    {
        if (packInfo == null || TextUtils.isEmpty(packInfo.getSessionUri()))
        {
            return null;
        }
        Msg msg = new Msg();
        msg.msgId = StringUtils.getUniqueStrId();
        msg.chatRoomUri = packInfo.getSessionUri();
        msg.chatRoomType = packInfo.getChatRoomType();
        msg.msgType = packInfo.getMsgType();
        msg.content = packInfo.getContent();
        msg.subContent = packInfo.getFilePath();
        msg.filePath = packInfo.getFilePath();
        msg.fileSize = packInfo.getFileSize();
        msg.imgSmallPath = packInfo.getImgSmallPath();
        msg.msgDirection = 0;
        msg.sendUri = LoginUtil.getLoginUserUri();
        msg.time = TimeUtil.getGMT0();
        return msg;
    }

    /** The one message picked for forwarding, else null. */
    public static ImMessage getSingleMessage()
    {
        synchronized (forwardMsgMap)
        {
            return forwardMsgMap.size() == 1 ? forwardMsgMap.valueAt(0) : null;
        }
    }

    /** The name of a chat as the screens show it. */
    public static String getChatName(int chatType, String uri)
    {
        return SystemUtil.searchDisplayName("", uri);
    }

    /** Seconds that a read snap message stays: the minutes set in the settings (1 by default). */
    public static int getBurnTimeLimit()
    {
        return PreferenceUtil.getInt(SystemUtil.SNAP_CHAT_TIME, 1) * 60;
    }

    /** The monitor's record of copied text: which message of which chat, and whose. */
    public static String buildCopyTextTraceContent(String msgId, int direction, int chatType, String chatUri,
                                                   String senderUri, String senderName)
    {
        return "msgId=" + msgId + ";direction=" + direction + ";chatType=" + chatType + ";chatUri=" + chatUri
                + ";senderUri=" + senderUri + ";senderName=" + senderName;
    }

    public static void addChatRoomToMsgBox(String reqId, MsgBoxOperInfo info)
    {
        operateChatRoomInMsgBox(reqId, info, true);
    }

    public static void removeChatRoomToMsgBox(String reqId, MsgBoxOperInfo info)
    {
        operateChatRoomInMsgBox(reqId, info, false);
    }

    private static void operateChatRoomInMsgBox(String reqId, MsgBoxOperInfo info, boolean add)
    {
        try
        {
            MsgManager.getInstance().operateChatRoomInMsgBox(reqId, info, add);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "operateChatRoomInMsgBox " + e.getMessage());
        }
    }

    /** Downloads the video of a message (of subMsgId inside the combined message msgId, when given). */
    public static void downLoadVideo(String chatRoomUri, String msgTime, String msgId, String subMsgId)
    {
        downLoadAttach(chatRoomUri, msgTime, msgId, subMsgId, 2);
    }

    /** Downloads the original picture of a message, as downLoadVideo does its video. */
    public static void downLoadOriginalImage(String chatRoomUri, String msgTime, String msgId, String subMsgId)
    {
        downLoadAttach(chatRoomUri, msgTime, msgId, subMsgId, 1);
    }

    /** Downloads a message's attachment of the type (1 the original picture, 2 the message's file, as a snap message is fetched when read). */
    public static void downLoadAttach(String chatRoomUri, String msgTime, String msgId, String subMsgId, int type)
    {
        DownLoadMessageAttachInfo info = new DownLoadMessageAttachInfo();
        info.reqId = StringUtils.getUniqueStrId();
        info.msgId = msgId;
        info.subMsgId = subMsgId;
        info.msgTime = msgTime;
        info.downLoadType = type;
        ArrayList<DownLoadMessageAttachInfo> list = new ArrayList<>();
        list.add(info);
        try
        {
            MsgManager.getInstance().downLoadMsgAttach(chatRoomUri, list);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "downLoadAttach " + e.getMessage());
        }
    }

    /** Sends a message that another module composed (MessageService): its content to receiver. */
    public static void sendMsg(String reqId, String receiver, int msgType, int chatRoomType, String content)
    {
        PackSendMsgInfo packInfo = new PackSendMsgInfo();
        packInfo.setSessionUri(receiver);
        packInfo.setMsgType(msgType);
        packInfo.setChatRoomType(chatRoomType);
        // a picture (kind 3) comes as its path and is sent as its file, as sendPngImage sends one
        packInfo.setContent(msgType == 3 ? null : content);
        packInfo.setFilePath(msgType == 3 ? content : null);
        Msg msg = packSendMessage(packInfo);
        if (msg == null)
        {
            return;
        }
        if (msgType == 20)
        {
            // a card's JSON, where the card's readers look for it (the adapters, top messages, share notices)
            msg.subContent = content;
        }
        try
        {
            MsgManager.getInstance().sendMsg(reqId, msg);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "sendMsg " + e.getMessage());
        }
    }

    /**
     * Saves bitmap as a PNG and sends it as an image (the SDK's kind 3) to each receiver, in the
     * given chat modes; false when there is nothing to send or the file can't be saved.
     */
    public static boolean sendPngImage(String reqId, Bitmap bitmap, List<String> receivers, boolean snapChatMode,
        boolean receiptChatMode, int groupType, int groupMemberCount)
    {
        String path = MoaGlobalVarManager.getAppContext().getCacheDir() + "/" + StringUtils.getUniqueStrId() + ".png";
        if (receivers == null || receivers.isEmpty() || !FileUtil.saveBitmap2File(bitmap, path))
        {
            return false;
        }
        for (String receiver : receivers)
        {
            PackSendMsgInfo packInfo = new PackSendMsgInfo();
            packInfo.setSessionUri(receiver);
            packInfo.setMsgType(3);
            packInfo.setChatRoomType(ImMessage.getChatType(receiver));
            packInfo.setFilePath(path);
            packInfo.setSnapChatMode(snapChatMode);
            packInfo.setReceiptChatMode(receiptChatMode);
            packInfo.setGroupType(groupType);
            packInfo.setGroupMemberCount(groupMemberCount);
            try
            {
                MsgManager.getInstance().sendMsg(TextUtils.isEmpty(reqId) ? StringUtils.getUniqueStrId() : reqId,
                    packSendMessage(packInfo));
            }
            catch (SdkException e)
            {
                UcsLog.e(TAG, "sendPngImage " + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /** Opens the contact picker to forward messages; the picked chats come back as a ChoseResultEvent for tag. */
    public static void choseContact(String tag, List<ImMessage> messages)
    {
        clearForwardMsgMap();
        if (messages != null)
        {
            for (ImMessage message : messages)
            {
                addForwardMessage(message);
            }
        }
        ChoseUtil.getInstance().forwardMsg(tag, "");
    }

    /** The same for one message, with the picker's kind (103 forward, 105 a public account's card, 102 a person's name card). */
    public static void choseContact(int choseType, String sessionUri, ImMessage message)
    {
        clearForwardMsgMap();
        addForwardMessage(message);
        if (choseType == ChoseType.FORWARD_MEESSAGE)
        {
            ChoseUtil.getInstance().forwardMsg(sessionUri, "");
        }
        else if (choseType == ChoseType.PUBACCOUNT_CARD)
        {
            ChoseUtil.getInstance().sendPubAccountCard(sessionUri);
        }
        else if (choseType == ChoseType.NAME_CARD)
        {
            ChoseUtil.getInstance().sendNameCard(sessionUri);
        }
    }

    /**
     * Sends each message picked for forwarding, and then the leave message if there is one, to each chat
     * of uriNames (uri to name), and forgets the picked messages.
     */
    public static void forwardMessage(String fromUri, String data, Map<String, String> uriNames, ImMessage leaveMessage)
    {
        List<ImMessage> messages;
        synchronized (forwardMsgMap)
        {
            messages = new ArrayList<>(forwardMsgMap.values());
        }
        if (leaveMessage != null)
        {
            messages.add(leaveMessage);
        }
        if (uriNames != null)
        {
            for (String uri : uriNames.keySet())
            {
                for (ImMessage message : messages)
                {
                    sendCopy(uri, message);
                }
            }
        }
        clearForwardMsgMap();
        EventBus.getDefault().post(new ForwardMsgFinishedEvent());
    }

    /**
     * Forwards the edited copy of a picture (imagePath) instead of the picked messages: sends it, and
     * then the leave message if there is one, to each chat of uriNames, forgets the picked messages, and
     * has the chat screen of chatTag, where the edit began, draw its messages again.
     */
    public static void forwardEdit(String fromUri, String chatTag, Map<String, String> uriNames, String imagePath,
        ImMessage leaveMessage)
    {
        if (uriNames != null && !TextUtils.isEmpty(imagePath))
        {
            for (String uri : uriNames.keySet())
            {
                PackSendMsgInfo packInfo = new PackSendMsgInfo();
                packInfo.setSessionUri(uri);
                packInfo.setMsgType(3);
                packInfo.setChatRoomType(ImMessage.getChatType(uri));
                packInfo.setFilePath(imagePath);
                try
                {
                    MsgManager.getInstance().sendMsg(StringUtils.getUniqueStrId(), packSendMessage(packInfo));
                }
                catch (SdkException e)
                {
                    UcsLog.e(TAG, "forwardEdit " + e.getMessage());
                }
                if (leaveMessage != null)
                {
                    sendCopy(uri, leaveMessage);
                }
            }
        }
        clearForwardMsgMap();
        NotifyDataSetChangedEvent event = new NotifyDataSetChangedEvent(new HashSet<>(Arrays.asList(1, 2)));
        event.setChatTag(chatTag);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new ForwardMsgFinishedEvent());
    }

    private static void sendCopy(String toUri, ImMessage message)
    {
        Msg msg = new Msg();
        msg.msgId = StringUtils.getUniqueStrId();
        msg.chatRoomUri = toUri;
        msg.chatRoomType = ImMessage.getChatType(toUri);
        msg.msgType = message.sdkMsgType;
        msg.content = message.content;
        msg.subContent = message.subContent;
        // what the kind carries: a file's or video's file and size, a video's thumbnail, a bundle's title and lines
        msg.filePath = TextUtils.isEmpty(message.filePath) ? message.serverFilePath : message.filePath;
        msg.fileSize = message.fileSize;
        msg.imgSmallPath = message.imgSmallPath;
        msg.contentForShow = message.contentForShow;
        msg.msgDirection = 0;
        msg.sendUri = LoginUtil.getLoginUserUri();
        msg.time = TimeUtil.getGMT0();
        try
        {
            MsgManager.getInstance().sendMsg(msg.msgId, msg);
        }
        catch (SdkException e)
        {
            UcsLog.e(TAG, "forward " + e.getMessage());
        }
    }

    /** The largest file, in MB, that can be sent in a single chat. */
    public static int getTransFilzeSize()
    {
        return SystemUtil.MAX_SINGLE_FILE_SIZE;
    }

    /** The same for a group chat, where each file has the single chat's limit. */
    public static int getTransGroupFilesSize()
    {
        return SystemUtil.MAX_SINGLE_FILE_SIZE;
    }

    /** Compresses a picture that a React Native page picked; its compressed copy, or the picture itself when that fails. */
    public static String compressImageFromRN(String filePath)
    {
        CompressPicUtil.PicInfoBean bean = new CompressPicUtil.PicInfoBean(filePath, true);
        CompressPicUtil.getInstance().compressPic(bean);
        return bean.getResultCode() == 0 ? bean.getBigPath() : bean.getSrcPath();
    }

    /** The sessions of the public accounts that the user subscribed to (type 2), for the group-push list. */
    public static List<SessionSnapShot> getSubscribeGroupPubList()
    {
        List<SessionSnapShot> list = new ArrayList<>();
        for (SessionSnapShot shot : sessionCache.values())
        {
            if (shot.sessionType == 2 && PsModuleDatacache.isSubscribePubAccount(shot.sessionUri))
            {
                list.add(shot);
            }
        }
        return list;
    }
}
