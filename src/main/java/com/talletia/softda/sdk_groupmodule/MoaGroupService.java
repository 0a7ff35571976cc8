/*
 * Singleton front end for chat-group features. Its read methods build name maps, chat lists,
 * member-id maps and avatar id sets from the data held in GroupModuleDataCache. Its write methods
 * first pass member URIs through SystemUtil.constructSipAccountIfNeed and then hand the request to
 * GroupModuleController or PsModuleController. parseQRCodeData takes a decoded QR result and does
 * one of three things: joins or opens a group chat, opens a public-account page, or forwards a
 * conference payload. init must run first: it stores the context that gates toasts and starts the
 * background handler that getGroupPortraitIds uses to ask for full group data, at most once per
 * group URI.
 */
package com.talletia.softda.sdk_groupmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.talletia.router.message.bean.ChatInfo;

import com.google.gson.Gson;
import com.talletia.softda.R;
import com.talletia.softda.callback.GroupOperateListener;
import com.talletia.softda.moa.qrcode.bean.GroupQR;
import com.talletia.softda.moa.qrcode.bean.GroupQRInfo;
import com.talletia.softda.moa.qrcode.bean.JsonKeyResult;
import com.talletia.softda.moa.qrcode.bean.MeetingQr;
import com.talletia.softda.moa.qrcode.bean.PubAccQR;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.modules.message.service.MoaMsgService;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitPreferencesUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All callers share one lazily created instance, so context, handler, hasRq and portraitIds are
 * common to every caller.
 */
public class MoaGroupService {
    private static final String TAG = "MoaGroupService";
    private static final String MOA_GROUP_SERVICE_IMPL_SP_NAME = "MOA_GROUP_SERVICE_IMPL_SP_NAME";
    /**
     * Message code that getGroupPortraitIds posts to handler with the group URI as obj; the
     * callback created in init acts on it.
     */
    private static final int CHECK_GROUP = 1;
    /**
     * Set only by init; parseQRCodeData uses it just as a non-null check before showing toasts.
     */
    private Context context;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile MoaGroupService instance;
    /**
     * Group URIs for which a high-priority full group fetch has already been sent; it is only
     * added to, so each URI is requested at most once per instance.
     */
    private Set<String> hasRq = new HashSet<>();
    /**
     * Group URI to avatar id set, filled by getGroupPortraitIds only when no member list is
     * cached, and never replaced once a group has an entry.
     */
    private Map<String, Set<String>> portraitIds;
    private boolean isWaiting;

