package com.talletia.softda.sdk.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.github.promeg.pinyinhelper.Pinyin;
import com.talletia.softda.sdk.group.bean.GroupAttributeOperateInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.login.bean.InitParam;
import com.talletia.softda.sdk.login.bean.LoginParam;
import com.talletia.softda.sdk.login.bean.SettingInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the native library of the instant-messaging engine (the SDK's JNI side), which
 * can't be had. It starts no engine and reaches no server: requests are accepted and no
 * JniCallback result follows; checks answer "no" (false, -1, empty); settings are kept in memory.
 * jniImageZoom does its work here with Android's own image codecs, and the pinyin calls hand on
 * to Pinyin.
 */
public class JniNative
{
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
    public static void jniSetServerInfo(ArrayList<APInfo> apInfoList) { }
    public static void jniSetLanguage(int lanEnv) { }
    public static void jniSetAppScene(int scene, String reqId) { }
    public static void jniCheckOsTimer() { }
    public static void jniOnNetworkChangedNotify(String callId, boolean exist, String localIp) { }
    public static void jniQueryVersion(String version, String reqId) { }

    /** No login server: the login is never completed. */
    public static void jniLogin(LoginParam param) { loggedIn = false; }
    public static void jniRelogin() { }
    public static void jniLogout() { loggedIn = false; }
    public static boolean jniIsLoginSuccess() { return loggedIn; }
    public static boolean jniIsNeedReloginForAD() { return false; }
    public static boolean jniCheckLoginStatus(String reqId, int loginScene, String password) { return false; }
    public static String jniGetCurrentAP() { return ""; }

    /** Speed checks of the servers: unreachable, -1. */
    public static int jniCheckHttpServer(String ip, String port, int timeout) { return -1; }
    public static int jniCheckSipServer(String ip, String port, String udpPort, String teaPort, int timeout) { return -1; }

    public static void jniSetServerAlgorithm(int type, boolean enable) { serverAlgorithm = enable ? type : 0; }
    public static int jniGetServerAlgorithm() { return serverAlgorithm; }
    public static void jniSetCallServerAlgorithm(int type) { callServerAlgorithm = type; }
    public static String jniGetCallServerListInfo() { return ""; }
    public static void jniSetSelectedCallServerAddress(String address) { selectedCallServer = address; }
    public static String jniGetAESKey() { return ""; }

    // ---- messages ----
    public static void jniInsertTextMsg(String uri, String content, int msgNum) { }
    public static void jniQuickSearchContent(String reqId, String key, int range, int maxNum, String userUri) { }
    public static boolean jniGetTranslateMsgEnable() { return false; }
    public static String jniGetSupportTranslateLang() { return ""; }
    public static void jniSetTranslateSystemLanguage(String language, String reqId) { }
    public static boolean jniGetConvertToTxtEnable() { return false; }
    public static int jniGetAvConvDuration() { return 0; }
    public static int jniGetMergeNum() { return 0; }
    public static void jniSetChatRoomAttribute(String reqId, int rosterType, int attribute, boolean enable, String chatUri, String value, boolean isSync) { }
    public static com.talletia.softda.sdk.message.bean.AutoTransSession jniParseAutoTransSession(String json) { return null; }
    public static com.talletia.softda.sdk.message.bean.ContentForShow jniParseContentForShow(String contentForShow, int maxLen) { return null; }
    public static boolean jniMOAEncryptFile(String srcPath, String destPath, int type) { return false; }
    public static boolean jniSaveResourceOfPubAccMsg(String accountUri, String resource, String path) { return false; }
    public static String jniGetResoucePathOfPubAccMsg(String accountUri, String resource) { return ""; }
    public static void jniSendMsg(String reqId, com.talletia.softda.sdk.message.bean.Msg msg) { }
    public static void jniDelMsg(String reqId, ArrayList<String> msgIdList, String chatRoomUri) { }
    public static void jniDelAllMsg(String reqId, String chatRoomUri) { }
    public static void jniDidEnterChatRoom(String reqId, String recipientUri, String chatRoomUri, int chatType, int isFirst, int lastRowId, int unreadNum) { }
    public static void jniGetMessageAtChatRoom(String reqId, com.talletia.softda.sdk.message.bean.GetMsgAtChatRoomParam param) { }
    public static void jniGetALLChatSessionInfo(String reqId) { }
    public static void jniQueryMessage(String reqId, int queryType, String keyword, int maxNum, String chatRoomUri, int direction, int rowId) { }
    public static void jniDownLoadMsgAttach(String chatRoomUri, ArrayList<com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo> list) { }
    public static void jniSyncChatMsgReadStatus(String chatRoomUri, String msgTime, int chatType, int flag) { }
    public static void jniUpdateMessageReadStatus(String msgId, int readStatus) { }
    public static void jniUpdateMultiMsgReadStatus(String reqId, ArrayList<com.talletia.softda.sdk.message.bean.UpdateMsgInfo> list) { }
    public static void jniUpdateMultiMsgContentForShow(String reqId, ArrayList<com.talletia.softda.sdk.message.bean.UpdateMsgInfo> list) { }
    public static void jniSendReadReceiptOfMsg(String sessionId, ArrayList<String> msgIdList, String chatRoomUri) { }
    public static void jniQueryMsgReceipt(String sessionId, String msgId, String groupUri) { }
    public static void jniOperateTopMsg(String reqId, boolean setTop, com.talletia.softda.sdk.message.bean.OperateTopMsgParam param) { }
    public static void jniGetPubAccHistoryMsg(String reqId, String pubAccId, int pullType, int count, String seq) { }
    public static void jniTranslateMsg(String reqId, String chatRoomUri, String msgId, String targetLanguage) { }
    public static void jniAudioToText(String reqId, String chatRoomUri, String msgId) { }
    public static void jniSetBurnLimit(int seconds) { }
    public static void jniOperateChatRoomInMsgBox(String reqId, com.talletia.softda.sdk.message.bean.MsgBoxOperInfo info, boolean add) { }
    public static void jniModifyMsgBoxAttribute(String reqId, com.talletia.softda.sdk.message.bean.MsgBoxOperInfo info) { }
    /** No message store: nothing is inserted, and a combined or favourite message has no local copy. */
    public static boolean jniInsertOneChatMsg(com.talletia.softda.sdk.message.bean.Msg msg, int direction, String userUri) { return false; }
    public static void jniInsertChatMsg(ArrayList<com.talletia.softda.sdk.message.bean.Msg> msgs, int direction, String userUri) { }
    public static void jniGenerateChatRoomList(ArrayList<String> uris, int type, String userUri) { }
    public static void jniDBTransaction(int step) { }
    public static com.talletia.softda.sdk.message.bean.CombineMsg jniEnterCombineMsgDetail(com.talletia.softda.sdk.message.bean.EnterCombineMsgDetailPara para) { return null; }
    public static com.talletia.softda.sdk.message.bean.MergeFavoriteMsg jniEnterMergeFavoriteMsg(String reqId, String favoriteId, String content) { return null; }
    public static void jniAddFavoriteMsg(String reqId, int addType, int chatRoomType, String chatRoomUri, ArrayList<String> msgIdList) { }

    // ---- contacts, public accounts, QR codes ----
    public static void jniCheckRoster(String reqId, int rosterType, String uri, int flag, String name, int from) { }
    public static void jniCheckRosterList(String reqId, int listType) { }
    public static void jniAddOneSingleContact(String reqId, String uri, String name) { }
    public static void jniRemoveOneSingleContact(String reqId, String uri) { }
    public static String jniLogoPathOfRoster(String uri, int rosterType, String photoIndex) { return ""; }
    public static void jniModifyMyInfo(String reqId, int infoType, String content) { }
    public static void jniSearchAddressBookFromITP(String reqId, String uri) { }
    public static void jniCheckURIIsMOA(String reqId, String uri) { }
    public static void jniAddOnePubAccount(String reqId, String uri) { }
    public static void jniDeleteOnePubAccount(String reqId, String uri) { }
    public static boolean jniSearchPubAccount(String reqId, int type, String key, int range, int maxNum) { return false; }
    public static void jniGetPubAccountMenu(String reqId, String uri) { }
    public static void jniGetQRCode(String reqId, String account, int term, String a, String b, String c, int d) { }
    public static void jniScanQRCode(String reqId, String qrCode) { }

    /** Chinese characters as their pinyin, handed on to Pinyin; other characters as they are. */
    public static String jniNameToPinyin(String name) { return Pinyin.toPinyin(name, ""); }
    public static String jniNameToPinyinWithBlank(String name) { return Pinyin.toPinyin(name, " "); }

    // ---- groups ----
    public static void jniCreateGroup(String reqId, String groupName, String userName, ArrayList<GroupMemberInfo> members) { }
    public static void jniAddGroupMember(String reqId, String groupUri, GroupMemberInfo member) { }
    public static void jniAddGroupMembers(String reqId, String groupUri, ArrayList<GroupMemberInfo> members) { }
    public static void jniRemoveGroupMember(String reqId, String groupUri, String memberUri) { }
    public static void jniRemoveGroupMembers(String reqId, String groupUri, ArrayList<String> memberUris) { }
    public static void jniModifyGroupAttributes(String reqId, String groupUri, int modifyType, int intValue, String stringValue) { }
    public static void jniModifyGroupAttributesNew(String reqId, GroupAttributeOperateInfo info) { }
    public static void jniCheckPublicGroupBulletin(String reqId, String groupUri) { }
    public static void jniLeaveGroup(String reqId, String groupUri) { }
    public static void jniDelGroup(String reqId, String groupUri) { }
    public static void jniRequestToJoinPublicGroup(String reqId, String groupUri, String requestUri, String requestName) { }
    public static void jniWelcomeBackToGroup(String reqId, int groupType, String groupUri) { }

    // ---- conferences ----
    public static int jniGetConfDuration() { return 0; }
    public static int jniGetConfStarttimeEarly() { return 0; }
    public static int jniGetConfNumCache() { return 0; }
    public static boolean jniGetReservConfPwdEnable() { return false; }
    public static boolean jniQueryReservedConfPwdCheckRuleInfo(String confNumber) { return false; }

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
