package com.talletia.softda.sdk.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.softda.sdk.emotion.EmotionManager;
import com.talletia.softda.sdk.exception.bean.ExceptionNotifyPara;
import com.talletia.softda.sdk.emotion.bean.EmotionDataNotifyResult;
import com.talletia.softda.sdk.emotion.bean.EmotionPackage;
import com.talletia.softda.sdk.group.bean.GroupAttributeOperateInfo;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.group.bean.GroupNotifyResult;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.login.bean.InitParam;
import com.talletia.softda.sdk.login.bean.LoginParam;
import com.talletia.softda.sdk.login.bean.LoginResult;
import com.talletia.softda.sdk.login.bean.SettingInfo;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.ChatRoomMsgUpdateInfo;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.FileTransResult;
import com.talletia.softda.sdk.message.bean.GetMsgAtChatRoomParam;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgBox;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgBoxOperInfo;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk.message.bean.QueryMsgsResult;
import com.talletia.softda.sdk.message.bean.QuerySession;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.sdk.ps.bean.MuteStarTopResult;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.PubAccountNotifyResult;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.RosterSearchBaseResult;
import com.talletia.softda.sdk.ps.bean.RosterSearchResult;
import com.talletia.softda.sdk.ps.bean.SingleContactNotifyResult;
import com.talletia.softda.sdk.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native library of the instant-messaging engine (the SDK's JNI side) and its
 * server, which can't be had. It keeps in memory what the server would: the accounts signed in,
 * each account's chat rooms with their messages and unread counts, the groups with their members
 * and notices, the groups' QR codes, the contacts it has seen, the public accounts registered with it (registerPubAccount)
 * and the emotion packages put to it with their pictures (putEmotionPackage), which it hands to the account signed in.
 * It keeps the attributes (mute, star, top...) that each account sets on its rooms, answered and carried in the sessions,
 * and each account's message box, handed over at sign-in, with the rooms put into it or taken out.
 * It answers as the native library does: on a thread of its own, through JniCallback's static
 * on*Notify methods with their result beans. A message sent to another account or to a group is put
 * in that account's or each member's room; receive() is another account writing to the one signed in,
 * pushed as the native side pushes an arrived message (receiveNameCard, receiveVoice and receiveWorkNotice a name card, a
 * voice message and a work notice; kickOut the engine's kick-out, another device signed in); publish() is a public
 * account writing to its followers (what it publishes is kept for its history). A question in the assistant robot's room gets the
 * answer of a plain stand-in of the robot. Attachments are kept by their path; a snap message arrives
 * unfetched and is fetched on its download, when it is read; a video arrives with its thumbnail, and its file's fetch
 * (when it is played) is answered as a video download. Calls and
 * conferences (a media engine) are not here: their durations answer 0. Speed checks answer -1, other
 * settings are kept; jniImageZoom scales pictures with Android's codecs, the pinyin calls hand on to Pinyin.
 */
public class JniNative
{
    /** The terminal that this engine sends from, in the codes of StringUtils.getFileSource: the app is the Android phone. */
    private static final int ANDROID_PHONE = 5;

    /** How many messages a room answers at a time when the caller names no number. */
    private static final int PAGE = 20;

    /** The engine's own thread: every answer comes from here, as from the native side. */
    private static final ExecutorService ENGINE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "JniNative-engine");
        thread.setDaemon(true);
        return thread;
    });

    /** One chat room of one account: its messages in the order they came, and how many are unread. */
    private static final class Room
    {
        final String uri;
        final int type;
        final List<Msg> msgs = new ArrayList<>();
        int unread;

        Room(String uri, int type)
        {
            this.uri = uri;
            this.type = type;
        }
    }

    /** A QR code that the server made: what it is of, its content and its end (ms). */
    private static final class QrCode
    {
        final String uri;
        final String content;
        final long end;

        QrCode(String uri, String content, long end)
        {
            this.uri = uri;
            this.content = content;
            this.end = end;
        }
    }

    // The store: read and changed on the engine's thread only.
    private static final Map<String, Map<String, Room>> ROOMS = new LinkedHashMap<>();
    private static final Map<String, GroupInfo> GROUPS = new LinkedHashMap<>();
    private static final Map<String, Roster> CONTACTS = new LinkedHashMap<>();
    private static final Map<String, PubAccount> PUB_ACCOUNTS = new LinkedHashMap<>();
    /** The public accounts that each account follows, by account. */
    private static final Map<String, Set<String>> FOLLOWED = new LinkedHashMap<>();
    /** What each public account published (publish), in order, its sequence (seqStr) its place from 1. */
    private static final Map<String, List<Msg>> PUBLISHED = new LinkedHashMap<>();
    /** The emotion packages put to the server (putEmotionPackage), by id, and their pictures by file name. */
    private static final Map<String, EmotionPackage> EMOTION_PACKAGES = new LinkedHashMap<>();
    private static final Map<String, Map<String, byte[]>> EMOTION_PICTURES = new LinkedHashMap<>();
    /** The QR codes made, by their key. */
    private static final Map<String, QrCode> QR_CODES = new LinkedHashMap<>();
    /** The chat room attributes that each account set (jniSetChatRoomAttribute), by room, and since when its rooms are on top. */
    private static final Map<String, Map<String, Integer>> ATTRIBUTES = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> TOPS = new LinkedHashMap<>();
    /** The messages put on top of each room (jniOperateTopMsg), newest first, by message id. */
    private static final Map<String, Map<String, ChatTopMsg>> TOP_MSGS = new LinkedHashMap<>();
    /** Each account's message box: its id, the rooms put in it (uri to name) and its mute ("0" off). */
    private static final Map<String, MsgBox> BOXES = new LinkedHashMap<>();
    /** The bundles of forwarded messages (kind 30) sent, by their key (the bundle's subContent); read on the caller's thread too. */
    private static final Map<String, com.talletia.softda.sdk.message.bean.CombineMsg> BUNDLES = new ConcurrentHashMap<>();
    /** How many days a group's QR code is valid. */
    private static final int QR_DAYS = 30;
    private static int lastRowId;
    private static int lastGroup;
    private static int lastCode;

    private static volatile String userUri;
    private static volatile boolean loggedIn;
    private static volatile int serverAlgorithm;
    private static volatile int callServerAlgorithm;
    private static volatile String selectedCallServer = "";

    private JniNative()
    {
    }

    // ---- engine and login ----
    public static void jniInitSdk(InitParam initParam) { }
    public static void jniDebugCopyDB(InitParam initParam) { }
    public static void jniRemoveCache() { }
    public static void jniTestCrash() { }
    public static void jniSettingInfo(SettingInfo info) { }

    /** The servers that the app set (jniSetServerInfo), and the id of the one in use. */
    private static volatile List<APInfo> servers = new ArrayList<>();
    private static volatile String currentServer = "";

    public static void jniSetServerInfo(ArrayList<APInfo> apInfoList) { servers = new ArrayList<>(apInfoList); }
    public static void jniSetLanguage(int lanEnv) { }
    public static void jniSetAppScene(int scene, String reqId) { }
    public static void jniCheckOsTimer() { }
    public static void jniOnNetworkChangedNotify(String callId, boolean exist, String localIp) { }
    public static void jniQueryVersion(String version, String reqId) { }

    /**
     * Signs the account in (the server takes any account) and reports a successful login; then, as
     * the native side loads its cache, the account's groups, followed public accounts, emotion packages, message box
     * and lists of muted, starred and topped rooms. Holding no servers, it first notifies that their info is empty
     * (exception type 2), as the engine does; the server in use is the one asked for, else ("0", automatic) the one
     * in use or the first.
     */
    public static void jniLogin(LoginParam param)
    {
        final String account = param == null ? null : param.account;
        ENGINE.execute(() -> {
            if (servers.isEmpty())
            {
                ExceptionNotifyPara empty = new ExceptionNotifyPara();
                empty.notifyType = 2;
                JniCallback.onExceptionNotify(empty);
            }
            String asked = param == null ? null : param.serverID;
            if (servers.stream().anyMatch(server -> server.serverID.equals(asked)))
            {
                currentServer = asked;
            }
            else if (!servers.isEmpty() && servers.stream().noneMatch(server -> server.serverID.equals(currentServer)))
            {
                currentServer = servers.get(0).serverID;
            }
            userUri = account;
            loggedIn = account != null && !account.isEmpty();
            loginNotify(0, loggedIn);
            if (loggedIn)
            {
                groupNotify(0, null, null, null, true);
                pubAccountListNotify();
                emotionNotify(false);
                HashMap<String, MsgBox> boxes = new HashMap<>();
                boxes.put(box(account).boxId, copy(box(account)));
                JniCallback.onChatBoxCacheNotify(boxes);
                JniCallback.onChatLoadCacheNotify(chatCache(account));
            }
        });
    }

    public static void jniRelogin()
    {
        ENGINE.execute(() -> {
            loggedIn = userUri != null && !userUri.isEmpty();
            loginNotify(0, loggedIn);
        });
    }

    public static void jniLogout()
    {
        ENGINE.execute(() -> {
            loggedIn = false;
            loginNotify(1, true);
        });
    }

    public static boolean jniIsLoginSuccess() { return loggedIn; }
    public static boolean jniIsNeedReloginForAD() { return false; }
    public static boolean jniCheckLoginStatus(String reqId, int loginScene, String password) { return loggedIn; }

    private static void loginNotify(int notifyType, boolean success)
    {
        LoginResult result = new LoginResult();
        result.notifyType = notifyType;
        result.isSuccess = success;
        result.resultCode = success ? 200 : 401;
        JniCallback.onLoginMatterNotify(result);
    }
    public static String jniGetCurrentAP() { return currentServer; }

    /** Speed checks of the servers: the milliseconds that a connection to the server's port at ip took, or the timeout when none answered. */
    public static int jniCheckHttpServer(String ip, String port, int timeout) { return reach(ip, port, timeout); }
    public static int jniCheckSipServer(String ip, String port, String udpPort, String teaPort, int timeout) { return reach(ip, port, timeout); }

    private static int reach(String ip, String port, int timeout)
    {
        long start = System.nanoTime();
        try (java.net.Socket socket = new java.net.Socket())
        {
            socket.connect(new java.net.InetSocketAddress(ip, Integer.parseInt(port)), timeout);
            // at least 1: 0 is a check still running to the server list
            return (int) Math.max(1, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
        }
        catch (IOException | RuntimeException e)
        {
            return timeout;
        }
    }

    public static void jniSetServerAlgorithm(int type, boolean enable) { serverAlgorithm = enable ? type : 0; }
    public static int jniGetServerAlgorithm() { return serverAlgorithm; }
    public static void jniSetCallServerAlgorithm(int type) { callServerAlgorithm = type; }
    public static String jniGetCallServerListInfo() { return ""; }
    public static void jniSetSelectedCallServerAddress(String address) { selectedCallServer = address; }
    public static String jniGetAESKey() { return ""; }

    // ---- messages ----
    public static void jniInsertTextMsg(String uri, String content, int msgNum) { }
    /**
     * A search of the contacts' lists: for chat groups (range 1, and 4 the groups that are still valid) the
     * groups of the account signed in whose name holds key, answered as roster answers under the groups'
     * range (1), maxNum at most (0: all); for public accounts (2) the followed ones whose name or English name
     * holds key; for a group's members (3) those of the group given as userUri whose name or English name holds
     * key; for other ranges the stored messages holding key, in all rooms, as jniQueryMessage does.
     */
    public static void jniQuickSearchContent(String reqId, String key, int range, int maxNum, String userUri)
    {
        if (range == 2)
        {
            ENGINE.execute(() -> searchFollowed(reqId, key, maxNum));
            return;
        }
        if (range == 3)
        {
            ENGINE.execute(() -> searchMembers(reqId, key, maxNum, userUri));
            return;
        }
        if (range != 1 && range != 4)
        {
            jniQueryMessage(reqId, 0, key, maxNum, "", 0, 0);
            return;
        }
        ENGINE.execute(() -> {
            RosterQueryMattersNotifyPara result = new RosterQueryMattersNotifyPara();
            result.reqId = reqId;
            result.searchKey = key;
            result.searchRange = 1;
            result.maxResultExpectNum = maxNum;
            result.groupNameResultList = new ArrayList<>();
            String k = key == null ? "" : key.toLowerCase(Locale.ROOT);
            for (GroupInfo group : GROUPS.values())
            {
                boolean member = group.memberList.stream().anyMatch(m -> Objects.equals(m.uri, JniNative.userUri));
                if (member && (range == 1 || group.isValid) && holds(group.groupName, k)
                        && (maxNum <= 0 || result.groupNameResultList.size() < maxNum))
                {
                    RosterSearchResult hit = new RosterSearchResult();
                    hit.uri = group.groupUri;
                    hit.name = group.groupName;
                    hit.hitType = 1;
                    result.groupNameResultList.add(hit);
                }
            }
            JniCallback.onRosterQueryMattersNotify(result);
        });
    }

    private static void searchMembers(String reqId, String key, int maxNum, String groupUri)
    {
        RosterQueryMattersNotifyPara result = new RosterQueryMattersNotifyPara();
        result.reqId = reqId;
        result.searchKey = key;
        result.searchRange = 3;
        result.maxResultExpectNum = maxNum;
        result.groupMemberSearchResult = new RosterSearchResult();
        result.groupMemberSearchResult.uri = groupUri;
        result.groupMemberSearchResult.memberList = new ArrayList<>();
        GroupInfo group = GROUPS.get(groupUri);
        String k = key == null ? "" : key.toLowerCase(Locale.ROOT);
        for (GroupMemberInfo member : group == null ? new ArrayList<GroupMemberInfo>() : group.memberList)
        {
            if ((holds(member.name, k) || holds(member.enName, k))
                    && (maxNum <= 0 || result.groupMemberSearchResult.memberList.size() < maxNum))
            {
                RosterSearchBaseResult hit = new RosterSearchBaseResult();
                hit.memberURI = member.uri;
                hit.memberName = member.name;
                hit.memberNameEn = member.enName;
                hit.isGroupOwner = Objects.equals(member.uri, group.groupOwnerUri);
                result.groupMemberSearchResult.memberList.add(hit);
            }
        }
        JniCallback.onRosterQueryMattersNotify(result);
    }

    private static void searchFollowed(String reqId, String key, int maxNum)
    {
        RosterQueryMattersNotifyPara result = new RosterQueryMattersNotifyPara();
        result.reqId = reqId;
        result.searchKey = key;
        result.searchRange = 2;
        result.maxResultExpectNum = maxNum;
        result.pubaccResultList = new ArrayList<>();
        String k = key == null ? "" : key.toLowerCase(Locale.ROOT);
        for (String uri : followed())
        {
            PubAccount account = PUB_ACCOUNTS.get(uri);
            if ((holds(account.name, k) || holds(account.enName, k)) && (maxNum <= 0 || result.pubaccResultList.size() < maxNum))
            {
                RosterSearchResult hit = new RosterSearchResult();
                hit.uri = uri;
                hit.name = account.name;
                hit.nameEn = account.enName;
                result.pubaccResultList.add(hit);
            }
        }
        JniCallback.onRosterQueryMattersNotify(result);
    }
    public static boolean jniGetTranslateMsgEnable() { return false; }
    public static String jniGetSupportTranslateLang() { return ""; }
    public static void jniSetTranslateSystemLanguage(String language, String reqId) { }
    public static boolean jniGetConvertToTxtEnable() { return false; }
    public static int jniGetAvConvDuration() { return 0; }
    public static int jniGetMergeNum() { return 0; }

    /**
     * Sets or clears one attribute of a room of the account signed in (bits: 1 top, 2 mute, 4 star,
     * 0x20 translate, 64 audio to text) and keeps it; mute, star and top are answered as set (1) or
     * cancelled (2), a top with the rooms on top and since when (ms). The others are kept unanswered.
     */
    public static void jniSetChatRoomAttribute(String chatRoomUri, int rosterType, int attribute, boolean enable,
                                               String reqId, String language, boolean followSystem)
    {
        ENGINE.execute(() -> {
            Map<String, Integer> attributes = attributes(userUri);
            int bits = attributes.getOrDefault(chatRoomUri, 0);
            attributes.put(chatRoomUri, enable ? bits | attribute : bits & ~attribute);
            Map<String, String> tops = tops(userUri);
            if (attribute == 1 && enable)
            {
                tops.put(chatRoomUri, String.valueOf(System.currentTimeMillis()));
            }
            else if (attribute == 1)
            {
                tops.remove(chatRoomUri);
            }
            int family = attribute == 2 ? 0 : attribute == 4 ? 1 : attribute == 1 ? 2 : -1;
            if (family < 0)
            {
                return;
            }
            MuteStarTopResult result = new MuteStarTopResult();
            result.reqId = reqId;
            result.chatUri = chatRoomUri;
            result.notifyType = family;
            result.muteResultType = result.concernGroupResultType = result.setTopResultType = enable ? 1 : 2;
            result.chatUriMap = family == 2 ? new LinkedHashMap<>(tops) : null;
            result.success = true;
            result.resultCode = 200;
            JniCallback.onChatRoomAttributeNotify(result);
        });
    }

    /** The rooms of the account that have the attribute bit set. */
    private static ArrayList<String> withAttribute(String owner, int attribute)
    {
        ArrayList<String> uris = new ArrayList<>();
        attributes(owner).forEach((uri, bits) -> {
            if ((bits & attribute) != 0)
            {
                uris.add(uri);
            }
        });
        return uris;
    }

    public static com.talletia.softda.sdk.message.bean.AutoTransSession jniParseAutoTransSession(String json) { return null; }
    /** A bundle's contentForShow, as receiveBundle writes it ({"title", "summary" lines}), parsed; each line cut to maxLen. Null when unreadable. */
    public static com.talletia.softda.sdk.message.bean.ContentForShow jniParseContentForShow(String contentForShow, int maxLen)
    {
        if (contentForShow == null)
        {
            return null;
        }
        try
        {
            JSONObject json = new JSONObject(contentForShow);
            com.talletia.softda.sdk.message.bean.ContentForShow show = new com.talletia.softda.sdk.message.bean.ContentForShow();
            show.title = json.getString("title");
            show.summaryList = new ArrayList<>();
            JSONArray lines = json.getJSONArray("summary");
            for (int i = 0; i < lines.length(); i++)
            {
                String line = lines.getString(i);
                show.summaryList.add(line.length() > maxLen ? line.substring(0, maxLen) : line);
            }
            return show;
        }
        catch (JSONException e)
        {
            return null;
        }
    }
    public static boolean jniMOAEncryptFile(String srcPath, String destPath, int type) { return false; }
    public static boolean jniSaveResourceOfPubAccMsg(String accountUri, String resource, String path) { return false; }
    /** Where a file of a public account's message is kept: a published file, by its path (publish). */
    public static String jniGetResoucePathOfPubAccMsg(String accountUri, String resource)
    {
        return resource != null && new File(resource).isFile() ? resource : "";
    }
    /**
     * Keeps the message in its room of the account signed in (its attachment by the path given in
     * filePath or subContent), reports it sent, and puts a copy in the room of the other account of a
     * single chat, or of each other member of a group.
     */
    public static void jniSendMsg(String reqId, Msg msg)
    {
        if (msg != null)
        {
            // the engine stamps the sending terminal on the message, as StringUtils.getFileSource reads it
            msg.fileSource = ANDROID_PHONE;
        }
        final Msg sent = copy(msg);
        ENGINE.execute(() -> {
            String me = userUri != null ? userUri : sent.sendUri;
            sent.sendUri = me;
            sent.rowId = ++lastRowId;
            // signed out of the engine, its server can't be reached: the message is kept, failed (2), for a resend
            sent.msgTransStatus = loggedIn ? 3 : 2;
            if (sent.time == null || sent.time.isEmpty())
            {
                sent.time = TimeUtil.getGMT0();
            }
            if ((sent.filePath == null || sent.filePath.isEmpty()) && sent.subContent != null && new File(sent.subContent).isFile())
            {
                sent.filePath = sent.subContent;
            }
            Room room = room(me, sent.chatRoomUri, sent.chatRoomType);
            if (loggedIn && sent.msgType == 4 && sent.filePath != null && transfer(reqId, room, sent))
            {
                return;
            }
            // a message sent again under its id takes the place of the failed one
            room.msgs.remove(find(room, sent.msgId));
            room.msgs.add(sent);
            MsgResult result = msgResult(MsgManager.TYPE_SEND, reqId, sent, room);
            result.success = loggedIn;
            result.resultCode = loggedIn ? 200 : 408;
            JniCallback.onMessageBaseMatterNotify(result);
            if (!loggedIn)
            {
                return;
            }

            GroupInfo group = GROUPS.get(sent.chatRoomUri);
            if (group != null)
            {
                for (GroupMemberInfo member : group.memberList)
                {
                    if (!Objects.equals(member.uri, me))
                    {
                        deliver(member.uri, sent.chatRoomUri, sent);
                    }
                }
            }
            else if (me != null && !PUB_ACCOUNTS.containsKey(sent.chatRoomUri) && !sent.chatRoomUri.equals(me))
            {
                deliver(sent.chatRoomUri, me, sent);
            }
            if (sent.chatRoomType == 5 && sent.robotMsgContent != null && sent.robotMsgContent.requestType == 1)
            {
                robotAnswer(me, sent);
            }
        });
    }

    /**
     * The assistant robot's stand-in (the robot is a service of the company's servers that can't be had):
     * a question in its room is answered there as the robot's answer (kind 31, request type 1, the answer
     * in subContent's result), made from the question and saying that it stands in for the assistant.
     */
    private static void robotAnswer(String me, Msg question)
    {
        Msg answer = new Msg();
        answer.msgId = "robot-" + System.nanoTime();
        answer.chatRoomUri = question.chatRoomUri;
        answer.chatRoomType = question.chatRoomType;
        answer.msgType = 31;
        answer.sendUri = question.chatRoomUri;
        answer.time = TimeUtil.getGMT0();
        answer.robotMsgContent = copy(question.robotMsgContent);
        answer.content = "The assistant's stand-in has no answers of its own. You asked: " + question.content;
        try
        {
            answer.subContent = new JSONObject().put("errorCode", 0).put("result", new JSONObject()
                    .put("isGetNull", false).put("resultType", 1).put("answer", answer.content)).toString();
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
        deliver(me, question.chatRoomUri, answer);
    }

    /** Deletes the room's messages of the ids: answered with the room's session and the ids deleted (TYPE_MULTI_DEL). */
    public static void jniDelMsg(String reqId, ArrayList<String> msgIdList, String chatRoomUri)
    {
        ENGINE.execute(() -> {
            Room room = rooms(userUri).get(chatRoomUri);
            if (room != null)
            {
                ChatRoomMsgUpdateInfo deleted = new ChatRoomMsgUpdateInfo();
                deleted.successMsgList = new ArrayList<>();
                room.msgs.removeIf(m -> msgIdList.contains(m.msgId) && deleted.successMsgList.add(m.msgId));
                deleted.chatRoom = session(room);
                MsgResult result = msgResult(MsgManager.TYPE_MULTI_DEL, reqId, null, room);
                result.chatRoomMsgUpdateInfoHashMap = new HashMap<>(Collections.singletonMap(chatRoomUri, deleted));
                JniCallback.onMessageBaseMatterNotify(result);
            }
        });
    }

    /** Deletes the room with all its messages: its session is gone, which is answered (one it doesn't keep too). */
    public static void jniDelAllMsg(String reqId, String chatRoomUri)
    {
        ENGINE.execute(() -> {
            Room room = rooms(userUri).remove(chatRoomUri);
            JniCallback.onMessageBaseMatterNotify(msgResult(MsgManager.TYPE_DEL_CHAT_ROOM, reqId, null,
                    room == null ? new Room(chatRoomUri, 0) : room));
        });
    }

    /**
     * Withdraws one's own message: each account's copy of it (the sender's and each receiver's) is marked recalled
     * (mode 4), which each sees in the room, and the sender is answered with his (TYPE_WITHDRAW).
     */
    public static void jniWithdrawMsg(String reqId, String msgId, String chatRoomUri)
    {
        ENGINE.execute(() -> {
            for (Map.Entry<String, Map<String, Room>> owner : ROOMS.entrySet())
            {
                for (Room room : owner.getValue().values())
                {
                    for (Msg msg : room.msgs)
                    {
                        if (msg.msgId.equals(msgId))
                        {
                            msg.msgMode |= 4;
                            if (owner.getKey().equals(userUri) && room.uri.equals(chatRoomUri))
                            {
                                MsgResult result = msgResult(MsgManager.TYPE_WITHDRAW, reqId, msg, room);
                                result.success = true;
                                result.resultCode = 200;
                                JniCallback.onMessageBaseMatterNotify(result);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts a message of a room on top (setTop), newest first, or takes it off, for every member of the room (the tops
     * are the room's, carried in its sessions), and answers the operator with the room's session (notifyType 0 or 1).
     */
    public static void jniOperateTopMsg(String reqId, boolean setTop, com.talletia.softda.sdk.message.bean.OperateTopMsgParam param)
    {
        ENGINE.execute(() -> {
            Map<String, ChatTopMsg> tops = TOP_MSGS.computeIfAbsent(param.chatRoomUri, uri -> new LinkedHashMap<>());
            tops.remove(param.msgId);
            if (setTop)
            {
                ChatTopMsg top = new ChatTopMsg();
                top.msgId = param.msgId;
                top.msgType = param.msgType;
                top.content = param.content != null ? param.content : param.subContent;
                top.operatorUri = param.operatorUri;
                top.operatorName = param.operatorName;
                top.operatorNameEn = param.operatorNameEn;
                Map<String, ChatTopMsg> newestFirst = new LinkedHashMap<>(Collections.singletonMap(top.msgId, top));
                newestFirst.putAll(tops);
                tops.clear();
                tops.putAll(newestFirst);
            }
            MsgOperateResult result = new MsgOperateResult();
            result.notifyType = setTop ? 0 : 1;
            result.reqId = reqId;
            result.success = true;
            result.resultCode = 200;
            result.sessionInfo = session(room(userUri, param.chatRoomUri, 1));
            JniCallback.onMessageOperationMattersNotify(result);
        });
    }

    /** The room's newest messages (all unread ones, at least a page), which are then read. */
    public static void jniDidEnterChatRoom(String reqId, String recipientUri, String chatRoomUri, int chatType, int isFirst, int lastRowId, int unreadNum)
    {
        ENGINE.execute(() -> {
            String uri = chatRoomUri == null || chatRoomUri.isEmpty() ? recipientUri : chatRoomUri;
            Room room = rooms(userUri).get(uri);
            List<Msg> msgs = room == null ? new ArrayList<>() : room.msgs;
            int from = Math.max(0, msgs.size() - Math.max(PAGE, room == null ? 0 : room.unread));
            if (room != null)
            {
                room.unread = 0;
            }
            msgsNotify(reqId, uri, room, msgs, from, msgs.size());
        });
    }

    /**
     * A page of the room: pullType 1 the newest messages before the row boundaryMsgId, 3 those around the
     * message of that id (minMsgNum before it), else those after the row; maxMsgNum at most (0: a page before, all after).
     */
    public static void jniGetMessageAtChatRoom(String reqId, GetMsgAtChatRoomParam param)
    {
        ENGINE.execute(() -> {
            Room room = rooms(userUri).get(param.chatRoomUri);
            List<Msg> msgs = room == null ? new ArrayList<>() : room.msgs;
            int boundary;
            try
            {
                boundary = Integer.parseInt(param.boundaryMsgId);
            }
            catch (NumberFormatException e)
            {
                boundary = 0;
            }
            int split = 0;
            while (split < msgs.size() && msgs.get(split).rowId < boundary)
            {
                split++;
            }
            if (param.pullType == 1)
            {
                msgsNotify(reqId, param.chatRoomUri, room, msgs, Math.max(0, split - (param.maxMsgNum > 0 ? param.maxMsgNum : PAGE)), split);
            }
            else if (param.pullType == 3)
            {
                // around the message boundaryMsgId (a message id): minMsgNum before it, and all after
                int at = room == null ? -1 : msgs.indexOf(find(room, param.boundaryMsgId));
                msgsNotify(reqId, param.chatRoomUri, room, msgs, Math.max(0, at - param.minMsgNum), at < 0 ? 0 : msgs.size());
            }
            else
            {
                int start = split < msgs.size() && msgs.get(split).rowId == boundary ? split + 1 : split;
                msgsNotify(reqId, param.chatRoomUri, room, msgs, start,
                        param.maxMsgNum > 0 ? Math.min(msgs.size(), start + param.maxMsgNum) : msgs.size());
            }
        });
    }

    /** One session per room of the account signed in, with its last message and unread count. */
    public static void jniGetALLChatSessionInfo(String reqId)
    {
        ENGINE.execute(() -> {
            ChatLoadCacheNotifyResult result = chatCache(userUri);
            result.reqId = reqId;
            result.sessionList = new ArrayList<>();
            for (Room room : rooms(userUri).values())
            {
                result.sessionList.add(session(room));
            }
            JniCallback.onChatLoadCacheNotify(result);
        });
    }

    /** The account's muted, starred and topped rooms, as its chat cache carries them. */
    private static ChatLoadCacheNotifyResult chatCache(String account)
    {
        ChatLoadCacheNotifyResult cache = new ChatLoadCacheNotifyResult();
        cache.muteList = withAttribute(account, 2);
        cache.starList = withAttribute(account, 4);
        cache.setTopHashMap = new HashMap<>(tops(account));
        return cache;
    }

    /**
     * The stored messages of one room (or, without chatRoomUri, per room of all rooms) of the kind
     * asked: 3 files and 4 or 6 pictures whose name holds keyword, 5 those that the member keyword
     * sent, else those whose text holds keyword; maxNum at most (0: all); from a row id, in a direction, when given.
     */
    public static void jniQueryMessage(String reqId, int queryType, String keyword, int maxNum, String chatRoomUri, int direction, int rowId)
    {
        ENGINE.execute(() -> {
            QueryMsgsResult result = new QueryMsgsResult();
            result.reqId = reqId;
            result.chatRoomUri = chatRoomUri;
            boolean allRooms = chatRoomUri == null || chatRoomUri.isEmpty();
            if (allRooms)
            {
                result.sessionList = new ArrayList<>();
            }
            else
            {
                result.msgList = new ArrayList<>();
            }
            for (Room room : rooms(userUri).values())
            {
                if (!allRooms && !room.uri.equals(chatRoomUri))
                {
                    continue;
                }
                List<Msg> hits = new ArrayList<>();
                for (Msg msg : room.msgs)
                {
                    // from a row (rowId): direction 0 that row and the later ones, 1 the earlier ones
                    boolean inRange = rowId <= 0 || (direction == 1 ? msg.rowId < rowId : msg.rowId >= rowId);
                    if (inRange && matches(msg, queryType, keyword) && (maxNum <= 0 || result.msgCount < maxNum))
                    {
                        hits.add(copy(msg));
                        result.msgCount++;
                    }
                }
                if (hits.isEmpty())
                {
                    continue;
                }
                result.rowId = hits.get(0).rowId;
                if (allRooms)
                {
                    Msg last = hits.get(hits.size() - 1);
                    QuerySession session = new QuerySession();
                    session.chatRoomUri = room.uri;
                    session.lastMsgContent = last.content;
                    session.lastMsgID = last.msgId;
                    session.rowId = last.rowId;
                    session.queryMsgNum = hits.size();
                    result.sessionList.add(session);
                }
                else
                {
                    result.msgList.addAll(hits);
                }
            }
            JniCallback.onQueryMessageMattersNotify(result);
        });
    }

    /**
     * The kept attachment of each message: its path becomes the message's file, and its transfer ends; a video's file
     * (2) not fetched yet takes the time that its size needs, as a sent file does.
     */
    public static void jniDownLoadMsgAttach(String chatRoomUri, ArrayList<DownLoadMessageAttachInfo> list)
    {
        ENGINE.execute(() -> {
            Room room = rooms(userUri).get(chatRoomUri);
            for (DownLoadMessageAttachInfo info : list)
            {
                Msg msg = room == null ? null : find(room, info.msgId);
                if (msg != null && msg.msgType == 5 && info.downLoadType == 2 && msg.filePath == null && msg.serverFilePath != null)
                {
                    // asked again while it is fetched, it is answered once, when it is done
                    if (FETCHED.add(msg.msgId))
                    {
                        long millis = new File(msg.serverFilePath).length() * 1000 / BYTES_PER_SECOND;
                        CompletableFuture.delayedExecutor(millis, TimeUnit.MILLISECONDS, ENGINE).execute(() -> {
                            FETCHED.remove(msg.msgId);
                            attach(room, msg, info);
                        });
                    }
                    continue;
                }
                attach(room, msg, info);
            }
        });
    }

    /** Answers the fetch of the message's attachment (info), fetched when it is kept. */
    private static void attach(Room room, Msg msg, DownLoadMessageAttachInfo info)
    {
        if (msg != null && (snap(msg) || msg.serverFilePath != null && new File(msg.serverFilePath).isFile()))
        {
            msg.filePath = msg.serverFilePath;
            msg.msgTransStatus = 3;
        }
        if (msg != null)
        {
            // a video's file (2) is answered as a video download, with its path once it is fetched
            MsgResult result = msgResult(msg.msgType == 5 && info.downLoadType == 2 ? MsgManager.TYPE_DOWNLOAD_VIDEO
                    : MsgManager.TYPE_DOWNLOAD_ATTACH, info.reqId, msg, room);
            result.success = msg.msgTransStatus == 3;
            result.resultCode = result.success ? 200 : 404;
            result.type = info.downLoadType;
            JniCallback.onMessageBaseMatterNotify(result);
        }
        FileTransResult done = new FileTransResult();
        done.msgId = info.msgId;
        JniCallback.onFileTransMattersNotify(done);
    }

    /** The files in transfer whose time is up, and the bytes that a transfer moves in a second. */
    private static final Set<String> TRANSFERRED = ConcurrentHashMap.newKeySet();
    private static final long BYTES_PER_SECOND = 1 << 20;
    /** The videos whose file is being fetched. */
    private static final Set<String> FETCHED = ConcurrentHashMap.newKeySet();

    /**
     * A file (kind 4, as the chat sends one) takes the time that its size needs to be sent: it is kept and answered
     * in transfer (0) meanwhile, then sent on (jniSendMsg again, to the other accounts) unless it was cancelled.
     * True while it is in transfer or cancelled, false once its time is up.
     */
    private static boolean transfer(String reqId, Room room, Msg sent)
    {
        if (TRANSFERRED.remove(sent.msgId))
        {
            Msg kept = find(room, sent.msgId);
            return kept == null || kept.msgTransStatus != 0;
        }
        sent.msgTransStatus = 0;
        room.msgs.remove(find(room, sent.msgId));
        room.msgs.add(sent);
        MsgResult result = msgResult(MsgManager.TYPE_SEND, reqId, sent, room);
        result.success = true;
        result.resultCode = 200;
        JniCallback.onMessageBaseMatterNotify(result);
        long millis = new File(sent.filePath).length() * 1000 / BYTES_PER_SECOND;
        // each second of the transfer its percent is answered, as the engine answers its progress
        for (long at = 1000; at < millis; at += 1000)
        {
            final int percent = (int) (at * 100 / millis);
            CompletableFuture.delayedExecutor(at, TimeUnit.MILLISECONDS, ENGINE).execute(() -> {
                if (sent.msgTransStatus == 0)
                {
                    sent.fileSendPercent = percent;
                    MsgResult progress = msgResult(MsgManager.TYPE_SEND, reqId, sent, room);
                    progress.success = true;
                    progress.resultCode = 200;
                    JniCallback.onMessageBaseMatterNotify(progress);
                }
            });
        }
        CompletableFuture.delayedExecutor(millis, TimeUnit.MILLISECONDS, ENGINE).execute(() -> {
            if (sent.msgTransStatus == 0)
            {
                TRANSFERRED.add(sent.msgId);
                jniSendMsg(reqId, copy(sent));
            }
        });
        return true;
    }

    /** operType 2 cancels the transfer of a file that the account sends: it is kept failed (2), and answered so. */
    public static void jniOriginImageTransOperate(String reqId, int operType, String msgId, String subMsgId, String chatRoomUri)
    {
        ENGINE.execute(() -> {
            Room room = rooms(userUri).get(chatRoomUri);
            Msg msg = room == null ? null : find(room, msgId);
            if (operType == 2 && msg != null && msg.msgType == 4 && msg.msgTransStatus == 0 && Objects.equals(msg.sendUri, userUri))
            {
                msg.msgTransStatus = 2;
                JniCallback.onMessageBaseMatterNotify(msgResult(MsgManager.TYPE_SEND, reqId, msg, room));
            }
        });
    }
    public static void jniSyncChatMsgReadStatus(String chatRoomUri, String msgTime, int chatType, int flag) { }
    public static void jniUpdateMessageReadStatus(String msgId, int readStatus) { }
    /** The read state that the app sets on messages of the account signed in (a work notice read by touch: 1) is kept on them. */
    public static void jniUpdateMultiMsgReadStatus(String reqId, ArrayList<com.talletia.softda.sdk.message.bean.UpdateMsgInfo> list)
    {
        final List<com.talletia.softda.sdk.message.bean.UpdateMsgInfo> infos = new ArrayList<>(list);
        ENGINE.execute(() -> {
            for (Room room : rooms(userUri).values())
            {
                for (com.talletia.softda.sdk.message.bean.UpdateMsgInfo info : infos)
                {
                    Msg msg = find(room, info.msgId);
                    if (msg != null)
                    {
                        msg.readStatus = info.readStatus;
                    }
                }
            }
        });
    }
    public static void jniUpdateMultiMsgContentForShow(String reqId, ArrayList<com.talletia.softda.sdk.message.bean.UpdateMsgInfo> list) { }
    public static void jniSendReadReceiptOfMsg(String sessionId, ArrayList<String> msgIdList, String chatRoomUri) { }
    public static void jniQueryMsgReceipt(String sessionId, String msgId, String groupUri) { }

    /**
     * What the public account published, count at a time (PAGE when none is named), as received: pulled up (1), those
     * before the sequence seq; else those after it, or the latest when seq is "0" (none shown yet).
     */
    public static void jniGetPubAccHistoryMsg(String reqId, String pubAccId, int pullType, int count, String seq)
    {
        ENGINE.execute(() -> {
            List<Msg> published = PUBLISHED.getOrDefault(pubAccId, Collections.emptyList());
            int at = seq == null || seq.isEmpty() || "0".equals(seq) ? -1 : Integer.parseInt(seq) - 1;
            int size = count > 0 ? count : PAGE;
            int from = at < 0 ? Math.max(0, published.size() - size) : pullType == 1 ? Math.max(0, at - size) : at + 1;
            int to = at < 0 ? published.size() : pullType == 1 ? at : Math.min(published.size(), from + size);
            List<Msg> page = new ArrayList<>();
            for (int i = from; i < to; i++)
            {
                Msg in = copy(published.get(i));
                in.rowId = i + 1;
                in.msgDirection = 1;
                in.msgTransStatus = 3;
                in.serverFilePath = in.filePath;
                in.filePath = null;
                page.add(in);
            }
            msgsNotify(reqId, pubAccId, rooms(userUri).get(pubAccId), page, 0, page.size());
        });
    }
    public static void jniTranslateMsg(String reqId, String chatRoomUri, String msgId, String targetLanguage) { }
    public static void jniAudioToText(String reqId, String chatRoomUri, String msgId) { }
    public static void jniSetBurnLimit(int seconds) { }

    /**
     * Puts a room into the message box of the account signed in (add) or takes it out, answered with the box as
     * moved in (1) or removed (2); a box that is not the account's is refused (404).
     */
    public static void jniOperateChatRoomInMsgBox(String reqId, MsgBoxOperInfo info, boolean add)
    {
        ENGINE.execute(() -> {
            MsgBox box = box(userUri);
            MsgBoxMattersNotifyPara para = new MsgBoxMattersNotifyPara();
            para.notifyType = add ? 1 : 2;
            para.success = box.boxId.equals(info.boxId);
            para.resultCode = para.success ? 200 : 404;
            if (para.success && add)
            {
                box.chatList.put(info.chatRoomUri, info.chatRoomName);
            }
            else if (para.success)
            {
                box.chatList.remove(info.chatRoomUri);
            }
            para.msgBox = copy(box);
            JniCallback.onMsgBoxMattersNotify(para);
        });
    }

    public static void jniModifyMsgBoxAttribute(String reqId, com.talletia.softda.sdk.message.bean.MsgBoxOperInfo info) { }
    /** No message store: nothing is inserted, and a combined or favourite message has no local copy. */
    public static boolean jniInsertOneChatMsg(com.talletia.softda.sdk.message.bean.Msg msg, int direction, String userUri) { return false; }
    public static void jniInsertChatMsg(ArrayList<com.talletia.softda.sdk.message.bean.Msg> msgs, int direction, String userUri) { }
    public static void jniGenerateChatRoomList(ArrayList<String> uris, int type, String userUri) { }
    public static void jniDBTransaction(int step) { }
    /** The messages of the bundle whose subContent the parameter carries, as its sender gave them; null for an unknown bundle. */
    public static com.talletia.softda.sdk.message.bean.CombineMsg jniEnterCombineMsgDetail(com.talletia.softda.sdk.message.bean.EnterCombineMsgDetailPara para)
    {
        com.talletia.softda.sdk.message.bean.CombineMsg bundle = para == null || para.subContent == null ? null : BUNDLES.get(para.subContent);
        return bundle == null ? null : copy(bundle);
    }
    public static com.talletia.softda.sdk.message.bean.MergeFavoriteMsg jniEnterMergeFavoriteMsg(String reqId, String favoriteId, String content) { return null; }
    public static void jniAddFavoriteMsg(String reqId, int addType, int chatRoomType, String chatRoomUri, ArrayList<String> msgIdList) { }

    // ---- contacts, public accounts, QR codes ----
    /** The details of a contact seen (rosterType 0), a group (1) or a public account (2) that it knows. */
    public static void jniCheckRoster(String reqId, int rosterType, String uri, int flag, String name, int from)
    {
        ENGINE.execute(() -> {
            if (rosterType == 1 && GROUPS.containsKey(uri))
            {
                groupNotify(1, reqId, uri, null, true);
            }
            else if (rosterType == 2 && PUB_ACCOUNTS.containsKey(uri))
            {
                pubAccountNotify(4, reqId, copy(PUB_ACCOUNTS.get(uri)));
            }
            else if (rosterType == 0 && CONTACTS.containsKey(uri))
            {
                SingleContactNotifyResult result = new SingleContactNotifyResult();
                result.reqId = reqId;
                result.success = true;
                result.resultCode = 200;
                result.rosterUri = uri;
                result.roster = copy(CONTACTS.get(uri));
                result.rosterName = result.roster.name;
                JniCallback.onSingleContactNotify(result);
            }
        });
    }

    /** The lists of the account: its groups and the public accounts it follows. */
    public static void jniCheckRosterList(String reqId, int listType)
    {
        ENGINE.execute(() -> {
            groupNotify(0, reqId, null, null, true);
            pubAccountListNotify();
        });
    }
    public static void jniAddOneSingleContact(String reqId, String uri, String name) { }
    public static void jniRemoveOneSingleContact(String reqId, String uri) { }
    public static String jniLogoPathOfRoster(String uri, int rosterType, String photoIndex) { return ""; }
    public static void jniModifyMyInfo(String reqId, int infoType, String content) { }
    public static void jniSearchAddressBookFromITP(String reqId, String uri) { }
    public static void jniCheckURIIsMOA(String reqId, String uri) { }
    /** Follows a registered public account; one it doesn't know is refused (404). */
    public static void jniAddOnePubAccount(String reqId, String uri)
    {
        ENGINE.execute(() -> {
            PubAccount account = PUB_ACCOUNTS.get(uri);
            if (account != null)
            {
                followed().add(uri);
            }
            pubAccountNotify(0, reqId, account == null ? null : copy(account));
        });
    }

    public static void jniDeleteOnePubAccount(String reqId, String uri)
    {
        ENGINE.execute(() -> {
            boolean known = followed().remove(uri);
            PubAccountNotifyResult result = new PubAccountNotifyResult();
            result.notifyType = 1;
            result.reqId = reqId;
            result.rosterUri = uri;
            result.success = known;
            result.resultCode = known ? 200 : 404;
            JniCallback.onPubAccountNotify(result);
        });
    }

    /** The registered public accounts whose name, English name or uri holds key, maxNum at most (0: all). */
    public static boolean jniSearchPubAccount(String reqId, int type, String key, int range, int maxNum)
    {
        ENGINE.execute(() -> {
            ArrayList<PubAccount> found = new ArrayList<>();
            String k = key == null ? "" : key.toLowerCase(Locale.ROOT);
            for (PubAccount account : PUB_ACCOUNTS.values())
            {
                if ((maxNum <= 0 || found.size() < maxNum) && (holds(account.name, k) || holds(account.enName, k) || holds(account.uri, k)))
                {
                    found.add(copy(account));
                }
            }
            PubAccountNotifyResult result = new PubAccountNotifyResult();
            result.notifyType = 2;
            result.reqId = reqId;
            result.searchType = type;
            result.success = true;
            result.resultCode = 200;
            result.pubAccSearchResultList = found;
            JniCallback.onPubAccountNotify(result);
        });
        return true;
    }

    public static void jniGetPubAccountMenu(String reqId, String uri)
    {
        ENGINE.execute(() -> {
            if (PUB_ACCOUNTS.containsKey(uri))
            {
                pubAccountNotify(3, reqId, copy(PUB_ACCOUNTS.get(uri)));
            }
        });
    }
    /**
     * The QR code of a group (term 1) that the account signed in shares, or of a public account (term 2): a
     * picture of "moa://" and a key that the server keeps with the code's content (the group, the sharer and
     * his name; the public account, as PubAccQRCodeActivity words it), valid for QR_DAYS days; answered with
     * the picture's path and its end (as "EEE, dd MMM yyyy HH:mm:ss z", GMT). A group that it does not know,
     * or whose member the account is not, and a public account that it does not know have none (404); other
     * codes are not made here.
     */
    public static void jniGetQRCode(String reqId, String account, int term, String a, String b, String c, int d)
    {
        if (term != 1 && term != 2)
        {
            return;
        }
        ENGINE.execute(() -> {
            GroupInfo group = term == 1 ? GROUPS.get(account) : null;
            GroupMemberInfo sharer = group == null ? null
                    : group.memberList.stream().filter(m -> Objects.equals(m.uri, userUri)).findFirst().orElse(null);
            QRCodeResult result = new QRCodeResult();
            result.notifyType = 0;
            result.reqId = reqId;
            result.rosterUri = account;
            result.resultCode = 404;
            if (sharer != null || (term == 2 && PUB_ACCOUNTS.containsKey(account)))
            {
                String key = "g" + (++lastCode) + "-" + Long.toHexString(System.nanoTime());
                long end = System.currentTimeMillis() + QR_DAYS * 86_400_000L;
                try
                {
                    JSONObject content = sharer == null ? new JSONObject().put("actionName", "QR_PUBACC").put("actionInfo",
                            new JSONObject().put("pubAccId", account)) : new JSONObject().put("actionName", "QR_GROUP").put("actionInfo",
                            new JSONObject().put("groupUri", account).put("userUri", sharer.uri).put("userName", sharer.name));
                    QR_CODES.put(key, new QrCode(account, content.toString(), end));
                    result.filePath = qrPicture("moa://" + key);
                }
                catch (JSONException | WriterException | IOException e)
                {
                    throw new IllegalStateException(e);
                }
                SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                result.validTime = gmt.format(end);
                result.resultCode = 200;
            }
            JniCallback.onQRCodeNotify(result);
        });
    }

    /** A scanned code's key (what follows "moa://"): the content that it was made with, 404 for a key it never made, 403 once it has run out. */
    public static void jniScanQRCode(String reqId, String qrCode)
    {
        ENGINE.execute(() -> {
            QrCode code = QR_CODES.get(qrCode == null ? "" : qrCode.trim());
            QRCodeResult result = new QRCodeResult();
            result.notifyType = 1;
            result.reqId = reqId;
            result.resultCode = code == null ? 404 : System.currentTimeMillis() > code.end ? 403 : 200;
            result.rosterUri = code == null ? qrCode : code.uri;
            result.jsonKey = result.rosterUri;
            result.dataStr = code == null ? "" : code.content;
            JniCallback.onQRCodeNotify(result);
        });
    }

    /** Draws the code of text, black on white, into a PNG file of its own and answers its path. */
    private static String qrPicture(String text) throws WriterException, IOException
    {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++)
        {
            for (int x = 0; x < matrix.getWidth(); x++)
            {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "group-qr-codes/" + text.substring(6) + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file.getPath();
    }

    /** Chinese characters as their pinyin, handed on to Pinyin; other characters as they are. */
    public static String jniNameToPinyin(String name) { return Pinyin.toPinyin(name, ""); }
    public static String jniNameToPinyinWithBlank(String name) { return Pinyin.toPinyin(name, " "); }

    // ---- groups ----
    /** A new group (uri sip:...@gm.corp.example, as the code forms a group's uri) owned by the account signed in, with it and the members given. */
    public static void jniCreateGroup(String reqId, String groupName, String userName, ArrayList<GroupMemberInfo> members)
    {
        final ArrayList<GroupMemberInfo> given = members == null ? new ArrayList<>() : copy(members);
        afterCallReturns(() -> {
            GroupInfo group = new GroupInfo();
            group.groupUri = "sip:group" + (++lastGroup) + "-" + System.currentTimeMillis() + "@gm.corp.example";
            group.groupName = groupName == null ? "" : groupName;
            group.groupOwnerUri = userUri;
            group.groupOwnerName = userName;
            group.memberList = new ArrayList<>();
            group.memberList.add(new GroupMemberInfo(userUri, userName));
            group.memberLimit = 500;
            group.isValid = true;
            group.isAllowAddGroupMemberByOther = true;
            group.isNoticeEmpty = true;
            GROUPS.put(group.groupUri, group);
            addMembers(group, given);
            groupNotify(2, reqId, group.groupUri, null, true);
        });
    }

    /**
     * Runs the request on the engine once the calling thread has finished what it is doing, as a real engine answers only
     * after its server has: the caller (the app's screens, on a looper) keeps what it does after the call, such as storing
     * the listener of the request, before any answer comes.
     */
    private static void afterCallReturns(Runnable request)
    {
        Looper caller = Looper.myLooper();
        if (caller == null)
        {
            ENGINE.execute(request);
        }
        else
        {
            new Handler(caller).post(() -> ENGINE.execute(request));
        }
    }

    public static void jniAddGroupMember(String reqId, String groupUri, GroupMemberInfo member)
    {
        jniAddGroupMembers(reqId, groupUri, new ArrayList<>(Collections.singletonList(member)));
    }

    public static void jniAddGroupMembers(String reqId, String groupUri, ArrayList<GroupMemberInfo> members)
    {
        final ArrayList<GroupMemberInfo> given = copy(members);
        ENGINE.execute(() -> {
            GroupInfo group = GROUPS.get(groupUri);
            if (group != null)
            {
                addMembers(group, given);
            }
            groupNotify(3, reqId, groupUri, given.isEmpty() ? null : given.get(0).uri, group != null);
        });
    }

    public static void jniRemoveGroupMember(String reqId, String groupUri, String memberUri)
    {
        jniRemoveGroupMembers(reqId, groupUri, new ArrayList<>(Collections.singletonList(memberUri)));
    }

    public static void jniRemoveGroupMembers(String reqId, String groupUri, ArrayList<String> memberUris)
    {
        ENGINE.execute(() -> {
            GroupInfo group = GROUPS.get(groupUri);
            if (group != null)
            {
                group.memberList.removeIf(m -> memberUris.contains(m.uri));
            }
            groupNotify(4, reqId, groupUri, memberUris.isEmpty() ? null : memberUris.get(0), group != null);
        });
    }

    /** modifyType 1 the name, 3 QR code sharing (intValue 1 forbids it), 4 members inviting others, 5 the owner, 6 telling the members who was removed (intValue 1). */
    public static void jniModifyGroupAttributes(String reqId, String groupUri, int modifyType, int intValue, String stringValue)
    {
        ENGINE.execute(() -> {
            GroupInfo group = GROUPS.get(groupUri);
            if (group != null)
            {
                if (modifyType == 1)
                {
                    group.groupName = stringValue;
                }
                else if (modifyType == 3)
                {
                    group.isForbidShareQRCode = intValue == 1;
                }
                else if (modifyType == 4)
                {
                    group.isAllowAddGroupMemberByOther = intValue == 1;
                }
                else if (modifyType == 5)
                {
                    group.groupOwnerUri = stringValue;
                }
                else if (modifyType == 6)
                {
                    group.isAllowDisplayDeleteInfo = intValue == 1;
                }
            }
            modifiedNotify(reqId, groupUri, modifyType, group != null);
        });
    }

    /** The notice (modifyType 2): kept in a file, whose path the group gives, as the native side does. */
    public static void jniModifyGroupAttributesNew(String reqId, GroupAttributeOperateInfo info)
    {
        ENGINE.execute(() -> {
            GroupInfo group = GROUPS.get(info.groupUri);
            boolean ok = group != null && info.modifyType == 2 && writeNotice(group, info);
            modifiedNotify(reqId, info.groupUri, info.modifyType, ok);
        });
    }

    /** The notice that it holds is the latest one: the answer marks it so, and the group's screens stop asking. */
    public static void jniCheckPublicGroupBulletin(String reqId, String groupUri)
    {
        ENGINE.execute(() -> groupNotify(16, reqId, groupUri, null, GROUPS.containsKey(groupUri)));
    }

    public static void jniLeaveGroup(String reqId, String groupUri)
    {
        ENGINE.execute(() -> {
            GroupInfo group = GROUPS.get(groupUri);
            if (group != null)
            {
                group.memberList.removeIf(m -> Objects.equals(m.uri, userUri));
            }
            groupNotify(7, reqId, groupUri, userUri, group != null);
        });
    }

    public static void jniDelGroup(String reqId, String groupUri)
    {
        ENGINE.execute(() -> {
            GroupInfo group = GROUPS.remove(groupUri);
            GroupNotifyResult result = new GroupNotifyResult();
            result.notifyType = 8;
            result.reqId = reqId;
            result.groupUri = groupUri;
            result.groupInfo = group;
            result.success = group != null;
            result.resultCode = group != null ? 200 : 404;
            JniCallback.groupCallback(result);
        });
    }
    /**
     * The account signed in joins a group by the QR code that a member (requestUri) shared: unless the
     * group is gone (404), forbids joining by its code (418), the sharer has left it (419) or it is full (413).
     */
    public static void jniRequestToJoinPublicGroup(String reqId, String groupUri, String requestUri, String requestName)
    {
        ENGINE.execute(() -> {
            GroupInfo group = GROUPS.get(groupUri);
            int code = group == null ? 404 : group.isForbidShareQRCode ? 418
                    : group.memberList.stream().noneMatch(m -> Objects.equals(m.uri, requestUri)) ? 419
                    : group.memberList.size() >= group.memberLimit ? 413 : 200;
            if (code == 200)
            {
                Roster me = CONTACTS.get(userUri);
                addMembers(group, Collections.singletonList(new GroupMemberInfo(userUri, me == null ? null : me.name)));
                // the joiner's engine gets the group's details (its name among them), as for any group it learns of
                groupNotify(1, null, groupUri, userUri, true);
            }
            GroupNotifyResult result = new GroupNotifyResult();
            result.notifyType = 9;
            result.reqId = reqId;
            result.groupUri = groupUri;
            result.success = code == 200;
            result.resultCode = code;
            result.groupInfo = group == null ? null : copy(group);
            JniCallback.groupCallback(result);
        });
    }
    public static void jniWelcomeBackToGroup(String reqId, int groupType, String groupUri) { }

    // ---- conferences ----
    public static int jniGetConfDuration() { return 0; }
    /** How many days ahead a meeting may be booked (a conference server's setting; the booking's comment gives 30 as its example). */
    public static int jniGetConfStarttimeEarly() { return 30; }
    public static int jniGetConfNumCache() { return 0; }
    public static boolean jniGetReservConfPwdEnable() { return false; }
    public static boolean jniQueryReservedConfPwdCheckRuleInfo(String confNumber) { return false; }

    // ---- what a second party does (the stand-in's own; a test or the README's example calls them) ----

    /**
     * Another account, fromUri (named fromName), writes text to the account signed in: in their
     * single chat, or in the group chatRoomUri when it is given. The message is kept unread and pushed.
     */
    public static void receive(String fromUri, String fromName, String chatRoomUri, String text)
    {
        ENGINE.execute(() -> {
            seen(fromUri, fromName, null);
            boolean group = chatRoomUri != null && GROUPS.containsKey(chatRoomUri);
            Msg msg = new Msg();
            msg.msgId = "in-" + System.nanoTime();
            msg.chatRoomUri = group ? chatRoomUri : userUri;
            msg.chatRoomType = group ? 1 : 0;
            msg.msgType = 1;
            msg.content = text;
            msg.sendUri = fromUri;
            msg.sendName = fromName;
            msg.time = TimeUtil.getGMT0();
            deliver(userUri, group ? chatRoomUri : fromUri, msg);
        });
    }

    /**
     * A server sends a text on fromUri's behalf (named fromName) to toUri, a person or a group, as the space server forwards
     * a page: it is kept in fromUri's room and arrives in that of each other account there.
     */
    public static void send(String fromUri, String fromName, String toUri, String text)
    {
        share(fromUri, fromName, toUri, 1, text, null);
    }

    /**
     * Another account, fromUri (named fromName), forwards messages of his chat with withName to the account signed in, as
     * one bundle (kind 30) in their single chat: its row shows the title and a line of each message (contentForShow), and
     * enterCombineMsgDetail hands back the messages as he gave them, kept under the bundle's key (subContent).
     */
    public static void receiveBundle(String fromUri, String fromName, String withName, String title, List<Msg> messages)
    {
        ENGINE.execute(() -> {
            seen(fromUri, fromName, null);
            com.talletia.softda.sdk.message.bean.CombineMsg bundle = new com.talletia.softda.sdk.message.bean.CombineMsg();
            bundle.messageList = new ArrayList<>();
            bundle.participantName = fromName;
            bundle.chatRoomName = withName;
            JSONArray lines = new JSONArray();
            for (Msg given : messages)
            {
                bundle.messageList.add(copy(given));
                lines.put(given.sendName + ": " + given.content);
            }
            Msg msg = new Msg();
            msg.msgId = "in-" + System.nanoTime();
            msg.chatRoomUri = userUri;
            msg.msgType = 30;
            msg.content = title;
            msg.subContent = "bundle-" + msg.msgId;
            try
            {
                msg.contentForShow = new JSONObject().put("title", title).put("summary", lines).toString();
            }
            catch (JSONException e)
            {
                throw new IllegalStateException(e);
            }
            msg.sendUri = fromUri;
            msg.sendName = fromName;
            msg.time = TimeUtil.getGMT0();
            BUNDLES.put(msg.subContent, bundle);
            deliver(userUri, fromUri, msg);
        });
    }

    /** The engine's kick-out: the account signed in here has signed in on another device; it is signed out of the engine (notifyType 2). */
    public static void kickOut()
    {
        ENGINE.execute(() -> {
            loggedIn = false;
            loginNotify(2, true);
        });
    }

    /**
     * Another account, fromUri (named fromName), sends the account signed in the name card of the person cardUri (named
     * cardName) in their single chat: a link card (kind 6) of a person (pubAccId moa_sasac_cardMessage), his name and uri.
     */
    public static void receiveNameCard(String fromUri, String fromName, String cardUri, String cardName)
    {
        try
        {
            arrive(fromUri, fromName, 0, 6, new JSONObject().put("pubAccId", "moa_sasac_cardMessage").put("title", cardName)
                    .put("titleEn", cardName).put("content", cardUri).toString(), null, null);
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Another account, fromUri (named fromName), sends the account signed in a voice message (kind 2), the file at path, seconds long. */
    public static void receiveVoice(String fromUri, String fromName, String path, int seconds)
    {
        arrive(fromUri, fromName, 0, 2, String.valueOf(seconds), null, path);
    }

    /** A work notice system, fromUri (named fromName), sends the account signed in a work notice (kind 21, body its subContent) in its notices' room (4). */
    public static void receiveWorkNotice(String fromUri, String fromName, String body)
    {
        arrive(fromUri, fromName, 4, 21, null, body, null);
    }

    /** A message of the kind from fromUri to the account signed in, in his room of the type, kept unread and pushed. */
    private static void arrive(String fromUri, String fromName, int roomType, int kind, String content, String subContent, String filePath)
    {
        ENGINE.execute(() -> {
            seen(fromUri, fromName, null);
            Msg msg = new Msg();
            msg.msgId = "in-" + System.nanoTime();
            msg.chatRoomUri = userUri;
            msg.chatRoomType = roomType;
            msg.msgType = kind;
            msg.content = content;
            msg.subContent = subContent;
            msg.filePath = filePath;
            msg.sendUri = fromUri;
            msg.sendName = fromName;
            msg.time = TimeUtil.getGMT0();
            deliver(userUri, fromUri, msg);
        });
    }

    /**
     * The public account pubAccUri publishes to the accounts that follow it a text, a picture (its file, kept by its path)
     * or articles (each with its title, summary, picture img and link; kind 11, each an item of its subContent as
     * PubAccountMsg.formatForXml writes it), whichever is given. It is kept for the account's history, numbered.
     */
    public static void publish(String pubAccUri, String text, String picture, List<PubAccountMsg> articles)
    {
        final List<PubAccountMsg> given = articles == null ? null : copy(new ArrayList<>(articles));
        ENGINE.execute(() -> {
            List<Msg> published = PUBLISHED.computeIfAbsent(pubAccUri, uri -> new ArrayList<>());
            Msg msg = new Msg();
            msg.msgId = "pub-" + System.nanoTime();
            msg.chatRoomUri = pubAccUri;
            msg.chatRoomType = 2;
            msg.msgType = given != null ? 11 : picture != null ? 3 : 1;
            msg.content = given != null ? given.get(0).title : text;
            msg.filePath = picture;
            if (given != null)
            {
                StringBuilder items = new StringBuilder();
                for (PubAccountMsg article : given)
                {
                    article.msgId = msg.msgId;
                    article.subMsgId = String.valueOf(given.indexOf(article));
                    article.pubAccId = pubAccUri;
                    article.showTime = System.currentTimeMillis();
                    items.append(article.formatForXml());
                }
                msg.subContent = items.toString();
            }
            msg.sendUri = pubAccUri;
            msg.sendName = PUB_ACCOUNTS.containsKey(pubAccUri) ? PUB_ACCOUNTS.get(pubAccUri).name : null;
            msg.time = TimeUtil.getGMT0();
            msg.seqStr = String.valueOf(published.size() + 1);
            published.add(msg);
            for (Map.Entry<String, Set<String>> follower : FOLLOWED.entrySet())
            {
                if (follower.getValue().contains(pubAccUri))
                {
                    deliver(follower.getKey(), pubAccUri, msg);
                }
            }
        });
    }

    /**
     * A server shares a message (kind msgType, its content and subContent) from fromUri (named fromName, where given) into
     * his chat with toUri, a person or a group that the engine holds: kept in his room as sent, and delivered to the other
     * account or each other member.
     */
    public static void share(String fromUri, String fromName, String toUri, int msgType, String content, String subContent)
    {
        ENGINE.execute(() -> {
            if (fromName != null)
            {
                seen(fromUri, fromName, null);
            }
            GroupInfo group = GROUPS.get(toUri);
            Msg msg = new Msg();
            msg.msgId = "share-" + System.nanoTime();
            msg.chatRoomUri = toUri;
            msg.chatRoomType = group != null ? 1 : 0;
            msg.msgType = msgType;
            msg.content = content;
            msg.subContent = subContent;
            msg.sendUri = fromUri;
            msg.sendName = fromName;
            msg.time = TimeUtil.getGMT0();
            msg.msgTransStatus = 3;
            msg.rowId = ++lastRowId;
            room(fromUri, toUri, msg.chatRoomType).msgs.add(copy(msg));
            for (GroupMemberInfo member : group != null ? group.memberList : new ArrayList<GroupMemberInfo>())
            {
                if (!Objects.equals(member.uri, fromUri))
                {
                    deliver(member.uri, toUri, msg);
                }
            }
            if (group == null)
            {
                deliver(toUri, fromUri, msg);
            }
        });
    }

    /** A public account that the server offers; followed ones are in the list of the account signed in. */
    public static void registerPubAccount(PubAccount account, boolean followed)
    {
        final PubAccount kept = copy(account);
        ENGINE.execute(() -> {
            PUB_ACCOUNTS.put(kept.uri, kept);
            if (followed)
            {
                followed().add(kept.uri);
            }
        });
    }

    /**
     * An emotion package that the server gives the accounts, with its pictures: the files that its emotions' imgPath
     * and its coverFileName name, by name. The engine keeps a package in the folder of its id (packageDir) and hands
     * the packages on to the account signed in, at once, and to each that signs in.
     */
    public static void putEmotionPackage(EmotionPackage pack, Map<String, byte[]> pictures)
    {
        final EmotionPackage kept = copy(pack);
        final Map<String, byte[]> files = new LinkedHashMap<>(pictures);
        ENGINE.execute(() -> {
            kept.packageDir = kept.packageId;
            EMOTION_PACKAGES.put(kept.packageId, kept);
            EMOTION_PICTURES.put(kept.packageId, files);
            if (loggedIn)
            {
                emotionNotify(true);
            }
        });
    }

    // ---- the engine's helpers (on its thread) ----

    /**
     * Lays the packages' pictures where EmotionManager finds them and hands the list of packages on (notifyType 1):
     * as the cache loaded at a sign-in, or as arrived.
     */
    private static void emotionNotify(boolean arrived)
    {
        EmotionDataNotifyResult result = new EmotionDataNotifyResult();
        result.notifyType = 1;
        result.validPackageIdList = new ArrayList<>(EMOTION_PACKAGES.keySet());
        result.allPackageList = new ArrayList<>();
        for (EmotionPackage pack : EMOTION_PACKAGES.values())
        {
            File folder = EmotionManager.getInstance().folderOfPackage(pack.packageDir);
            for (Map.Entry<String, byte[]> picture : EMOTION_PICTURES.get(pack.packageId).entrySet())
            {
                // a picture that can't be laid is not there: the app finds no path for it
                if (folder != null && (folder.isDirectory() || folder.mkdirs()))
                {
                    try (OutputStream os = new FileOutputStream(new File(folder, picture.getKey())))
                    {
                        os.write(picture.getValue());
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
            result.allPackageList.add(copy(pack));
        }
        if (arrived)
        {
            JniCallback.onEmotionCallBack(result);
        }
        else
        {
            JniCallback.onEmotionLoadCacheNotify(result);
        }
    }

    private static Map<String, Integer> attributes(String owner)
    {
        return ATTRIBUTES.computeIfAbsent(owner == null ? "" : owner, k -> new LinkedHashMap<>());
    }

    private static Map<String, String> tops(String owner)
    {
        return TOPS.computeIfAbsent(owner == null ? "" : owner, k -> new LinkedHashMap<>());
    }

    private static MsgBox box(String owner)
    {
        return BOXES.computeIfAbsent(owner == null ? "" : owner, k -> {
            MsgBox box = new MsgBox();
            box.boxId = "msgbox:" + k;
            box.chatList = new HashMap<>();
            box.isMute = "0";
            return box;
        });
    }

    /** The public accounts that the account signed in follows. */
    private static Set<String> followed()
    {
        return FOLLOWED.computeIfAbsent(userUri == null ? "" : userUri, account -> new java.util.LinkedHashSet<>());
    }

    private static Map<String, Room> rooms(String owner)
    {
        String key = owner == null ? "" : owner;
        Map<String, Room> rooms = ROOMS.get(key);
        if (rooms == null)
        {
            rooms = new LinkedHashMap<>();
            ROOMS.put(key, rooms);
        }
        return rooms;
    }

    private static Room room(String owner, String uri, int type)
    {
        Map<String, Room> rooms = rooms(owner);
        Room room = rooms.get(uri);
        if (room == null)
        {
            room = new Room(uri, type);
            rooms.put(uri, room);
        }
        return room;
    }

    /** Puts a copy of msg, as received, in owner's room roomUri; pushed when owner is signed in. */
    private static void deliver(String owner, String roomUri, Msg msg)
    {
        Msg in = copy(msg);
        in.chatRoomUri = roomUri;
        in.rowId = ++lastRowId;
        in.msgDirection = 1;
        in.readStatus = 0;
        // a video (5) arrives with its thumbnail, done (3); its file is fetched when it is played; a public account's
        // message arrives done, its file fetched by its chat (jniGetResoucePathOfPubAccMsg)
        in.msgTransStatus = snap(in) ? 0 : in.filePath == null || in.filePath.isEmpty() || in.msgType == 5
                || PUB_ACCOUNTS.containsKey(roomUri) ? 3 : 1;
        in.serverFilePath = in.filePath;
        in.filePath = null;
        Room room = room(owner, roomUri, msg.chatRoomType);
        room.msgs.add(in);
        room.unread++;
        if (owner != null && owner.equals(userUri) && loggedIn)
        {
            JniCallback.onMessageBaseMatterNotify(msgResult(MsgManager.TYPE_ARRIVED, "push-" + in.msgId, in, room));
        }
    }

    /** A snap (阅后即焚) text, picture or audio (kinds 26 to 28): it arrives unfetched, and is fetched when it is read. */
    private static boolean snap(Msg msg)
    {
        return msg.msgType >= 26 && msg.msgType <= 28;
    }

    private static MsgResult msgResult(int notifyType, String reqId, Msg msg, Room room)
    {
        MsgResult result = new MsgResult();
        result.notifyType = notifyType;
        result.reqId = reqId;
        result.msg = copy(msg);
        result.sessionInfo = session(room);
        return result;
    }

    private static SessionInfo session(Room room)
    {
        SessionInfo info = new SessionInfo();
        info.chatRoomUri = room.uri;
        info.chatType = room.type;
        info.unReadMsgNum = room.unread;
        info.chatRoomAttribute = attributes(userUri).getOrDefault(room.uri, 0);
        Map<String, ChatTopMsg> tops = TOP_MSGS.getOrDefault(room.uri, Collections.emptyMap());
        info.validTopMsgList = new ArrayList<>(tops.keySet());
        info.chatTopMsgMap = new HashMap<>(tops);
        if (!room.msgs.isEmpty())
        {
            info.lastMsg = copy(room.msgs.get(room.msgs.size() - 1));
            info.msgId = info.lastMsg.msgId;
        }
        return info;
    }

    /** Answers the messages [from, to) of the room's list, and whether older ones are left. */
    private static void msgsNotify(String reqId, String uri, Room room, List<Msg> msgs, int from, int to)
    {
        GetMsgsResult result = new GetMsgsResult();
        result.reqId = reqId;
        result.chatRoomUri = uri;
        result.msgList = new ArrayList<>();
        for (int i = from; i < to; i++)
        {
            result.msgList.add(copy(msgs.get(i)));
        }
        result.hasBeforeMsg = from > 0 ? 1 : 0;
        result.sessionInfo = room == null ? null : session(room);
        JniCallback.onGetMessagesMattersNotify(result);
    }

    private static Msg find(Room room, String msgId)
    {
        for (Msg msg : room.msgs)
        {
            if (msg.msgId != null && msg.msgId.equals(msgId))
            {
                return msg;
            }
        }
        return null;
    }

    private static boolean matches(Msg msg, int queryType, String keyword)
    {
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        String path = msg.filePath != null ? msg.filePath : msg.serverFilePath;
        switch (queryType)
        {
            case MsgManager.QUERY_TYPE_FILE:
                return msg.msgType == 4 && holds(path, k);
            case 4:
            case 6:
                // pictures and videos: the chat's picture list and viewer show both
                return (msg.msgType == 3 || msg.msgType == 5) && holds(path, k);
            case 5:
                return keyword != null && keyword.equals(msg.sendUri);
            default:
                return !k.isEmpty() && holds(msg.content, k);
        }
    }

    private static boolean holds(String text, String lowerKey)
    {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    private static void seen(String uri, String name, String enName)
    {
        if (uri == null || uri.isEmpty())
        {
            return;
        }
        Roster roster = CONTACTS.containsKey(uri) ? CONTACTS.get(uri) : new Roster();
        roster.uri = uri;
        roster.name = name != null && !name.isEmpty() ? name : roster.name;
        roster.enName = enName != null && !enName.isEmpty() ? enName : roster.enName;
        CONTACTS.put(uri, roster);
    }

    private static void addMembers(GroupInfo group, List<GroupMemberInfo> members)
    {
        for (GroupMemberInfo member : members)
        {
            boolean there = false;
            for (GroupMemberInfo in : group.memberList)
            {
                there |= Objects.equals(in.uri, member.uri);
            }
            if (!there && member.uri != null)
            {
                group.memberList.add(member);
                seen(member.uri, member.name, member.enName);
            }
        }
    }

    /** notifyType 0 answers the groups that the account signed in is a member of. */
    private static void groupNotify(int notifyType, String reqId, String groupUri, String memberUri, boolean success)
    {
        GroupNotifyResult result = new GroupNotifyResult();
        result.notifyType = notifyType;
        result.reqId = reqId;
        result.groupUri = groupUri;
        result.memberUri = memberUri;
        result.success = success;
        result.resultCode = success ? 200 : 404;
        result.groupInfo = groupUri == null || !GROUPS.containsKey(groupUri) ? null : copy(GROUPS.get(groupUri));
        if (notifyType == 16 && result.groupInfo != null)
        {
            result.groupInfo.isNoticeLastest = true;
        }
        if (notifyType == 0)
        {
            result.groupList = new ArrayList<>();
            result.validGroupUriList = new ArrayList<>();
            for (GroupInfo group : GROUPS.values())
            {
                for (GroupMemberInfo member : group.memberList)
                {
                    if (Objects.equals(member.uri, userUri))
                    {
                        result.groupList.add(copy(group));
                        result.validGroupUriList.add(group.groupUri);
                    }
                }
            }
        }
        JniCallback.groupCallback(result);
    }

    private static void modifiedNotify(String reqId, String groupUri, int modifyType, boolean success)
    {
        GroupNotifyResult result = new GroupNotifyResult();
        result.notifyType = 5;
        result.reqId = reqId;
        result.groupUri = groupUri;
        result.modifyType = modifyType;
        result.success = success;
        result.resultCode = success ? 200 : 404;
        result.groupInfo = GROUPS.containsKey(groupUri) ? copy(GROUPS.get(groupUri)) : null;
        JniCallback.groupCallback(result);
    }

    private static boolean writeNotice(GroupInfo group, GroupAttributeOperateInfo info)
    {
        File file = new File(System.getProperty("java.io.tmpdir"), "group-notices/" + group.groupUri + ".txt");
        file.getParentFile().mkdirs();
        String text = info.content == null ? "" : info.content;
        try (OutputStream os = new FileOutputStream(file))
        {
            os.write(text.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            return false;
        }
        group.notice = text;
        group.noticeFilePath = file.getPath();
        group.noticeSummary = text.length() > 50 ? text.substring(0, 50) : text;
        group.isNoticeEmpty = text.isEmpty();
        group.noticeEditorUri = userUri;
        group.noticeEditorName = info.operName;
        group.noticeEditorNameEn = info.operNameEn;
        group.noticeEditorTime = TimeUtil.getGMT0();
        return true;
    }

    private static void pubAccountNotify(int notifyType, String reqId, PubAccount account)
    {
        PubAccountNotifyResult result = new PubAccountNotifyResult();
        result.notifyType = notifyType;
        result.reqId = reqId;
        result.pubAccount = account;
        result.success = account != null;
        result.resultCode = account != null ? 200 : 404;
        JniCallback.onPubAccountNotify(result);
    }

    private static void pubAccountListNotify()
    {
        PubAccountNotifyResult result = new PubAccountNotifyResult();
        result.notifyType = 5;
        result.success = true;
        result.resultCode = 200;
        result.pubAccountList = new ArrayList<>();
        result.pubAccountUriList = new ArrayList<>();
        for (String uri : followed())
        {
            result.pubAccountList.add(copy(PUB_ACCOUNTS.get(uri)));
            result.pubAccountUriList.add(uri);
        }
        JniCallback.onPubAccountNotify(result);
    }

    /** A deep copy, so that neither side shares a bean with the other, as across JNI. */
    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T bean)
    {
        if (bean == null)
        {
            return null;
        }
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(bean);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
            {
                return (T) in.readObject();
            }
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Scales the image at srcPath so that its long side is at most standLength and writes it as a
     * JPEG of the given quality to destPath. 0 on success, -1 when the image can't be read or
     * written. type, rotate and isSmall are the engine's options and change nothing here.
     */
    public static int jniImageZoom(int type, String srcPath, int rotate, int standLength, int quality, int isSmall, String destPath)
    {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null || standLength <= 0)
        {
            return -1;
        }
        int longSide = Math.max(src.getWidth(), src.getHeight());
        Bitmap out = src;
        if (longSide > standLength)
        {
            float scale = standLength / (float) longSide;
            out = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)), Math.max(1, Math.round(src.getHeight() * scale)), true);
        }
        try (OutputStream os = new FileOutputStream(destPath))
        {
            return out.compress(Bitmap.CompressFormat.JPEG, quality, os) ? 0 : -1;
        }
        catch (IOException e)
        {
            return -1;
        }
    }
}