    private MoaGroupService() {
        portraitIds = new HashMap<>();
        isWaiting = false;
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static MoaGroupService getInstance() {
        if (instance == null) {
            synchronized (MoaGroupService.class) {
                if (instance == null) {
                    instance = new MoaGroupService();
                }
            }
        }
        return instance;
    }

    /**
     * Returns group URI to display name for every non-null cached group; when GroupModuleNameUtil
     * has no name, the localized default group title is used, so no value is empty.
     */
    public Map<String, String> getGroupMap() {
        Map<String, String> groupMap = new HashMap<>();
        List<GroupInfo> groupList = GroupModuleDataCache.getGroupList();
        if (!groupList.isEmpty()) {
            for (GroupInfo groupInfo : groupList) {
                if (groupInfo != null) {
                    String name = GroupModuleNameUtil.getName(groupInfo.groupUri);
                    String defaultName = MoaGlobalVarManager.getAppContext().getString(R.string.str_group_chat_title);
                    if (TextUtils.isEmpty(name)) {
                        name = defaultName;
                    }
                    groupMap.put(groupInfo.groupUri, name);
                }
            }
        }
        return groupMap;
    }

    /**
     * Orders groups by recency: groups with a recent chat come first, in recent-chat order, then
     * the remaining cached groups in cache order. Example: cache [A, B, C], recent chats [C, a
     * one-to-one chat, A] gives [C, A, B].
     */
    public List<ChatInfo> getGroups() {
        List<ChatInfo> chatInfos = new ArrayList<>();
        List<GroupInfo> groupList = GroupModuleDataCache.getGroupList();
        // The working copy lets groups be removed without touching the list from the cache.
        List<GroupInfo> tempList = new ArrayList<>(groupList);
        List<GroupInfo> collect = new ArrayList<>();

        List<ChatInfo> recentChatList = MoaMsgService.getInstance().getRecentChat();
        for (ChatInfo chatinfo : recentChatList) {
            if(chatinfo == null){
                continue;
            }
            String uri = chatinfo.getUri();
            // Only URIs containing the group domain count as groups; one-to-one chats are skipped.
            if (!TextUtils.isEmpty(uri) && uri.contains(SystemUtil.GROUP_DOMAIN)) {
                // A null lookup result is still added to collect; the null check in the second
                // loop drops it.
                GroupInfo groupInfo = GroupModuleDataCache.get(uri);
                collect.add(groupInfo);
                // Removing the group from the remainder keeps it from appearing twice when collect
                // and tempList are joined.
                if (tempList.contains(groupInfo)) {
                    tempList.remove(groupInfo);
                }
            }
        }
        collect.addAll(tempList);

        if (!collect.isEmpty()) {
            for (GroupInfo groupInfo : collect) {
                if (groupInfo != null) {
                    String name = GroupModuleNameUtil.getName(groupInfo.groupUri);

                    try {
                        // The member count comes from the cache; the try block means a failure for
                        // one group skips only that group instead of losing the whole list.
                        ChatInfo chatInfo = new ChatInfo(groupInfo.groupUri, groupInfo.groupUri, name, 1, groupInfo.groupOwnerUri, Integer.valueOf(GroupModuleDataCache.getGroupMemberSize(groupInfo.groupUri)), 0L, 0L);
                        chatInfos.add(chatInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return chatInfos;
    }

    /**
     * Keys are user URIs and values are display names. A null or empty map returns at once without
     * calling the callback; each member gets a normalized URI and the current time as joinTime.
     */
    public void createGroup(Map<String, String> map, GroupOperateListener callBack) {
        if (map == null || map.isEmpty()) {
            return;
        }
        ArrayList<GroupMemberInfo> groupMemberInfos = new ArrayList<>();
        for (String uri : map.keySet()) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.uri = SystemUtil.constructSipAccountIfNeed(uri);
            member.name = map.get(uri);
            member.joinTime = TimeUtil.getCompleteTimeStr1();
            groupMemberInfos.add(member);
        }
        GroupModuleController.getInstance().createGroup(groupMemberInfos, callBack);
    }

    /**
     * A null map or group URI returns without calling the callback. Each name is recorded in
     * GroupModuleNameUtil under the normalized URI before the request is sent.
     */
    public void addGroupMember(Map<String, String> mapMember, String groupUri, GroupOperateListener callBack) {
        UcsLog.d(TAG, "start add group member: " + mapMember+ "  groupUri: " + groupUri);
        Map<String, String> memberInfo = new HashMap<>();
        if (mapMember == null || groupUri == null) {
            return;
        }
        List<String> uriList = new ArrayList<>(mapMember.keySet());
        for (String userUri : uriList) {
            String uri = SystemUtil.constructSipAccountIfNeed(userUri);
            memberInfo.put(uri, mapMember.get(userUri));
            GroupModuleNameUtil.addName(uri, mapMember.get(userUri));
        }
        UcsLog.d(TAG, "add group member "+mapMember);
        GroupModuleController.getInstance().addGroupMember(groupUri, memberInfo, callBack);
    }

    /**
     * Same steps as addGroupMember: return early on null input, normalize URIs, record names, then
     * send the delete request for all members at once.
     */
    public void deleteGroupMember(Map<String, String> mapMember, String groupUri, GroupOperateListener callBack) {
        Map<String, String> memberInfo = new HashMap<>();
        if (mapMember == null || groupUri == null) {
            return;
        }
        List<String> uriList = new ArrayList<>(mapMember.keySet());
        for (String userUri : uriList) {
            String uri = SystemUtil.constructSipAccountIfNeed(userUri);
            memberInfo.put(uri, mapMember.get(userUri));
            GroupModuleNameUtil.addName(uri, mapMember.get(userUri));
        }
        UcsLog.d(TAG, "delete group member" + mapMember);
        GroupModuleController.getInstance().deleteOneFromMyPublicGroup(groupUri, memberInfo, callBack);
    }

    /**
     * Builds short id to member name. The id is the text between the first ':' and the first '@',
     * so "sip:1234@host" gives "1234". Members without both characters are skipped, and a later
     * member with the same id overwrites an earlier one.
     */
    public Map<String, String> getGroupMemberMap(@NonNull String groupId) {
        ArrayList<GroupMemberInfo> memList = GroupModuleDataCache.getMemberList(groupId);
        Map<String, String> map = new HashMap<>();
        if (memList == null || memList.isEmpty()) {
            return map;
        }
        for (GroupMemberInfo memberInfo : memList) {
            if (memberInfo == null || memberInfo.uri == null) {
                continue;
            }
            if (!memberInfo.uri.contains(":") || !memberInfo.uri.contains("@")) {
                continue;
            }
            String id = memberInfo.uri.substring(memberInfo.uri.indexOf(":") + 1, memberInfo.uri.indexOf("@"));
            map.put(id, memberInfo.name);
        }
        return map;
    }

    /**
     * 获取某个群的头像组合的id列表
     */
    public Set<String> getGroupPortraitIds(@NonNull String groupUri) {
        // The owner's id comes first if it has a head URL. Other members with head URLs follow
        // until four ids are collected. If fewer ids than min(member count, 4) are found, one
        // filler id is added. With no cached members, the stored set is used instead and
        // CHECK_GROUP is posted.
        UcsLog.d(TAG, "getGroupPortraitIds  groupUri=" + groupUri + " begin");
        Set<String> idSet = new HashSet<>();
        // 最大展示4个
        int maxPortrait = 4;
        // 补位
        String defaultUri = "00000000";
        ArrayList<GroupMemberInfo> memberInfos = GroupModuleDataCache.getMemberList(groupUri);
        String ownerUri = "";
        GroupInfo groupInfo = GroupModuleDataCache.getFromAll(groupUri);
        if (groupInfo != null) {
            ownerUri = groupInfo.groupOwnerUri;
            if (!TextUtils.isEmpty(ownerUri)) {
                // The owner URI is reduced the same way as member URIs on the next lines so the
                // two can be compared; it keeps that form even without a head URL, so the owner is
                // still skipped in the member loop.
                ownerUri = SystemUtil.getUsernameFromUriNumber(ownerUri);
                if (PortraitUtil.hasHeadUrl(ownerUri)) {
                    idSet.add(ownerUri);
                }
            }
        }
        // tempSize starts at 1 when the owner was added, so the owner counts toward the limit of
        // four.
        int tempSize = idSet.size();
        if (memberInfos != null && !memberInfos.isEmpty()) {
            for (GroupMemberInfo groupMemberInfo : memberInfos) {
                if (TextUtils.isEmpty(groupMemberInfo.uri)) {
                    continue;
                }
                String portraitId = SystemUtil.getUsernameFromUriNumber(groupMemberInfo.uri);
                if (portraitId.equals(ownerUri)) {
                    continue;
                }

                if (PortraitUtil.hasHeadUrl(portraitId)) {
                    idSet.add(portraitId);
                    tempSize++;
                }
                // Example: owner plus three members with head URLs gives tempSize 4 and the loop
                // stops.
                if (tempSize >= maxPortrait) {
                    break;
                }
            }
            // Example: three members, only one with a head URL, gives sizeNeeded 3 and idSet size
            // 1, so the filler id is added once (it is a set) and two ids are returned.
            int sizeNeeded = memberInfos.size() < maxPortrait ? memberInfos.size() : maxPortrait;
            if (idSet.size() < sizeNeeded) {
                idSet.add(defaultUri);
            }
        }else {
            // Without a cached member list, the set saved by PortraitPreferencesUtil for this
            // group is used.
            Set<String> tempSet = PortraitPreferencesUtil.getStringSet(groupUri);
            if (tempSet == null || tempSet.isEmpty()) {
                // With nothing stored, tempSet becomes a copy of idSet (the owner id or empty), so
                // it can still be cached below if it is non-empty.
                tempSet = new HashSet<>(idSet);
            } else {
                idSet.addAll(tempSet);
            }
            // Only the first non-empty set per group is kept; later calls leave it unchanged.
            if (portraitIds.get(groupUri) == null) {
                if (!tempSet.isEmpty()) {
                    portraitIds.put(groupUri, tempSet);
                }
            }
            UcsLog.d(TAG, "getGroupPortraitIds  groupUri=" + groupUri + " latest");
            // handler stays null until init runs; before that, no background fetch is queued.
            if (handler != null) {
                handler.obtainMessage(CHECK_GROUP, groupUri).sendToTarget();
            }
        }
        UcsLog.d(TAG, "getGroupPortraitIds  groupUri=" + groupUri + " result idSet" + idSet);
        return idSet;
    }

    /**
     * Reads the keys "uri", "iReturnCode", "jsonKey" and "pDataStr". The bundle is handled only
     * when jsonKey equals uri; a mismatch or an unlisted code shows a decode-failure toast, and
     * 403 shows the expired toast. Toasts appear only after init has set context, and any
     * exception is caught and printed.
     */
    public void parseQRCodeData(Bundle data) {
        try {
            if (data != null) {
                String id = data.getString("uri");
                int iReturnCode = data.getInt("iReturnCode");
                String jsonKey = data.getString("jsonKey");
                String pDataStr = data.getString("pDataStr");
                UcsLog.d(TAG, "getJsonKeyResult id[" + id + "] iReturnCode[" + iReturnCode + "] jsonKey[" + jsonKey + "] pDataStr[" + pDataStr + "]");
                if (jsonKey != null && jsonKey.equals(id)) {
                    if (iReturnCode == 200) {
                        try {
                            Gson gson = new Gson();
                            // pDataStr is parsed twice: once to read the action name, then again
                            // into the type for that action. Any exception while parsing or
                            // dispatching is caught by the inner catch and only printed, so no
                            // toast follows.
                            JsonKeyResult keyResult = gson.fromJson(pDataStr, JsonKeyResult.class);
                            String actionName = keyResult.getActionName();
                            Context ctx = MoaGlobalVarManager.getAppContext();
                            if ("QR_GROUP".equals(actionName)) {
                                GroupQR groupQR = gson.fromJson(pDataStr, GroupQR.class);
                                if (groupQR != null) {
                                    UcsLog.i(TAG, "GroupQR1[" + groupQR + "]");
                                    GroupQRInfo qr = groupQR.getActionInfo();
                                    if (qr != null) {
                                        String groupUri = qr.getGroupUri();
                                        String userUri = qr.getUserUri();

                                        GroupInfo groupInfo = GroupModuleDataCache.get(groupUri);
                                        // This is the same test as isMyGroup. A group that is
                                        // missing or invalid gets a join request carrying the
                                        // inviter from the QR code; otherwise the user is welcomed
                                        // back and the chat opens directly.
                                        if (groupInfo == null || !groupInfo.isValid) {
                                            GroupModuleController.getInstance().reqJoinGroup(groupUri, userUri, qr.getUserName());
                                        } else {
                                            GroupModuleController.getInstance().welcomeBackToGroup(groupUri);
                                            // 直接进入聊天页面
                                            ChatActivityIntent chatIntent = new ChatActivityIntent(groupUri, 1, "");
                                            MessageHelper.startChatActivity(ctx, chatIntent);
                                        }

                                    } else {
                                        UcsLog.d(TAG, "getJsonKeyResult GroupQR qrInfo is null.");
                                    }
                                } else {
                                    UcsLog.d(TAG, "getJsonKeyResult GroupQR qr is null.");
                                }
                            } else if ("QR_PUBACC".equals(actionName)) {
                                PubAccQR qr = gson.fromJson(pDataStr, PubAccQR.class);
                                if (qr != null) {
                                    UcsLog.i(TAG, "GroupQR2[" + qr + "]");
                                    if (qr.getActionInfo() != null) {
                                        // The activity is started by class name from the
                                        // application context, which is why FLAG_ACTIVITY_NEW_TASK
                                        // is set.
                                        Intent intent = new Intent().setClassName(ctx, "com.talletia.softda.moa.pubaccount.activity.PubAccDetailsActivity");
                                        intent.putExtra("PUB_ACC_ID", qr.getActionInfo().getPubAccId());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ctx.startActivity(intent);
                                    }
                                }
                            } else if ("QR_CONFERENCE".equals(actionName)) {
                                MeetingQr meetingQr = gson.fromJson(pDataStr, MeetingQr.class);
                                // The conference payload goes to UcspManager as parsed. Action
                                // names other than these three are ignored without a message.
                                UcspManager.getInstance().queryMeetingQrCodeNotify(meetingQr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (iReturnCode == 403) {
                        if (context != null) {
                            ToastUtil.showToast(R.string.join_failure_expired);
                        }
                    } else {
                        if (context != null) {
                            ToastUtil.showToast(R.string.str_decode_qr_fail);
                        }
                    }
                } else {
                    if (context != null) {
                        ToastUtil.showToast(R.string.str_decode_qr_fail);
                    }
                }
            } else {
                UcsLog.d(TAG, "getJsonKeyResult data is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*************************** PsModule start ************************************/

    /**
     * 搜索群
     */
    public void searchGroup(String reqId, String searchKey, int searchType) {
        UcsLog.d(TAG, "searchGroup reqId:" + reqId);
        PsModuleController.getInstance().searchGroup(reqId, searchKey, searchType);
    }

    /*************************** PsModule end ************************************/

    /*************************** GroupModule start ************************************/

    /**
     * 创建一个空群
     *
     * @param reqId 请求id
     */
    public void createGroup(String reqId) {
        UcsLog.d(TAG, "createGroup reqId:" + reqId);
        GroupModuleController.getInstance().createGroup(reqId);
    }

    /**
     * 修改群名称
     *
     * @param reqId      请求id
     * @param groupUri   群uri
     * @param modifyName 修改名称
     */
    public void modifyGroupName(String reqId, String groupUri, String modifyName) {
        UcsLog.d(TAG, "modifyGroupName reqId:" + reqId + " groupUri:" + groupUri);
        // The new name is forwarded unchanged; no empty-name check is made here.
        GroupModuleController.getInstance().modifyGroupAttributeChangeGroupName(reqId, groupUri, modifyName);
    }

    /**
     * 添加群成员
     *
     * @param reqId      请求id
     * @param groupUri   群uri
     * @param memberUri  添加群成员的uri
     * @param memberName 添加群成员的名称
     * @param memberInfo 添加群成员的信息（职位等）
     */
    public void addGroupMember(String reqId, String groupUri, String memberUri, String memberName, String memberInfo) {
        UcsLog.d(TAG, "modifyGroupName reqId:" + reqId + " groupUri:" + groupUri + " memberId:" + memberUri);
        // Only the member URI is normalized; groupUri is passed on as given.
        memberUri = SystemUtil.constructSipAccountIfNeed(memberUri);
        GroupModuleController.getInstance().addGroupMember(reqId, groupUri, memberUri, memberName, memberInfo);

    }

    /**
     * 删除群成员
     *
     * @param reqId     请求id
     * @param groupUri  群uri
     * @param memberUri 删除群成员的uri
     */
    public void delGroupMember(String reqId, String groupUri, String memberUri) {
        UcsLog.d(TAG, "delGroupMember reqId:" + reqId + " groupUri:" + groupUri + " memberId:" + memberUri);
        // The controller takes the member URI before the group URI here, the reverse of this
        // method's parameters.
        memberUri = SystemUtil.constructSipAccountIfNeed(memberUri);
        GroupModuleController.getInstance().deleteOneFromMyPublicGroup(reqId, memberUri, groupUri);
    }

    /**
     * 退出群
     *
     * @param reqId    请求id
     * @param groupUri 群uri
     */
    public void leaveGroup(String reqId, String groupUri) {
        UcsLog.d(TAG, "leaveGroup reqId:" + reqId + " groupUri:" + groupUri);
        // Forwards directly; no local cache entry is removed here.
        GroupModuleController.getInstance().leavePublicGroup(reqId, groupUri);
    }

    /**
     * 删除群
     *
     * @param reqId    请求id
     * @param groupUri 群uri
     */
    public void delGroup(String reqId, String groupUri) {
        UcsLog.d(TAG, "delGroup reqId:" + reqId + " groupUri:" + groupUri);
        // Forwards directly; reqId is passed on with the request and written to the log.
        GroupModuleController.getInstance().deleteOnePublicGroup(reqId, groupUri);
    }

    /**
     * 群主转让
     *
     * @param reqId           请求id
     * @param groupUri        群uri
     * @param newGroupOwnerId 新群主的id
     */
    public void transferGroupOwner(String reqId, String groupUri, String newGroupOwnerId) {
        UcsLog.d(TAG, "transferGroupOwner reqId:" + reqId + " groupUri:" + groupUri + " newGroupOwnerId:" + newGroupOwnerId);
        // The new owner id is expanded to a full SIP account before the request, so callers may
        // pass a short id.
        newGroupOwnerId = SystemUtil.constructSipAccountIfNeed(newGroupOwnerId);
        GroupModuleController.getInstance().modifyGroupAttributeChangeOwner(reqId, groupUri, newGroupOwnerId);
    }
    /*************************** GroupModule end ************************************/

    /*************************** 群统一方法 start ************************************/

    /**
     * 判断是否是当前用户所在的群
     *
     * @param reqId    请求id
     * @param groupUri 群id
     * @return true，是我的群，false，非我的群
     */
    public boolean isMyGroup(String reqId, String groupUri) {
        // True only when the group is cached and marked valid; reqId is used only for logging.
        UcsLog.d(TAG, "isMyGroup reqId:" + reqId + " groupUri:" + groupUri);
        GroupInfo groupInfo = GroupModuleDataCache.get(groupUri);
        boolean isExists = false;
        if (groupInfo != null && groupInfo.isValid) {
            isExists = true;
        }
        UcsLog.d(TAG, "isMyGroup reqId:" + reqId + " groupUri:" + groupUri + " isExists:" + isExists);
        return isExists;
    }

    /*************************** 群统一方法 end ************************************/

    public void init(Context context) {
        // Must run before getGroupPortraitIds can queue fetches. It starts a dedicated looper
        // thread whose handler does the group checks off the caller's thread.
        this.context = context;

        UcsLog.i(TAG, "static init");
        HandlerThread handlerThread = new HandlerThread("GroupServiceThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), msg -> {
            if (msg.what == CHECK_GROUP) {
                String groupUri = (String) msg.obj;
                GroupInfo groupInfo = GroupModuleDataCache.getFromAll(groupUri);
                // A fetch is made only for a group that GroupModuleNameUtil.isMoaGroup accepts and
                // whose cached entry is missing or has no members.
                if (GroupModuleNameUtil.isMoaGroup(groupUri) && (groupInfo == null || groupInfo.memberList == null || groupInfo.memberList.isEmpty())) {
                    // hasRq is read and written only on this handler thread, and it limits each
                    // group to one high-priority request.
                    if (!hasRq.contains(groupUri)) {
                        UcsLog.d(TAG, "getGroupPortraitIds try req fully group info uri[" + groupUri + "]");
                        GroupModuleController.getInstance().getPublicGroupHightPriority(groupUri);
                        hasRq.add(groupUri);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback, as the
            // Handler.Callback contract defines.
            return false;
        });

    }

    /**
     * Null until init assigns it; getGroupPortraitIds checks for null before posting.
     */
    private Handler handler;
}
