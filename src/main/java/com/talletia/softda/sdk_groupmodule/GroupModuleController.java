/*
 * Sends group requests to the group SDK and turns its replies and notifications into cache
 * updates, broadcasts, events and toasts. Each request method makes a unique request id, starts a
 * trace tagged with it and forwards the call to GroupManager, catching SdkException. As a
 * GroupObserver it keeps GroupModuleDataCache and GroupModuleNameUtil current and reports outcomes
 * through GroupEventBroadcast messages, EventBus events and toasts. Service callers that pass a
 * GroupOperateListener have it held in serviceCalbacks under the request id until the create or
 * add-member callback carrying that id arrives. init must run before any callback, because it
 * stores the Context used for string lookups and prepares the name utility and MoaGroupService.
 */
package com.talletia.softda.sdk_groupmodule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.talletia.router.message.MessageObserver;

import com.talletia.softda.R;
import com.talletia.softda.callback.GroupOperateListener;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.GroupManager;
import com.talletia.softda.sdk.group.bean.AddGroupMemberResult;
import com.talletia.softda.sdk.group.bean.AddedToGroupResult;
import com.talletia.softda.sdk.group.bean.CreateGroupResult;
import com.talletia.softda.sdk.group.bean.DelGroupResult;
import com.talletia.softda.sdk.group.bean.GroupAttributeOperateInfo;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupInfoArrivedResult;
import com.talletia.softda.sdk.group.bean.GroupMemberChangedNotifyResult;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberRemovedResult;
import com.talletia.softda.sdk.group.bean.GroupNotifyResult;
import com.talletia.softda.sdk.group.bean.LeaveGroupResult;
import com.talletia.softda.sdk.group.bean.ModifyGroupAttributeResult;
import com.talletia.softda.sdk.group.bean.RequestAddGroupResult;
import com.talletia.softda.sdk.group.observer.GroupObserver;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupEventBroadcast;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_groupmodule.event.CheckBulletinCallBackEvent;
import com.talletia.softda.sdk_groupmodule.event.GroupNoticeChangeResultEvent;
import com.talletia.softda.sdk_groupmodule.interf.GroupModuleRequestInterface;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_monitor.TraceUtil;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GroupModuleController implements GroupModuleRequestInterface, GroupObserver {

    private static final String TAG = "GroupModuleController";

    /**
     * Set only by init. The create, join-failure and leave handlers read strings through it, so
     * those paths need init to have run first.
     */
    private static Context context;
    private MessageObserver appObserver;
    /**
     * Set through setIsTransferOrWithdraw. When it is true, the next owner-transfer result with
     * code 200 makes this controller leave that group, and the flag is then cleared.
     */
    private boolean isTransferOrWithdraw = false;

    /**
     * Listeners of service callers, keyed by request id. The create and add-member callbacks look
     * up the entry by result.reqId, report success or failure to it and then remove it.
     */
    private ConcurrentHashMap<String, GroupOperateListener> serviceCalbacks = new ConcurrentHashMap<>();

    /**
     * These are the modifyType values passed to GroupManager.modifyGroupAttribute and matched
     * again in groupAttributeChange when the result or notification comes back. They are not the
     * numbers given to TraceUtil.setModifyType, which follow their own scheme, for example 8 for
     * the kick attribute.
     */
    private final int MODIFY_GROUP_NAME = 1;
    private final int MODIFY_GROUP_NOTICE = 2;
    private final int MODIFY_GROUP_FORBID_SHARE_QRCODE = 3;
    private final int MODIFY_GROUP_ALLOW_INVITE_MEMBER = 4;
    private final int MODIFY_GROUP_TRANSFER_OWNER = 5;
    private final int MODIFIES_THE_KICK_ATTRIBUTE = 6;//修改踢人属性通知

    /**
     * Records why leaveGroupTask was called. It maps to the iType sent to the main service
     * handler: I_DO_CALLBACK becomes 2, BE_DELETED_NOTIFY becomes 1 and GROUP_BE_DISSOLVED becomes
     * 3.
     */
    private enum LeaveGroupType {
        I_DO_CALLBACK,
        BE_DELETED_NOTIFY,
        GROUP_BE_DISSOLVED,
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile GroupModuleController instance = null;

    public GroupModuleController() {

    }

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static GroupModuleController getInstance() {
        if (instance == null) {
            synchronized (GroupModuleController.class) {
                if (instance == null) {
                    instance = new GroupModuleController();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the application Context, replaces any existing shared instance with a new one, then
     * initialises the name utility and MoaGroupService with that Context. The new instance starts
     * with an empty listener map, so entries held by a previous instance are not carried over.
     */
    public static void init(Context context) {
        GroupModuleController.context = context;
        instance = new GroupModuleController();
        GroupModuleNameUtil.init();
        MoaGroupService.getInstance().init(GroupModuleController.context);
    }

    // 获取群组信息接口, 普通优先级
    @Override
    public void getPublicGroup(String groupUri) {
        // reqType 0 makes requestGroupInfo ask for update mode 0. The priority value 0 only
        // appears in the log.
        requestGroupInfo(groupUri, 0, 0);
    }

    // 高优先级获取群组信息
    @Override
    public void getPublicGroupHightPriority(String groupUri) {
        // reqType 1 becomes update mode 1 in requestGroupInfo, and priority 100 is only logged.
        // The SDK call is therefore updateGroupInfo(reqId, uri, 1, 0).
        requestGroupInfo(groupUri, 1, 100);
    }

    /**
     * iFlag is sent unchanged as the attribute value with modifyType MODIFIES_THE_KICK_ATTRIBUTE.
     * The result is handled in groupAttributeChange, which on success sends the new display
     * setting to GroupChatSettingActivity.
     */
    @Override
    public void modifyGroupAttributeChangeKickNotice(String groupUri, int iFlag) {
        UcsLog.i(TAG,"modifyGroupAttributeChangeKickNotice"+" groupUri:"+groupUri+"  switchState:"+iFlag);
        try {
            String reqId = StringUtils.getUniqueStrId();
            TraceUtil.build(reqId, 205).setGroupUri(groupUri).setModifyType(8).start();
            GroupManager.getInstance().modifyGroupAttribute(reqId, groupUri, MODIFIES_THE_KICK_ATTRIBUTE, iFlag, null);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches group details only for URIs that GroupModuleNameUtil.isMoaGroup accepts; any other
     * URI is logged and dropped. reqType 0 maps to mode 0 and every other value maps to 1. The
     * last argument to updateGroupInfo is always 0, whatever priority was passed.
     */
    private void requestGroupInfo(String groupUri, int reqType, int priority) {
        String reqId = StringUtils.getUniqueStrId();
        boolean flag = GroupModuleNameUtil.isMoaGroup(groupUri);
        UcsLog.d(TAG, "getPublicGroup" + " reqId[" + reqId + "] shouldReq[" + flag + "]" + "GroupURI[" + groupUri + "] type[" + reqType + "] priority[" + priority + "]");
        if (flag) {
            try {
                GroupManager.getInstance().updateGroupInfo(reqId, groupUri, reqType == 0
                        ? 0
                        : 1, 0);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Variant for callers without their own id. A fresh unique id is generated and the call is
     * delegated to the two-argument overload.
     */
    @Override
    public void deleteOnePublicGroup(String groupUri) {
        UcsLog.i(TAG,"deleteOnePublicGroup"+" GroupURI[" + groupUri + "]");

        deleteOnePublicGroup(StringUtils.getUniqueStrId(), groupUri);// 传递groupUri
    }

    /**
     * The reqId given here is also used as the trace key, so a caller-supplied id ties the trace
     * to the SDK request.
     */
    @Override
    public void deleteOnePublicGroup(String reqId, String groupUri) {
        UcsLog.i(TAG,"deleteOnePublicGroup"+" reqId:" + reqId +  " groupUri:" + groupUri);
        try {
            TraceUtil.build(reqId, 204).setGroupUri(groupUri).start();
            GroupManager.getInstance().delGroup(reqId, groupUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leavePublicGroup(String groupUri) {
        UcsLog.i(TAG,"leavePublicGroup "+" GroupURI[" + groupUri + "]");
        String reqId = StringUtils.getUniqueStrId();
        leavePublicGroup(reqId, groupUri);
    }

    /**
     * The trace and the leave request share reqId. Own leave results come back through
     * onLeaveGroupCallback as I_DO_CALLBACK.
     */
    @Override
    public void leavePublicGroup(String reqId, String groupUri) {
        UcsLog.i(TAG,"leavePublicGroup"+" reqId:" + reqId +  " groupUri:" + groupUri);
        try {
            TraceUtil.build(reqId, 203).setGroupUri(groupUri).start();
            GroupManager.getInstance().leaveGroup(reqId, groupUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in Chinese names with useChName, then drops redundant entries through
     * cleareRedundantMember with no group URI, and requests a group with an empty first argument
     * and the current user's name. No listener is stored, so the outcome is seen only through the
     * broadcasts from onCreateGroupCallback. It returns true even when the SDK throws.
     */
    @Override
    public boolean createGroup(ArrayList<GroupMemberInfo> chooseMembers) {
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.d(TAG, "createGroup" + " reqId=" + reqId + "][" + chooseMembers + "]");
        try {
            GroupModuleUtil.useChName(chooseMembers);
            ArrayList<GroupMemberInfo> newChooseMembers = GroupModuleUtil.cleareRedundantMember(chooseMembers, null);
            TraceUtil.build(reqId, 200).setMemberList(newChooseMembers).start();
            GroupManager.getInstance().createGroup(reqId, "", GroupModuleNameUtil.getCurrentUserChName(), newChooseMembers);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Creates a group with no initial members under the caller's request id. The result still
     * passes through onCreateGroupCallback, which finds no listener for this id unless one was
     * stored elsewhere.
     */
    @Override
    public boolean createGroup(String reqId) {
        UcsLog.d(TAG, "createGroup" + " reqId=" + reqId + "]");
        try {
            TraceUtil.build(reqId, 200).start();
            GroupManager.getInstance().createGroup(reqId, "", GroupModuleNameUtil.getCurrentUserChName(), new ArrayList<>());
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * by service******************************************************
     *
     * @param chooseMembers ArrayList<GroupMemberInfo> chooseMembers
     * @param listener      GroupOperateListener
     */
    public void createGroup(ArrayList<GroupMemberInfo> chooseMembers, GroupOperateListener listener) {
        // The id made here is the key under which the listener waits for onCreateGroupCallback.
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.d(TAG, "createGroup" + " service reqId=" + reqId + "][" + chooseMembers + "]");
        // Stored before the request is sent. If sending throws, the listener is removed and told
        // of the failure.
        serviceCalbacks.put(reqId, listener);
        try {
            GroupModuleUtil.useChName(chooseMembers);
            ArrayList<GroupMemberInfo> newChooseMembers = GroupModuleUtil.cleareRedundantMember(chooseMembers, null);
            TraceUtil.build(reqId, 200).setMemberList(newChooseMembers).start();
            GroupManager.getInstance().createGroup(reqId, "", GroupModuleNameUtil.getCurrentUserChName(), newChooseMembers);
        } catch (SdkException e) {
            e.printStackTrace();
            // The failure bundle holds only reqId, with no resultCode. Listeners must therefore
            // handle a missing code, unlike bundles built in onCreateGroupCallback.
            GroupOperateListener mCalBack = serviceCalbacks.remove(reqId);
            if (mCalBack != null) {
                Bundle data = new Bundle();
                data.putString("reqId", reqId);
                mCalBack.onFailure(data);
            }
        }
    }

    /**
     * Sends MODIFY_GROUP_FORBID_SHARE_QRCODE with value 1 for true and 0 for false.
     * groupAttributeChange reports the outcome to GroupChatSettingActivity. The return value is
     * true in every case.
     */
    @Override
    public boolean modifyGroupAttributeQrcode(String groupUri, boolean isShareQrcodeEnable) {
        UcsLog.d(TAG, "modifyGroupAttributeQrcode" + "  flag：" + isShareQrcodeEnable + "  groupUri:" + groupUri);
        try {
            String reqId = StringUtils.getUniqueStrId();
            TraceUtil.build(reqId, 205).setGroupUri(groupUri).setModifyType(3).start();
            GroupManager.getInstance().modifyGroupAttribute(reqId, groupUri, MODIFY_GROUP_FORBID_SHARE_QRCODE, isShareQrcodeEnable ? 1 : 0, null);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sends MODIFY_GROUP_ALLOW_INVITE_MEMBER with value 1 for enabled and 0 for disabled. The
     * result follows the same path as the QR-code setting.
     */
    @Override
    public boolean modifyGroupAttributeInviteMemberEnable(String groupUri, boolean isInviteEnable) {
        UcsLog.d(TAG, "modifyGroupAttributeInviteMemberEnable" + "  flag：" + isInviteEnable + "  groupUri:" + groupUri);
        try {
            String reqId = StringUtils.getUniqueStrId();
            TraceUtil.build(reqId, 205).setGroupUri(groupUri).setModifyType(2).start();
            GroupManager.getInstance().modifyGroupAttribute(reqId, groupUri, MODIFY_GROUP_ALLOW_INVITE_MEMBER, isInviteEnable ? 1 : 0, null);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Variant without a request id: it generates one and delegates to the three-argument overload.
     */
    @Override
    public boolean modifyGroupAttributeChangeGroupName(String groupUri, String newGroupName) {
        UcsLog.d(TAG, "modifyGroupAttributeChangeGroupName" + "  newName：" + newGroupName + "  groupUri:" + groupUri);
        String reqId = StringUtils.getUniqueStrId();
        return modifyGroupAttributeChangeGroupName(reqId, groupUri, newGroupName);
    }

    /**
     * The new name goes in the string argument with a numeric value of 0. groupAttributeChange
     * later messages ModifyGroupNameActivity with the outcome.
     */
    @Override
    public boolean modifyGroupAttributeChangeGroupName(String reqId, String groupUri, String newGroupName) {
        UcsLog.d(TAG, "modifyGroupAttributeChangeGroupName" + " reqId:" + reqId + " newName：" + newGroupName + " groupUri:" + groupUri);
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri).setModifyType(0).start();
            GroupManager.getInstance().modifyGroupAttribute(reqId, groupUri, MODIFY_GROUP_NAME, 0, newGroupName);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Variant without a request id: it generates one and delegates to the three-argument overload.
     */
    @Override
    public boolean modifyGroupAttributeChangeOwner(String groupUri, String newOwnerUri) {
        UcsLog.d(TAG, "modifyGroupAttributeChangeOwner" + "  newOwnerUri：" + newOwnerUri + "  groupUri:" + groupUri);
        String reqId = StringUtils.getUniqueStrId();
        return modifyGroupAttributeChangeOwner(reqId, groupUri, newOwnerUri);
    }

    /**
     * The new owner URI goes in the string argument. To have this user leave the group after a
     * successful transfer, call setIsTransferOrWithdraw(true) before this.
     */
    @Override
    public boolean modifyGroupAttributeChangeOwner(String reqId, String groupUri, String newOwnerUri) {
        UcsLog.d(TAG, "modifyGroupAttributeChangeOwner" + " reqId:" + reqId + " newOwnerUri：" + newOwnerUri + " groupUri:" + groupUri);
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri).setModifyType(1).start();
            GroupManager.getInstance().modifyGroupAttribute(reqId, groupUri, MODIFY_GROUP_TRANSFER_OWNER, 0, newOwnerUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Unlike the other modifiers, this builds a GroupAttributeOperateInfo. It sets bulletin type
     * 1, the notice text and the logged-in user's Chinese and English names, then calls the
     * two-argument modifyGroupAttribute. The outcome is posted as a GroupNoticeChangeResultEvent
     * rather than a group broadcast.
     */
    @Override
    public boolean modifyGroupAttributeChangeNotice(String reqId, String groupUri, String newNotice) {
        UcsLog.d(TAG, "modifyGroupAttributeChangeNotice" +  " groupUri:" + groupUri);
        try {
            TraceUtil.build(reqId, 205).setGroupUri(groupUri).setModifyType(7).start();
            GroupAttributeOperateInfo req = new GroupAttributeOperateInfo();
            req.bulleinType = 1;
            req.content = newNotice;
            req.groupUri = groupUri;
            req.modifyType = MODIFY_GROUP_NOTICE;
            req.operName = LoginUtil.getLoginUserName();
            req.operNameEn = LoginUtil.getLoginUserNameEn();
            GroupManager.getInstance().modifyGroupAttribute(reqId, req);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Looks up the member's Chinese name and passes an empty English name. If that lookup returns
     * empty, the member is added with an empty display name.
     */
    @Override
    public boolean addGroupMember(String pGroupURI, String pSomeOneURI) {
        UcsLog.d(TAG, "addGroupMember" + "  memberUri：" + pSomeOneURI + "  groupUri:" + pGroupURI);
        String reqId = StringUtils.getUniqueStrId();
        String chName = GroupModuleNameUtil.getChName(pSomeOneURI);
        return addGroupMember(reqId, pGroupURI, pSomeOneURI, chName, "");
    }

    /**
     * Sends one request per URI, each with its own id, rather than one batch. A null or empty list
     * sends nothing, and the method still returns true.
     */
    @Override
    public boolean addGroupMember(String pGroupURI, ArrayList<String> pSomeOneURIs) {
        UcsLog.d(TAG, "addGroupMembers" + "  memberUris：" + pSomeOneURIs + "  groupUri:" + pGroupURI);
        if (pSomeOneURIs != null && !pSomeOneURIs.isEmpty()) {
            for (String chooseURI : pSomeOneURIs) {
                addGroupMember(pGroupURI, chooseURI);
            }
        }
        return true;
    }

    /**
     * Returns false only for an empty member URI; otherwise it returns whatever doAddGroupMember
     * returns, which is true. The display name is the Chinese name, or the English one when the
     * Chinese name is empty, and the join time is stamped locally.
     */
    @Override
    public boolean addGroupMember(String reqId, String pGroupURI, String pSomeOneURI, String username_zh, String username_en) {
        UcsLog.d(TAG, "addGroupMember" + reqId + " memberUri：" + pSomeOneURI + "  groupUri:" + pGroupURI +
                " memberNameZh:" + username_zh + " memberNameEn:" + username_en);
        if (TextUtils.isEmpty(pSomeOneURI)) {
            return false;
        }
        String name = TextUtils.isEmpty(username_zh) ? username_en : username_zh;
        GroupMemberInfo info = new GroupMemberInfo();
        info.uri = pSomeOneURI;
        info.name = name;
        info.joinTime = TimeUtil.getCompleteTimeStr1();
        ArrayList<GroupMemberInfo> chooseMembers = new ArrayList<>();
        chooseMembers.add(info);
        return doAddGroupMember(reqId, pGroupURI, chooseMembers);
    }


    /**
     * by service******************************************************
     *
     * @param pGroupURI
     * @param map
     * @param listener
     */
    public void addGroupMember(String pGroupURI, Map<String, String> map, GroupOperateListener listener) {
        // Map keys are member URIs and values are names, passed straight to the GroupMemberInfo
        // constructor. The first onAddGroupMemberCallback carrying this reqId removes the
        // listener, so later results for the same id reach no listener.
        String reqId = StringUtils.getUniqueStrId();
        serviceCalbacks.put(reqId, listener);

        ArrayList<GroupMemberInfo> chooseMembers = new ArrayList<>();
        for (Map.Entry entry : map.entrySet()) {
            GroupMemberInfo groupMemberInfo = new GroupMemberInfo((String) entry.getKey(), (String) entry.getValue());
            chooseMembers.add(groupMemberInfo);
        }
        doAddGroupMember(reqId, pGroupURI, chooseMembers);
    }

    /**
     * by service add ucs conference 会议添加成员，通过事件交由sdk_ucsp处理
     *
     * @param map
     * @param listener
     */
    public void addMeetingMember(Map<String, String> map, GroupOperateListener listener) {
        // Builds meeting members from the map and hands them to the meeting module through a
        // MeetingMemberEvent; no group request is made. Backslashes are stripped from each value
        // before it is parsed as JSON. For example, {"empId":"e1","nameCh":"x"} yields a member
        // with id e1 and a userUri built by constructSipAccountIfNeed.
        String reqId = StringUtils.getUniqueStrId();
        serviceCalbacks.put(reqId, listener);

        ArrayList<BookMeetingMember> membersSelected = new ArrayList<>();
        for (Map.Entry entry : map.entrySet()) {
            String userName = ((String) entry.getValue()).replace("\\", "");

            try {
                JSONObject jsonObject = new JSONObject(userName);
                String empId = jsonObject.optString("empId");
                String nameCh = jsonObject.optString("nameCh");
                String nameEn = jsonObject.optString("nameEn");
                String deptFullName = jsonObject.optString("deptFullName");
                String deptFullNameEn = jsonObject.optString("deptFullNameEn");
                BookMeetingMember member = new BookMeetingMember(empId, nameCh, nameEn, deptFullName, deptFullNameEn);
                member.userUri = SystemUtil.constructSipAccountIfNeed(empId);
                membersSelected.add(member);
            } catch (Exception e) {
                e.printStackTrace();
                UcsLog.d(TAG, "addMeetingMember result extrasJson is null");
                UcsLog.d(TAG, "user info id:" + (String) entry.getKey() + " userName:" + (String) entry.getValue());
                BookMeetingMember member = new BookMeetingMember((String) entry.getKey(), (String) entry.getValue(), (String) entry.getValue(), "", "");
                membersSelected.add(member);
            }
        }

        // An empty map posts no event.
        if (membersSelected.size() > 0) {
            EventBus.getDefault().post(new MeetingMemberEvent(membersSelected, MeetingMemberEvent.TYPE.ADD_MEMBER));
        }
    }

    /**
     * 去除冗余成员后请求添加群成员
     *
     * @param reqId
     * @param pGroupURI
     * @param chooseMembers
     */
    private boolean doAddGroupMember(String reqId, String pGroupURI, ArrayList<GroupMemberInfo> chooseMembers) {
        // cleareRedundantMember receives the group URI here, so it can compare against that group.
        // When it returns null, neither a trace nor a request is started. The method returns true
        // in every case, so callers' results do not reflect the SDK outcome.
        try {
            ArrayList<GroupMemberInfo> newChooseMembers = GroupModuleUtil.cleareRedundantMember(chooseMembers, pGroupURI);
            if (newChooseMembers != null) {
                TraceUtil.build(reqId, 201).setGroupUri(pGroupURI).setMemberList(newChooseMembers).start();
                GroupManager.getInstance().addGroupMembers(reqId, pGroupURI, newChooseMembers);
                UcsLog.d(TAG, "addGroupMember" + " size=" + newChooseMembers.size());
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Variant without a request id: it generates one and delegates to the three-argument overload.
     */
    @Override
    public void deleteOneFromMyPublicGroup(String pSomeOneURI, String pGroupURI) {
        UcsLog.d(TAG, "deleteOneFromMyPublicGroup" + " memberUri:" + pSomeOneURI + " GroupURI:" + pGroupURI);
        String reqId = StringUtils.getUniqueStrId();
        deleteOneFromMyPublicGroup(reqId, pSomeOneURI, pGroupURI);
    }

    /**
     * The trace records the single member URI, and the SDK removes just that member from groupUri.
     */
    @Override
    public void deleteOneFromMyPublicGroup(String reqId, String memberUri, String groupUri) {
        UcsLog.d(TAG, "deleteOneFromMyPublicGroup " + reqId + " memberUri:" + memberUri + " groupUri:" + groupUri);
        try {
            TraceUtil.build(reqId, 202).setGroupUri(groupUri).setMemberUri(memberUri).start();
            GroupManager.getInstance().removeGroupMember(reqId, groupUri, memberUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Map keys are the member URIs sent to removeGroupMembers. The values, which are names, only
     * feed the trace entries.
     */
    public void deleteOneFromMyPublicGroup(String groupUri, Map<String, String> map, GroupOperateListener listener) {
        String reqId = StringUtils.getUniqueStrId();
        try {
            ArrayList<String> memberList = new ArrayList<>();
            ArrayList<GroupMemberInfo> newChooseMembers = new ArrayList<>();
            for (Map.Entry entry : map.entrySet()) {
                memberList.add((String) entry.getKey());
                GroupMemberInfo groupMemberInfo = new GroupMemberInfo((String) entry.getKey(), (String) entry.getValue());
                newChooseMembers.add(groupMemberInfo);
            }
            TraceUtil.build(reqId, 202).setGroupUri(groupUri).setMemberList(newChooseMembers).start();
            GroupManager.getInstance().removeGroupMembers(reqId, groupUri, memberList);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces the GroupMemberInfo list to URIs for the SDK, while the trace keeps the full
     * entries. memberList must be non-null, because the loop dereferences it outside the
     * SdkException handler.
     */
    @Override
    public void deleteMembersFromMyPublicGroup(String reqId, String groupUri, ArrayList<GroupMemberInfo> memberList) {
        try {
            TraceUtil.build(reqId, 202).setGroupUri(groupUri).setMemberList(memberList).start();
            ArrayList<String> members = new ArrayList<>();
            for (GroupMemberInfo info : memberList) {
                members.add(info.uri);
            }
            GroupManager.getInstance().removeGroupMembers(reqId, groupUri, members);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sharer's URI and name go with the join request. The method returns true whether or not
     * the SDK accepted the call.
     */
    @Override
    public boolean reqJoinGroup(String pGroupURI, String pShareUserURI, String pShareUserName) {
        UcsLog.d(TAG, "reqJoinGroup" + "  GroupUri:" + pGroupURI + "  pShareUserURI:" + pShareUserURI + "   pShareUserName:" + pShareUserName);
        try {
            String reqId = StringUtils.getUniqueStrId();
            GroupManager.getInstance().requestToJoinPublicGroup(reqId, pGroupURI, pShareUserURI, pShareUserName);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void welcomeBackToGroup(String pGroupURI) {
        UcsLog.d(TAG, "welcomeBackToGroup" + "  GroupUri:" + pGroupURI);
        try {
            String reqId = StringUtils.getUniqueStrId();
            GroupManager.getInstance().welcomeBackToGroup(reqId, pGroupURI, 0);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkGroupBulletin(String pGroupURI) {
        try {
            String reqId = StringUtils.getUniqueStrId();
            GroupManager.getInstance().checkGroupBulletin(reqId, pGroupURI);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the outcome of a join request. Codes 0, 200 and 202 count as joined: the group
     * leaves the unavailable cache, gets a cache entry if none exists, and the chat screen opens
     * with a success toast. Any other code only chooses a toast; for example, 409 and 413 both
     * show the member-limit text. An unlisted code such as 500 shows the generic failure text,
     * then three spaces, then 500.
     */
    @Override
    public void onRequestAddGroup(RequestAddGroupResult result) {
        GroupInfo groupInfo;
        int iResult = result.resultCode;
        String pGroupURI = result.groupUri;
        UcsLog.d(TAG, "onRequestAddGroup" + " pGroupURI:" + pGroupURI + "  iResult:" + iResult + "   isSuccess:" + result.success + "  hadDeal:" + result.hadDeal);
        // Results without a group URI are ignored, with no toast and no cache change.
        if (SystemUtil.isNullOrEmpty(pGroupURI)) {
            return;
        }
        Message msg = Message.obtain();
        if (iResult == 0 || iResult == 200 || iResult == 202) {
            // 入群成功
            groupInfo = GroupModuleDataCache.get(pGroupURI);

            // 清理不可用群缓存, 群数据缓存不存在时补充
            if (GroupModuleDataCache.getInavailable(pGroupURI) != null) {
                GroupModuleDataCache.deleteInavailable(pGroupURI);
            }
            // A placeholder holding only the URI and an empty name is cached, so later lookups by
            // this URI find an entry.
            if (groupInfo == null) {
                groupInfo = new GroupInfo();
                groupInfo.groupUri = pGroupURI;
                groupInfo.groupName = "";
                GroupModuleDataCache.add(groupInfo);
            }

            msg.what = ConstMsgType.MSG_JOIN_GROUP_SUCCESS;
            final GroupInfo finalGroupInfo = groupInfo;
            // Posted to the main looper with a 10 ms delay, so the activity start and the toast
            // run on the main thread whatever thread delivered the callback. The chat screen is
            // opened with the application context from MoaGlobalVarManager.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 打开群聊天界面并提示入群成功
                    MessageHelper.startChatActivity(MoaGlobalVarManager.getAppContext(), new ChatActivityIntent(finalGroupInfo.groupUri, 1, ""));
                    ToastUtil.showToast(R.string.join_group_success);
                }
            }, 10);
        }
        else {
            switch (iResult) {
                case 412:
                    msg.what = ConstMsgType.MSG_JOIN_GROUP_BEYOND_MAXINUM;
                    toast(R.string.join_group_fail_reached_max_num);
                    break;
                case 409:
                case 413:
                    msg.what = ConstMsgType.MSG_JOIN_GROUP_MEMBER_JOIN_MAXINUM;
                    toast(R.string.join_group_fail_member_reached_limit);
                    break;
                case 418:
                case 420:
                    msg.what = ConstMsgType.MSG_JOIN_GROUP_NOT_ALLOWED;
                    toast(R.string.join_group_fail_not_allowed_by_qrcode);
                    break;
                case 419:
                    msg.what = ConstMsgType.MSG_JOIN_GROUP_SHARING_LEAVED;
                    toast(R.string.join_group_fail_sharing_left);
                    break;
                default:
                    msg.what = ConstMsgType.MSG_JOIN_GROUP_FAILED;
                    toast(context.getString(R.string.join_group_fail) + "   " + iResult);
                    break;
            }
        }
    }

    /**
     * Success means the success flag is set, or the code is 200 or 0. On success the returned info
     * is cached and message 63 goes to all receivers. Failures send 32, 412, 4131 or 64 with the
     * display name, and only the last of these also toasts the code; for example, resultCode 413
     * sends 4131. Then, for every outcome, the create-result message is broadcast, and any service
     * listener stored under the same reqId is notified and removed.
     */
    @Override
    public void onCreateGroupCallback(CreateGroupResult result) {
        UcsLog.d(TAG, "onCreateGroupCallback" + "  result=" + result);
        String groupUri = result.groupUri;
        String reqId = result.reqId;
        boolean success = result.success;
        int resultCode = result.resultCode;
        GroupInfo groupInfo = result.groupInfo;
        String groupName;
        // An empty name from GroupModuleNameUtil falls back to the default group chat title
        // string.
        if ("".equals(GroupModuleNameUtil.getName(groupUri))) {
            groupName = context.getString(R.string.str_group_chat_title);
        } else {
            groupName = GroupModuleNameUtil.getName(groupUri);
        }

        Message msg = Message.obtain();
        if (success || resultCode == 200 || resultCode == 0) {
            GroupModuleDataCache.add(groupInfo);
            msg.what = 63;
            msg.obj = null;
            GroupEventBroadcast.sendToAll(msg);
        } else {
            //创建群失败
            if (resultCode == 409) {
                msg.what = 32;
                msg.obj = groupName;
                GroupEventBroadcast.sendToAll(msg);
            } else if (resultCode == 412) {
                msg.what = 412;
                msg.obj = groupName;
                GroupEventBroadcast.sendToAll(msg);
            } else if (resultCode == 413) {
                msg.what = 4131;
                msg.obj = groupName;
                GroupEventBroadcast.sendToAll(msg);
            } else {
                msg.what = 64;
                msg.obj = groupName;
                GroupEventBroadcast.sendToAll(msg);
                toast(context.getString(R.string.toast_create_group_failure_retry) + "   " + resultCode);
            }
        }

        // This broadcast is sent for every outcome. It carries groupUri in obj and the raw
        // resultCode in arg1, so receivers can tell success from failure themselves.
        msg.what = ConstMsgType.MSG_CREAT_TEEMPROUP_RESULT;
        msg.obj = groupUri;
        msg.arg1 = resultCode;
        GroupEventBroadcast.sendToAll(msg); //此处用于新建群时发送反馈

        if (reqId != null) {

            UcsLog.i(TAG, "serviceCalbacks1 reqId:" + reqId);
            GroupOperateListener mCalBack = serviceCalbacks.get(reqId);

            Bundle data = new Bundle();
            data.putInt("resultCode", resultCode);
            data.putString("groupUri", groupUri);
            data.putString("reqId", reqId);

            if (mCalBack != null) {
                if (success || resultCode == 200 || resultCode == 0) {
                    mCalBack.onSuccess(data);
                } else {
                    mCalBack.onFailure(data);
                }
            }
            // The entry is removed even when no listener was found, so a reqId is never matched
            // twice.
            serviceCalbacks.remove(reqId);
        }
    }

    /**
     * Codes 200 and 202, or any code with success set, refresh the group. The info comes from the
     * result, or is fetched with getPublicGroup when the result has none, and then message 62 and
     * a chat-room update are broadcast. Other failures broadcast a code chosen from resultCode
     * together with the member's name; for example, 409 becomes 150136 and an unlisted code
     * becomes 150129, and 420 also toasts. Message 150101, with a GROUP_URI/SOME_ONE_URI bundle,
     * is broadcast in every case.
     */
    @Override
    public void onAddGroupMemberCallback(AddGroupMemberResult result) {
        UcsLog.d(TAG, "onAddGroupMemberCallback" + "  " + result);
        String memberUri = result.memberUri;
        String groupUri = result.groupUri;
        int resultCode = result.resultCode;
        String reqId = result.reqId;

        boolean success = result.success;
        // 取名称

        String memberName = GroupModuleNameUtil.getName(memberUri);
        GroupInfo groupInfo = result.groupInfo;
        switch (resultCode) {
            case 200:
            case 202:
                if (groupInfo == null) {
                    getPublicGroup(groupUri);
                } else {
                    GroupModuleDataCache.update(groupInfo);
                }
                GroupEventBroadcast.broadCastGroupUpdate(62, groupUri);
                GroupEventBroadcast.postChatRoomUpdate(groupUri);
                break;
            default:
                if (success) {
                    if (groupInfo == null) {
                        getPublicGroup(groupUri);
                    } else {
                        GroupModuleDataCache.update(groupInfo);
                    }
                    GroupEventBroadcast.broadCastGroupUpdate(62, groupUri);
                    GroupEventBroadcast.postChatRoomUpdate(groupUri);
                } else if (resultCode == 412) {
                    GroupEventBroadcast.broadCastGroupUpdate(412, memberName);
                } else if (resultCode == 413) {
                    GroupEventBroadcast.broadCastGroupUpdate(4131, memberName);
                } else if (resultCode == 420) {
                    GroupEventBroadcast.broadCastGroupUpdate(150116, memberName);
                    toast(R.string.join_group_fail_not_allowed_by_qrcode);
                } else if (resultCode == 409) {
                    GroupEventBroadcast.broadCastGroupUpdate(150136, memberName);
                } else {
                    GroupEventBroadcast.broadCastGroupUpdate(150129, memberName);
                }
                break;
        }

        // 通知群成员添加结果
        Bundle obj = new Bundle();
        obj.putString("GROUP_URI", groupUri);
        // 操作的群成员
        obj.putString("SOME_ONE_URI", memberUri);
        GroupEventBroadcast.broadCastGroupUpdate(150101, resultCode, memberName, obj);

        // The listener gets onSuccess only for 200 or 202. A result with success set but another
        // code therefore refreshes the group yet reports failure to the listener.
        if (reqId != null) {
            UcsLog.i(TAG, "serviceCalbacks2 reqId:" + reqId);
            GroupOperateListener mCalBack = serviceCalbacks.get(reqId);

            Bundle data = new Bundle();
            data.putInt("resultCode", resultCode);
            data.putString("groupUri", groupUri);
            data.putString("reqId", reqId);
            if (mCalBack != null) {
                if (resultCode == 200 || resultCode == 202) {
                    mCalBack.onSuccess(data);
                } else {
                    mCalBack.onFailure(data);
                }
            }
            serviceCalbacks.remove(reqId);
        }
    }

    /**
     * When the notification carries no info, only the fetch is started and nothing is broadcast
     * here. Otherwise the cache is updated, and message 12 plus a chat-room update are broadcast.
     */
    @Override
    public void onAddedToGroupNotify(AddedToGroupResult result) {
        UcsLog.d(TAG, "onAddedToGroupNotify" + "  " + result);
        String groupUri = result.groupUri;
        GroupInfo groupInfo = result.groupInfo;

        if (groupInfo == null) {
            getPublicGroup(groupUri);
        } else {
            GroupModuleDataCache.update(groupInfo);
            GroupEventBroadcast.broadCastGroupUpdate(12, groupUri);
            GroupEventBroadcast.postChatRoomUpdate(groupUri);
        }
    }

    /**
     * Deletion results are handled like dissolution notices, as GROUP_BE_DISSOLVED. The same cache
     * removal and main-service message 61 with iType 3 therefore apply.
     */
    @Override
    public void onDelGroupCallback(DelGroupResult result) {
        UcsLog.d(TAG, "onDelGroupCallback" + "  " + result);
        int iResult = result.resultCode;
        GroupInfo groupInfo = result.groupInfo;
        leaveGroupTask(LeaveGroupType.GROUP_BE_DISSOLVED, groupInfo, iResult);
    }

    @Override
    public void onGroupDisolvedNotify(GroupMemberRemovedResult result) {
        UcsLog.d(TAG, "onGroupDisolvedNotify" + "  " + result);
        leaveGroupTask(LeaveGroupType.GROUP_BE_DISSOLVED, result.groupInfo, result.resultCode);
    }

    /**
     * Own leave results go through leaveGroupTask as I_DO_CALLBACK, which gives iType 2.
     */
    @Override
    public void onLeaveGroupCallback(LeaveGroupResult result) {
        UcsLog.d(TAG, "onLeaveGroupCallback" + "  " + result);
        int iResult = result.resultCode;
        GroupInfo groupInfo = result.groupInfo;
        leaveGroupTask(LeaveGroupType.I_DO_CALLBACK, groupInfo, iResult);
    }

    @Override
    public void onModifyGroupAttributeCallback(ModifyGroupAttributeResult result) {
        UcsLog.d(TAG, "onModifyGroupAttributeCallback" + "  " + result);
        //处理回调和通知的走同样的流程
        groupAttributeChange(result, false);

    }
    // 群成员移除回调
    @Override
    public void onGroupMemberRemovedCallback(GroupMemberRemovedResult result) {
        // This path does not use resultCode; success alone decides between refreshing the group
        // and showing a failure toast.
        UcsLog.d(TAG, "onGroupMemberRemovedCallback" + "  " + result);
        String groupUri = result.groupUri;		//删除哪个群组
        boolean success = result.success;			//是否有效
        GroupInfo groupInfo = result.groupInfo;		//最新的群数据

        // On failure only the toast is shown, and the cached group keeps its old member list.
        if (success) {
            // 更新群组
            GroupModuleDataCache.update(groupInfo);
            // Message 62 carries 1 in the second position here, whereas onGroupMemberChangedNotify
            // puts the notification type there.
            GroupEventBroadcast.broadCastGroupUpdate(62, 1, groupUri, null);
            GroupEventBroadcast.postChatRoomUpdate(groupUri);
        } else {
            toast(R.string.str_delete_memeber_fail);
        }

        String targetUri = result.targetUri;		//要操作的成员
        SystemUtil.getUsernameFromUriNumber(targetUri);
    }

    /**
     * Removal notices go through leaveGroupTask as BE_DELETED_NOTIFY, which gives iType 1. A
     * success code there deletes the whole group from the cache and clears its draft.
     */
    @Override
    public void onGroupMemberRemovedNotify(GroupMemberRemovedResult result) {
        UcsLog.d(TAG, "onGroupMemberRemovedNotify" + "  " + result);
        GroupInfo groupInfo = result.groupInfo;
        int resultCode = result.resultCode;
        leaveGroupTask(LeaveGroupType.BE_DELETED_NOTIFY, groupInfo, resultCode);

    }

    /**
     * Treats the list as the complete set of groups: every cached URI missing from the list is
     * removed after the loop. For example, a cache of {A, B, C} and a list of {A, C} removes B and
     * updates A and C. A null or empty list returns early, so it never clears the cache. Null
     * entries and entries without a URI are skipped, and one general broadcast follows.
     */
    @Override
    public void onGroupListArrivedNotify(List<GroupInfo> groupList, List<String> arrayId) {
        if (groupList == null || groupList.isEmpty()) {
            SdkLog.e(TAG, "sdk return list null" );
            return;
        }
        UcsLog.d(TAG, "onGroupListArrivedNotify" + "   groupList.size = " + groupList.size());
        // 取获取的群组
        Set<String> removeGroupSet = new HashSet<>(GroupModuleDataCache.getCacheGroupUriSet());

        for (GroupInfo child : groupList) {
            if (child == null || child.groupUri == null) {
                UcsLog.d(TAG, " batchAdd null groupUri is found in groupInfos!");
                continue;
            }
            // 增量更新群组
            if (!removeGroupSet.isEmpty()) {
                removeGroupSet.remove(child.groupUri);
            }
            // Only groups with a non-empty name are registered as named in GroupModuleNameUtil.
            if (!TextUtils.isEmpty(child.groupName)) {
                GroupModuleNameUtil.addNamedGroupUri(child.groupUri);
            }
            GroupModuleDataCache.update(child);
        }
        //移除不存在需要移除的群组
        for (String key : removeGroupSet) {
            GroupModuleDataCache.remove(key);
        }
        GroupEventBroadcast.broadCastGroupUpdate();
    }

    @Override
    public void onGroupLogoArrivedNotify(GroupInfo groupInfo) {

    }

    /**
     * Adds the info with add rather than update, then sends a group update and a chat-room update
     * for the groupUri argument.
     */
    @Override
    public void onCreateGroupSyncNotify(String groupUri, GroupInfo groupInfo) {
        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.groupName)) {
            GroupModuleNameUtil.addNamedGroupUri(groupInfo.groupUri);
        }
        GroupModuleDataCache.add(groupInfo);
        GroupEventBroadcast.broadCastGroupUpdate(groupUri);
        GroupEventBroadcast.postChatRoomUpdate(groupUri);
    }

    /**
     * Logs under its own tag instead of TAG. The broadcasts use result.groupUri, and the cache
     * write uses the info carried in the result.
     */
    @Override
    public void onGroupInfoArrivedNotify(GroupInfoArrivedResult result) {
        UcsLog.d("groupDetailresult", "onGroupInfoArrivedNotify" + " result=" + result);
        String groupUri = result.groupUri;
        if (result.groupInfo != null && !TextUtils.isEmpty(result.groupInfo.groupName)) {
            GroupModuleNameUtil.addNamedGroupUri(result.groupInfo.groupUri);
        }
        GroupModuleDataCache.update(result.groupInfo);
        GroupEventBroadcast.broadCastGroupUpdate(groupUri);
        GroupEventBroadcast.postChatRoomUpdate(groupUri);
    }

    /**
     * The cache is refreshed from the notification. If the notification has no info but has a URI,
     * the group is fetched with getPublicGroup instead. Both broadcasts are sent either way.
     */
    @Override
    public void onGroupMemberChangedNotify(GroupMemberChangedNotifyResult result) {
        UcsLog.d(TAG, "onGroupMemberChangedNotify" + " " + result);
        int notifyType = result.notifyType;
        String groupUri = result.groupUri;
        GroupInfo groupInfo = result.groupInfo;

        if (groupInfo != null) {
            GroupModuleDataCache.update(groupInfo);
        } else if (!TextUtils.isEmpty(groupUri)) {
            getPublicGroup(groupUri);
        }

        GroupEventBroadcast.postChatRoomUpdate(groupUri);
        GroupEventBroadcast.broadCastGroupUpdate(62, notifyType, groupUri, null);

    }

    @Override
    public void onModifyGroupAttributeNotify(ModifyGroupAttributeResult result) {

        UcsLog.d(TAG, "onModifyGroupAttributeNotify" + "  " + result);
        //处理回调和通知的走同样的流程
        groupAttributeChange(result, true);
    }

    /**
     * Loads the notice text from the downloaded file into the result's GroupInfo before the event
     * is built, so subscribers get the content rather than just the path. The event is posted only
     * for a non-empty reqId. The cache is updated only on success, and results without info are
     * ignored.
     */
    @Override
    public void onGroupBulletinDownLoadResult(GroupNotifyResult result) {
        UcsLog.i(TAG, "onGroupBulletinDownLoadResult" + " reqId :" + result.reqId);
        if (result.groupInfo == null) {
            return;
        }
        boolean success = result.success;
        String groupUri = result.groupUri;

        result.groupInfo.notice = FileUtil.getFileContent(result.groupInfo.noticeFilePath);
        CheckBulletinCallBackEvent checkBulletinCallBackEvent = new CheckBulletinCallBackEvent(result.reqId, groupUri, result.resultCode, result.groupInfo);
        UcsLog.i(TAG, "new CheckBulletinCallBackEvent" + " reqId :" + result.reqId);
        if (!TextUtils.isEmpty(result.reqId)) {
            EventBus.getDefault().post(checkBulletinCallBackEvent);
        }

        if (success) {
            GroupModuleDataCache.update(result.groupInfo);
        }
    }



    /**
     * Shared end point for leaving, being removed and dissolution. Codes 0, 200 and 202 delete the
     * group from the cache and clear its draft. Message 61 then goes to the main service handler
     * with the code and iType. For 0 and 200 its bundle carries uri, display name and isOwner,
     * followed by a chat-room update; for 202 and failures the bundle holds only uri. For example,
     * a dissolution with 202 deletes the cache entry but sends the short bundle with iType 3.
     */
    private void leaveGroupTask(LeaveGroupType type, GroupInfo groupInfo, int iResult) {
        // Without info or a URI only a log line is written: no cache change and no message.
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.groupUri)) {
            UcsLog.i(TAG, String.format("No GroupInfo found, But also leavePublicGroupResult iType[" + type +
                    "] pGroupName_defaultName[%s] pGroupURI[%s]", "null group", null));
            return;
        }

        String pGroupURI = groupInfo.groupUri;
        if (iResult == 0 || iResult == 200
                || iResult == 202) {
            GroupModuleDataCache.delete(groupInfo);
            pGroupURI = groupInfo.groupUri;
            MessageHelper.draftAutoClear(pGroupURI);
        }

        int iType = 2;//主动退出
        switch (type) {
            case BE_DELETED_NOTIFY:
                iType = 1;                  //群成员被删除
                break;
            case GROUP_BE_DISSOLVED:
                iType = 3;                  //群被解散
                break;
        }

        UcsLog.d(TAG, " leaveGroupTask() iType = " + type);

        if (iResult == 0 || iResult == 200) {
            boolean isOwner = GroupModuleDataCache.isOwner(groupInfo);
            String groupName = "".equals(GroupModuleNameUtil.getName(pGroupURI)) ? context
                    .getString(R.string.str_group_chat_title) : GroupModuleNameUtil.getName(pGroupURI);
            Bundle bundle = new Bundle();
            bundle.putString("uri", pGroupURI);
            bundle.putString("groupName", groupName);
            bundle.putBoolean("isOwner", isOwner);
            GroupEventBroadcast.tellMainServiceHandler(61,
                    iResult, iType, null, bundle);
            // 群消息分享列表数据更新
            GroupEventBroadcast.postChatRoomUpdate(pGroupURI);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("uri", pGroupURI);
            GroupEventBroadcast.tellMainServiceHandler(61,
                    iResult, iType, null, bundle);
        }
    }

    /**
     * Shared by the modify result and the modify notification; isNotify is used only for the
     * notice event. Both the result's info and an existing cache entry are required, otherwise the
     * method returns without doing anything. The switch on modifyType chooses the feedback. After
     * it, the cache is updated for every type and, except for notices, a group update and a
     * chat-room update are broadcast.
     */
    private void groupAttributeChange(ModifyGroupAttributeResult result, boolean isNotify) {
        UcsLog.i(TAG, "groupAttributeChange" + " reqId :" + result.reqId);
        int iType = result.modifyType;
        String pGroupURI = result.groupUri;
        int iResult = result.resultCode;
        GroupInfo groupInfo = result.groupInfo;

        if (groupInfo == null) {
            UcsLog.d(TAG, "GroupMAP has not this group, pGroupURI=" + pGroupURI);
            return;
        }
        // The cached copy is read before the cache update at the end. This lets the owner-transfer
        // case compare the new owner with the old one.
        GroupInfo exit = GroupModuleDataCache.get(pGroupURI);
        if (exit == null) {
            return;
        }
        UcsLog.i(TAG, "onModifyGroupAttributeNotify" + "  iType:" + iType);
        Message msg;
        switch (iType) {
            case MODIFY_GROUP_NOTICE:   // 群公告变更
            {
                UcsLog.i(TAG, "new GroupNoticeChangeResultEvent" + " reqId :" + result.reqId);
                // 群公告内容从公告文件中读取
                groupInfo.notice = FileUtil.getFileContent(groupInfo.noticeFilePath);
                GroupNoticeChangeResultEvent refreshEvent =
                        new GroupNoticeChangeResultEvent(result.reqId, groupInfo.groupUri, result.success, result.resultCode, groupInfo);
                refreshEvent.setNotify(isNotify);
                EventBus.getDefault().post(refreshEvent);
            }
            break;
            case MODIFY_GROUP_NAME:  //修改群名
            {
                msg = Message.obtain();
                msg.obj = pGroupURI;
                // Codes 0 and 200 both register the name but send different codes to
                // ModifyGroupNameActivity: 200 sends 69 and 0 sends 12. Every other code sends 70
                // after a toast.
                if (iResult == 0 || iResult == 200) {
                    if (!TextUtils.isEmpty(groupInfo.groupName)) {
                        GroupModuleNameUtil.addNamedGroupUri(result.groupInfo.groupUri);
                    }
                    // success
                    if (iResult == 200) {
                        msg.what = 69;
                    } else {
                        msg.what = 12;
                    }
                } else {// failed
                    if (iResult == 408) {
                        ToastUtil.showToast(R.string.str_request_timeout);
                    } else {
                        ToastUtil.showToast(ToastUtil.getString(R.string.str_kicked_modify_fail_tip,
                                String.valueOf(iResult)));
                    }
                    msg.what = 70;
                }
                GroupEventBroadcast
                        .sendByTag("ModifyGroupNameActivity", msg);
                break;
            }
            case MODIFY_GROUP_FORBID_SHARE_QRCODE: //修改群二维码
                msg = Message.obtain();
                msg.obj = pGroupURI;
                // Code 200 reports success and code 0 sends nothing. Any other code sends the
                // failure message and a toast, with the timeout text for 408 and the code-bearing
                // text otherwise.
                if (iResult == 200) {
                    msg.what = ConstMsgType.MSG_MODIFY_GROUP_ISSHOW_QR_CODE_SUCCESS;
                    GroupEventBroadcast
                            .sendByTag("GroupChatSettingActivity", msg);
                } else if (iResult != 0) {
                    if (iResult == 408) {
                        msg.what = ConstMsgType.MSG_MODIFY_GROUP_ISSHOW_QR_CODE_FAILED;
                        GroupEventBroadcast
                                .sendByTag("GroupChatSettingActivity", msg);
                        ToastUtil.showToast(R.string.str_request_timeout);
                    } else {
                        msg.what = ConstMsgType.MSG_MODIFY_GROUP_ISSHOW_QR_CODE_FAILED;
                        GroupEventBroadcast
                                .sendByTag("GroupChatSettingActivity", msg);
                        ToastUtil.showToast(ToastUtil.getString(R.string.str_kicked_modify_fail_tip,
                                String.valueOf(iResult)));
                    }
                }
                break;
            // Same pattern as the QR-code case, using the add-member success and failure message
            // codes.
            case MODIFY_GROUP_ALLOW_INVITE_MEMBER: //修改群邀请好友权限
                msg = Message.obtain();
                msg.obj = pGroupURI;
                if (iResult == 200) {
                    msg.what = ConstMsgType.MSG_MODIFY_GROUP_ENABLE_ADD_MEMBER_SUCCESS;
                    GroupEventBroadcast
                            .sendByTag("GroupChatSettingActivity", msg);
                } else if (iResult != 0) {
                    if (iResult == 408) {
                        msg.what = ConstMsgType.MSG_MODIFY_GROUP_ENABLE_ADD_MEMBER_FAILED;
                        GroupEventBroadcast
                                .sendByTag("GroupChatSettingActivity", msg);
                        ToastUtil.showToast(R.string.str_request_timeout);
                    } else {
                        msg.what = ConstMsgType.MSG_MODIFY_GROUP_ENABLE_ADD_MEMBER_FAILED;
                        GroupEventBroadcast
                                .sendByTag("GroupChatSettingActivity", msg);
                        ToastUtil.showToast(ToastUtil.getString(R.string.str_kicked_modify_fail_tip,
                                String.valueOf(iResult)));
                    }
                }
                break;
            case MODIFY_GROUP_TRANSFER_OWNER:   // 群拥有者变更
                msg = Message.obtain();
                msg.obj = pGroupURI;

                // Code 0 sets message 12 only when the new owner differs from the cached owner.
                // Otherwise what stays 0 as set by Message.obtain, and the message is still sent
                // to AllGroupMembersActivity.
                switch (iResult) {
                    case 0:
                        if (!TextUtils.isEmpty(groupInfo.groupOwnerUri) && !groupInfo.groupOwnerUri.equals(exit.groupOwnerUri))
                            msg.what = 12;

                        break;
                    case 200:
                        if (!TextUtils.isEmpty(groupInfo.groupOwnerUri)) {
                            msg.what = ConstMsgType.MSG_GROUP_OWNER_TRANSFER_SUCCESS;
                            // 转让群主后需要退群
                            if (isTransferOrWithdraw) {
                                // The flag is cleared after one use, so only the next successful
                                // transfer leads to a leave request.
                                getInstance().leavePublicGroup(pGroupURI);
                                isTransferOrWithdraw = false;
                            }
                        }

                        break;
                    case 404:
                        msg.what = ConstMsgType.MSG_GROUP_IS_NOT_EXIT;

                        break;
                    case 421:
                        msg.what = ConstMsgType.MSG_GROUP_TRANSFER_IS_NOT_GROUP_OWNER;

                        break;
                    case 422:
                        msg.what = ConstMsgType.MSG_GROUP_NEW_OWNER_BEYOND_GROUP_LIMIT;

                        break;
                    case 423:
                        msg.what = ConstMsgType.MSG_GROUP_NEW_OWNER_NOT_IN_GROUP;

                        break;
                    // Codes 2 and 408 both produce the timeout message.
                    case 2:
                    case 408:
                        msg.what = ConstMsgType.MSG_GROUP_OWNER_TRANSFER_TIMEOUT;

                        break;
                    default:
                        msg.what = ConstMsgType.MSG_GROUP_NEW_OWNER_TRANSFER_FAIL;

                        break;
                }
                GroupEventBroadcast.sendByTag("AllGroupMembersActivity", msg);
                break;

            case MODIFIES_THE_KICK_ATTRIBUTE://修改踢人属性返回
                msg = Message.obtain();
                msg.obj = pGroupURI;
                // On success obj is replaced by the group's isAllowDisplayDeleteInfo, so the
                // receiver gets the new setting instead of the URI. Failures only toast and send
                // no message.
                if (iResult == 0 || iResult == 200) {
                    msg.what = ConstMsgType.MSG_MODIFY_GROUP_KICK_MEMBER_NOTICE_SUCCESS;
                    msg.obj = groupInfo.isAllowDisplayDeleteInfo;
                    GroupEventBroadcast.sendByTag("GroupChatSettingActivity", msg);
                } else if (iResult == 408) {
                    ToastUtil.showToast(R.string.str_request_timeout);
                } else {
                    ToastUtil.showToast(ToastUtil.getString(R.string.str_kicked_modify_fail_tip,
                            String.valueOf(iResult)));
                }
                break;
            default:
                break;
        }

        // Runs for every modifyType that gets past the two early returns, failures included. The
        // cache therefore takes whatever info the result carried.
        GroupModuleDataCache.update(groupInfo);
        // 群公告变更已通过事件通知, 其余变更刷新群信息
        if (iType != 2) {
            GroupEventBroadcast.broadCastGroupUpdate(pGroupURI);
            GroupEventBroadcast.postChatRoomUpdate(pGroupURI);
        }
    }

    /**
     * Posts the toast to the main looper 10 ms later, so the callbacks can call it from whatever
     * thread delivers them.
     */
    private void toast(final String msg) {
        // 启动Toast，不引用前台UI内容
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msg);
            }
        }, 10);
    }

    /**
     * Same as the String variant, but shows a string resource by id.
     */
    private void toast(final int msgId) {
        // 启动Toast，不引用前台UI内容
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msgId);
            }
        }, 10);
    }

    /**
     * Must be set before modifyGroupAttributeChangeOwner for the leave to happen. The flag is not
     * tied to a group, so it applies to whichever transfer next returns 200.
     */
    public void setIsTransferOrWithdraw(boolean isTransferOrWithdraw) {
        this.isTransferOrWithdraw = isTransferOrWithdraw;
    }

}
