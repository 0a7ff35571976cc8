/*
 * Group operations on a process-wide singleton, split into outgoing requests and incoming
 * notifications. Each public request method logs its arguments, rejects missing ones with
 * SdkException, and forwards them to a JniNative call tagged with a caller-chosen reqId. Outcomes
 * come back through onCallback, which switches on notifyType and copies fields of
 * GroupNotifyResult into a per-operation result bean. That bean goes to the one GroupObserver
 * stored by setObserver, the only mutable state shared by both halves; while it is null, each
 * notification is logged and dropped. getGroupInfoSdkLocal sends a refresh request and then pushes
 * cached members, converted to router beans, to the app's MessageObserver.
 */
package com.talletia.softda.sdk.group;

import android.text.TextUtils;

import cn.com.talletia.router.message.MessageObserver;

import com.talletia.softda.appservice.util.ObserverUtil;
import com.talletia.softda.sdk.exception.SdkException;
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
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupManager {
	private static final String TAG = "GroupManager";

	/**
	 * Single listener for all notification paths. setObserver replaces it and nothing queues
	 * events, so anything that arrives before it is set, or while it is null, is lost.
	 */
	private GroupObserver observer = null;

	/**
	 * volatile is needed by the double-checked locking in getInstance, so another thread cannot
	 * see a reference to a partly constructed instance.
	 */
	private volatile static GroupManager instance = null;

	private GroupManager() {
	}

	/**
	 * The unsynchronized first check skips the lock once the instance exists. The second check
	 * inside the lock stops two threads that both saw null from each creating a manager.
	 */
	public static GroupManager getInstance() {
		if (instance == null) {
			synchronized (GroupManager.class) {
				if (instance == null) {
					instance = new GroupManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Passing null switches off delivery; later notifications only produce an error log.
	 */
	public void setObserver(GroupObserver observer) {
		SdkLog.i(TAG, "setObserver observer[" + observer + "]");
		this.observer = observer;
	}

	public void createGroup(String reqId, String groupName, String userName, ArrayList<GroupMemberInfo> memberInfos) throws SdkException {
		// User and group names are masked by StringUtils.shieldWithStar before logging; the member
		// list is logged as is.
		SdkLog.i(TAG, "createGroup reqId[" + reqId + "] userName[" + StringUtils.shieldWithStar(userName) + "] groupName["
				+ StringUtils.shieldWithStar(groupName) + "] memberInfos[" + memberInfos + "]");
		// Checks run in this order, so a call with a null list and an empty reqId reports the
		// list. groupName and userName are only checked for null: empty strings pass, and so does
		// an empty member list.
		if (memberInfos == null) {
			throw new SdkException("member list is null");
		}
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is null");
		}
		if (groupName == null) {
			throw new SdkException("groupName is null");
		}
		if (userName == null) {
			throw new SdkException("userName is null");
		}
		if (memberInfos == null) {
			throw new SdkException("memberInfos is null");
		}
		// onCallback routes notifyType 2 to onCreateGroupCallback, which copies reqId into its
		// result so the caller can match the reply to this request.
		JniNative.jniCreateGroup(reqId, groupName, userName, memberInfos);
	}

	/**
	 * Unlike the list variant, reqId is not validated here, so a null or empty reqId is forwarded
	 * to the native call.
	 */
	public void addGroupMember(String reqId, String groupUri, GroupMemberInfo groupMemberInfo) throws SdkException {
		SdkLog.i(TAG, "addGroupMember reqId[" + reqId + "] groupUri[" + groupUri + "] groupMemberInfo[" + groupMemberInfo + "]");
		if (groupMemberInfo == null) {
			throw new SdkException("group member info is null");
		}
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("groupUri is empty");
		}
		JniNative.jniAddGroupMember(reqId, groupUri, groupMemberInfo);
	}

	public void addGroupMembers(String reqId, String groupUri, ArrayList<GroupMemberInfo> groupMemberInfos) throws SdkException {
		SdkLog.i(TAG, "addGroupMembers reqId[" + reqId + "] groupUri[" + groupUri + "] groupMemberInfos[" + groupMemberInfos + "]");
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("group rui is empty");
		}
		// A null list and an empty list are rejected alike, whereas createGroup accepts an empty
		// member list.
		if (groupMemberInfos == null || groupMemberInfos.isEmpty()) {
			throw new SdkException("group member list is empty");
		}
		JniNative.jniAddGroupMembers(reqId, groupUri, groupMemberInfos);
	}

	public void removeGroupMember(String reqId, String groupUri, String memberUri) throws SdkException {
		SdkLog.i(TAG, "removeGroupMember reqId[" + reqId + "] groupUri[" + groupUri + "] memberUri[" + memberUri + "]");
		// All three identifiers must be non-empty before the native call is made.
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("group rui is empty");
		}
		if (StringUtils.isEmpty(memberUri)) {
			throw new SdkException("memberUri is empty");
		}
		JniNative.jniRemoveGroupMember(reqId, groupUri, memberUri);
	}

	public void removeGroupMembers(String reqId, String groupUri, ArrayList<String> membersUri) throws SdkException {
		SdkLog.i(TAG, "removeGroupMembers reqId[" + reqId + "] groupUri[" + groupUri + "] membersUri[" + membersUri + "]");
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("group rui is empty");
		}
		// A list holding only empty URIs passes, because only the list itself is checked.
		if (membersUri == null || membersUri.isEmpty()) {
			throw new SdkException("group member uri list is empty");
		}
		JniNative.jniRemoveGroupMembers(reqId, groupUri, membersUri);
	}

	/**
	 * modifyType is forwarded along with both value arguments, intValue and stringValue. This
	 * layer does not decide which of the two the native side uses.
	 */
	public void modifyGroupAttribute(String reqId, String groupUri, int modifyType, int intValue, String stringValue) throws SdkException {
		SdkLog.i(TAG, "modifyGroupAttribute reqId[" + reqId + "] groupUri[" + groupUri + "] type[" + modifyType + "] intVal[" + intValue + "] strVal[" + stringValue + "]");
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("group uri is empty");
		}

		// Null becomes an empty string, so the native call always receives a non-null string
		// argument.
		if (stringValue == null) {
			stringValue = "";
		}

		JniNative.jniModifyGroupAttributes(reqId, groupUri, modifyType, intValue, stringValue);
	}

	/**
	 * Only operateInfo is validated; reqId goes to jniModifyGroupAttributesNew unchecked.
	 */
	public void modifyGroupAttribute(String reqId, GroupAttributeOperateInfo operateInfo) throws SdkException {
		SdkLog.i(TAG, "modifyGroupAttribute reqId[" + reqId + "]info=" + operateInfo);
		if (operateInfo == null) {
			throw new SdkException("info is empty");
		}
		JniNative.jniModifyGroupAttributesNew(reqId, operateInfo);
	}

	public void checkGroupBulletin(String reqId, String groupUri) throws SdkException {
		SdkLog.i(TAG, "checkGroupBulletin reqId[" + reqId + "groupUri=" + groupUri);
		// Uses Android's TextUtils.isEmpty rather than StringUtils; both reject null and "" here.
		if (TextUtils.isEmpty(groupUri)) {
			throw new SdkException("groupUri is empty");
		}
		JniNative.jniCheckPublicGroupBulletin(reqId, groupUri);
	}

	public void leaveGroup(String reqId, String groupUri) throws SdkException {
		SdkLog.i(TAG, "leaveGroup reqId[" + reqId + "] groupUri[" + groupUri + "]");
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("group uri is empty");
		}
		JniNative.jniLeaveGroup(reqId, groupUri);
	}

	public void delGroup(String reqId, String groupUri) throws SdkException {
		SdkLog.i(TAG, "delGroup reqId[" + reqId + "] groupUri[" + groupUri + "]");
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("group uri is empty");
		}
		JniNative.jniDelGroup(reqId, groupUri);
	}

	/**
	 * Validation runs before logging, so a rejected call leaves no log line.
	 */
	public void updateGroupInfo(String reqId, String groupUri, int getType, int groupType) throws SdkException {
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("groupUri is empty");
		}
		SdkLog.i(TAG, "updateGroupInfo reqId[" + reqId + "] groupUri[" + groupUri + "] getType[" + getType + "] groupType[" + groupType + "]");
		// getType and groupType reach jniCheckRoster in its 4th and 6th positions. The literal 1
		// and the empty string are passed unchanged in the other slots.
		JniNative.jniCheckRoster(reqId, 1, groupUri, getType, "", groupType);
	}

	public void requestToJoinPublicGroup(String reqId, String groupUri, String requestUri, String requestName) throws SdkException {
		SdkLog.i(TAG, "requestToJoinPublicGroup reqId[" + reqId + "] groupUri[" + groupUri + "] shareUserUri[" + requestUri + "] shareUserName[" + requestName + "]");
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("groupUri is empty");
		}
		if (StringUtils.isEmpty(requestUri)) {
			throw new SdkException("shareUserUri is empty");
		}
		// A missing requester name is sent as an empty string, while an empty requester URI is an
		// error.
		if (requestName == null) {
			requestName = "";
		}
		JniNative.jniRequestToJoinPublicGroup(reqId, groupUri, requestUri, requestName);
	}

	public void welcomeBackToGroup(String reqId, String groupUri, int groupType) throws SdkException {
		SdkLog.i(TAG, "welcomeBackToGroup reqId[" + reqId + "] groupUri[" + groupUri + "] groupType[" + groupType + "]");
		if (StringUtils.isEmpty(groupUri)) {
			throw new SdkException("groupUri is empty");
		}
		// The native signature takes groupType before groupUri, the reverse of this method's
		// parameter order.
		JniNative.jniWelcomeBackToGroup(reqId, groupType, groupUri);
	}

	// group notify callback
	public void onCallback(GroupNotifyResult groupNotifyResult) {
		// The result is logged before the null check, so a null notification still leaves a log
		// line.
		SdkLog.i(TAG, "onCallback result[" + groupNotifyResult + "]");
		if (groupNotifyResult == null) {
			return;
		}
		// Codes 0 to 12 and 14 to 16 have handlers; 13 and any other value reach default and are
		// only logged. Case 15 passes on just groupInfo, and case 16 passes on the whole result.
		switch (groupNotifyResult.notifyType) {
		case 0:
			// 群组列表
			onGroupListArrivedNotify(groupNotifyResult);
			break;
		case 1:
			// 群组信息通知
			onGroupInfoArrivedNotify(groupNotifyResult);
			break;
		case 2:
			// 创建群组
			onCreateGroupCallback(groupNotifyResult);
			break;
		case 3:
			// 添加群成员
			onAddGroupMemberCallback(groupNotifyResult);
			break;
		case 4:
			// 移除群成员
			onGroupMemberRemovedCallback(groupNotifyResult);
			break;
		case 5:
			// 修改群属性回调
			onModifyGroupAttributeCallback(groupNotifyResult);
			break;
		case 6:
			// 修改群属性通知
			onModifyGroupAttributeNotify(groupNotifyResult);
			break;
		case 7:
			// 离开群组回调
			onLeaveGroupCallback(groupNotifyResult);
			break;
		case 8:
			// 删除群组回调
			onDelGroupCallback(groupNotifyResult);
			break;
		case 9:
			onRequestAddGroup(groupNotifyResult);
			break;
		case 10: // 离开群组/群解散，本端无respon
			onGroupMemberRemovedNotify(groupNotifyResult);
			break;
		case 11:
			// 删除个人群组（群解散）
			onGroupDisolvedNotify(groupNotifyResult);
			break;
		case 12:
			onAddedToGroupNotify(groupNotifyResult);
			break;
		case 14:
			onCreateGroupSyncNotify(groupNotifyResult);
			break;
		case 15:
			onGroupLogoArrivedNotify(groupNotifyResult.groupInfo);
			break;
		case 16:
			onGroupBulletinDownLoadResult(groupNotifyResult);
			break;
		default:
			SdkLog.e(TAG, "notify type unknown");
			break;
		}
	}

	/**
	 * Public entry that bypasses onCallback: the member-change result is handed to the observer
	 * without conversion.
	 */
	public void onGroupMemberChangedNotify(GroupMemberChangedNotifyResult notifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onGroupMemberChangedNotify observer is null notify failed.");
			return;
		}
		SdkLog.i(TAG, "onGroupMemberChangedNotify result[" + notifyResult + "]");
		observer.onGroupMemberChangedNotify(notifyResult);
	}

	// create group callback
	private void onCreateGroupCallback(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onCreateGroupCallback observer is null notify failed.");
			return;
		}
		// Six fields are copied; fields not used by the create path, such as memberUri or
		// operatorUri, are left at the bean's defaults.
		CreateGroupResult createGroupResult = new CreateGroupResult();
		createGroupResult.groupUri = groupNotifyResult.groupUri;
		createGroupResult.groupInfo = groupNotifyResult.groupInfo;
		createGroupResult.resultCode = groupNotifyResult.resultCode;
		createGroupResult.reqId = groupNotifyResult.reqId;
		createGroupResult.success = groupNotifyResult.success;
		createGroupResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onCreateGroupCallback ret[" + groupNotifyResult + "]");
		observer.onCreateGroupCallback(createGroupResult);
	}

	// add group member callback
	private void onAddGroupMemberCallback(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onCreateGroupCallback observer is null notify failed.");
			return;
		}
		AddGroupMemberResult addGroupMemberResult = new AddGroupMemberResult();
		addGroupMemberResult.groupUri = groupNotifyResult.groupUri;
		addGroupMemberResult.groupInfo = groupNotifyResult.groupInfo;
		// Among the callbacks, only this one carries memberUri, so the observer can tell which
		// member the add result concerns.
		addGroupMemberResult.memberUri = groupNotifyResult.memberUri;
		addGroupMemberResult.resultCode = groupNotifyResult.resultCode;
		addGroupMemberResult.reqId = groupNotifyResult.reqId;
		addGroupMemberResult.success = groupNotifyResult.success;
		addGroupMemberResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onAddGroupMemberCallback ret[" + addGroupMemberResult + "]");
		observer.onAddGroupMemberCallback(addGroupMemberResult);
	}

	// 自己接收被添加到群的通知
	private void onAddedToGroupNotify(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onAddedToGroupNotify observer is null notify failed.");
			return;
		}
		// Same copy pattern as the create callback, but delivered through the observer's
		// onAddedToGroupNotify.
		AddedToGroupResult addedToGroupResult = new AddedToGroupResult();
		addedToGroupResult.groupUri = groupNotifyResult.groupUri;
		addedToGroupResult.groupInfo = groupNotifyResult.groupInfo;
		addedToGroupResult.resultCode = groupNotifyResult.resultCode;
		addedToGroupResult.reqId = groupNotifyResult.reqId;
		addedToGroupResult.success = groupNotifyResult.success;
		addedToGroupResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onAddedToGroupNotify ret[" + addedToGroupResult + "]");
		observer.onAddedToGroupNotify(addedToGroupResult);
	}

	// delete group callback
	private void onDelGroupCallback(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onDelGroupCallback observer is null notify failed.");
			return;
		}

		// reqId is copied so the observer can match this result to the delGroup call that sent the
		// same id.
		DelGroupResult delGroupResult = new DelGroupResult();
		delGroupResult.groupUri = groupNotifyResult.groupUri;
		delGroupResult.groupInfo = groupNotifyResult.groupInfo;
		delGroupResult.resultCode = groupNotifyResult.resultCode;
		delGroupResult.reqId = groupNotifyResult.reqId;
		delGroupResult.success = groupNotifyResult.success;
		delGroupResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onDelGroupCallback ret[" + delGroupResult + "]");
		observer.onDelGroupCallback(delGroupResult);
	}

	// leave group callback
	private void onLeaveGroupCallback(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onLeaveGroupCallback observer is null notify failed.");
			return;
		}

		// Mirrors onDelGroupCallback field for field; only the bean type and observer method
		// differ.
		LeaveGroupResult leaveGroupResult = new LeaveGroupResult();
		leaveGroupResult.groupUri = groupNotifyResult.groupUri;
		leaveGroupResult.groupInfo = groupNotifyResult.groupInfo;
		leaveGroupResult.resultCode = groupNotifyResult.resultCode;
		leaveGroupResult.reqId = groupNotifyResult.reqId;
		leaveGroupResult.success = groupNotifyResult.success;
		leaveGroupResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onLeaveGroupCallback ret[" + leaveGroupResult + "]");
		observer.onLeaveGroupCallback(leaveGroupResult);
	}

	// modify group attribute callback
	private void onModifyGroupAttributeCallback(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onModifyGroupAttributeCallback observer is null notify failed.");
			return;
		}

		// modifyType is copied so the observer can tell which attribute the result refers to.
		ModifyGroupAttributeResult modifyGroupAttributeResult = new ModifyGroupAttributeResult();
		modifyGroupAttributeResult.groupUri = groupNotifyResult.groupUri;
		modifyGroupAttributeResult.groupInfo = groupNotifyResult.groupInfo;
		modifyGroupAttributeResult.resultCode = groupNotifyResult.resultCode;
		modifyGroupAttributeResult.modifyType = groupNotifyResult.modifyType;
		modifyGroupAttributeResult.groupInfo = groupNotifyResult.groupInfo;
		modifyGroupAttributeResult.reqId = groupNotifyResult.reqId;
		modifyGroupAttributeResult.success = groupNotifyResult.success;
		modifyGroupAttributeResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onModifyGroupAttributeCallback ret[" + modifyGroupAttributeResult + "]");
		observer.onModifyGroupAttributeCallback(modifyGroupAttributeResult);
	}

	// modify group attribute notify
	private void onModifyGroupAttributeNotify(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onModifyGroupAttributeNotify observer is null notify failed.");
			return;
		}

		// The notify variant copies operatorUri and operatorName but not reqId. A change made
		// elsewhere therefore reaches the observer with a default reqId and the identity of
		// whoever made it.
		ModifyGroupAttributeResult modifyGroupAttributeResult = new ModifyGroupAttributeResult();
		modifyGroupAttributeResult.groupUri = groupNotifyResult.groupUri;
		modifyGroupAttributeResult.groupInfo = groupNotifyResult.groupInfo;
		modifyGroupAttributeResult.resultCode = groupNotifyResult.resultCode;
		modifyGroupAttributeResult.modifyType = groupNotifyResult.modifyType;
		modifyGroupAttributeResult.groupInfo = groupNotifyResult.groupInfo;
		modifyGroupAttributeResult.operatorUri = groupNotifyResult.operatorUri;
		modifyGroupAttributeResult.operatorName = groupNotifyResult.operatorName;
		modifyGroupAttributeResult.success = groupNotifyResult.success;
		modifyGroupAttributeResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onModifyGroupAttributeNotify ret[" + modifyGroupAttributeResult + "]");
		observer.onModifyGroupAttributeNotify(modifyGroupAttributeResult);
	}

	// group member removed callback
	private void onGroupMemberRemovedCallback(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onGroupMemberRemovedCallback observer is null notify failed.");
			return;
		}

		GroupMemberRemovedResult groupMemberRemovedResult = new GroupMemberRemovedResult();
		groupMemberRemovedResult.reqId = groupNotifyResult.reqId;
		groupMemberRemovedResult.groupUri = groupNotifyResult.groupUri;
		groupMemberRemovedResult.groupInfo = groupNotifyResult.groupInfo;
		groupMemberRemovedResult.resultCode = groupNotifyResult.resultCode;
		// The removed member's URI arrives as memberUri and is exposed as targetUri on the result
		// bean.
		groupMemberRemovedResult.targetUri = groupNotifyResult.memberUri;
		groupMemberRemovedResult.success = groupNotifyResult.success;
		groupMemberRemovedResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onGroupMemberRemovedCallback ret[" + groupMemberRemovedResult + "]");
		observer.onGroupMemberRemovedCallback(groupMemberRemovedResult);
	}

	private void onGroupMemberRemovedNotify(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onGroupMemberRemovedNotify observer is null notify failed.");
			return;
		}

		// Unlike the callback above, targetUri is not filled, so observers of this path see only
		// the group.
		GroupMemberRemovedResult groupMemberRemovedResult = new GroupMemberRemovedResult();
		groupMemberRemovedResult.reqId = groupNotifyResult.reqId;
		groupMemberRemovedResult.groupUri = groupNotifyResult.groupUri;
		groupMemberRemovedResult.groupInfo = groupNotifyResult.groupInfo;
		groupMemberRemovedResult.resultCode = groupNotifyResult.resultCode;
		groupMemberRemovedResult.success = groupNotifyResult.success;
		groupMemberRemovedResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onGroupMemberRemovedNotify ret[" + groupMemberRemovedResult + "]");
		observer.onGroupMemberRemovedNotify(groupMemberRemovedResult);
	}

	// request add group notify
	private void onRequestAddGroup(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onRequestAddGroup observer is null notify failed.");
			return;
		}
		SdkLog.i(TAG, "onRequestAddGroup resultCode[" + groupNotifyResult.resultCode + "] groupUri[" + groupNotifyResult.groupUri + "]");
		// reqId is not copied here, so observers can key this event only by groupUri.
		RequestAddGroupResult requestAddGroupResult = new RequestAddGroupResult();
		requestAddGroupResult.resultCode = groupNotifyResult.resultCode;
		requestAddGroupResult.groupUri = groupNotifyResult.groupUri;
		requestAddGroupResult.groupInfo = groupNotifyResult.groupInfo;
		requestAddGroupResult.success = groupNotifyResult.success;
		requestAddGroupResult.hadDeal = groupNotifyResult.hadDeal;
		observer.onRequestAddGroup(requestAddGroupResult);
	}

	// group disolved notify
	private void onGroupDisolvedNotify(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onGroupDisolvedNotify observer is null notify failed.");
			return;
		}

		// Dissolution reuses GroupMemberRemovedResult with the same fields as the member-removed
		// notify. Only the observer method separates the two events.
		GroupMemberRemovedResult groupMemberRemovedResult = new GroupMemberRemovedResult();
		groupMemberRemovedResult.reqId = groupNotifyResult.reqId;
		groupMemberRemovedResult.groupUri = groupNotifyResult.groupUri;
		groupMemberRemovedResult.groupInfo = groupNotifyResult.groupInfo;
		groupMemberRemovedResult.resultCode = groupNotifyResult.resultCode;
		groupMemberRemovedResult.success = groupNotifyResult.success;
		groupMemberRemovedResult.hadDeal = groupNotifyResult.hadDeal;
		SdkLog.i(TAG, "onGroupDisolvedNotify ret[" + groupMemberRemovedResult + "]");
		observer.onGroupDisolvedNotify(groupMemberRemovedResult);
	}

	// get group list arrived
	private void onGroupListArrivedNotify(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onGroupListArrivedNotify observer is null notify failed.");
			return;
		}
		SdkLog.i(TAG, "onGroupListArrivedNotify");
		// Both lists are passed through as received, without wrapping or null checks.
		observer.onGroupListArrivedNotify(groupNotifyResult.groupList, groupNotifyResult.validGroupUriList);
	}

	// get create group sync notify
	private void onCreateGroupSyncNotify(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onCreateGroupSyncNotify observer is null notify failed.");
			return;
		}
		SdkLog.i(TAG, "onCreateGroupSyncNotify");
		// Only groupUri and groupInfo are handed on; the result code and flags are not passed for
		// this event.
		observer.onCreateGroupSyncNotify(groupNotifyResult.groupUri, groupNotifyResult.groupInfo);
	}

	// get single group info(get single group info OR get err response)
	private void onGroupInfoArrivedNotify(GroupNotifyResult groupNotifyResult) {
		if (observer == null) {
			SdkLog.e(TAG, "onGroupInfoArrivedNotify observer is null notify failed.");
			return;
		}
		SdkLog.i(TAG, "onGroupInfoArrivedNotify GroupNotifyResult[" + groupNotifyResult + "]");
		// This bean gets reqId, groupUri, resultCode and groupInfo but no success or hadDeal flag.
		// Because error responses come through here too, resultCode is what observers check.
		GroupInfoArrivedResult groupInfoArrivedResult = new GroupInfoArrivedResult();
		groupInfoArrivedResult.reqId = groupNotifyResult.reqId;
		groupInfoArrivedResult.groupUri = groupNotifyResult.groupUri;
		groupInfoArrivedResult.resultCode = groupNotifyResult.resultCode;
		groupInfoArrivedResult.groupInfo = groupNotifyResult.groupInfo;
		SdkLog.i(TAG, "onGroupInfoArrivedNotify GroupInfoArrivedResult[" + groupInfoArrivedResult + "]");
		observer.onGroupInfoArrivedNotify(groupInfoArrivedResult);
	}

	// get group logo arrived
	private void onGroupLogoArrivedNotify(GroupInfo groupInfo) {
		// Reading the field once into a local means the null check and the call use the same
		// observer, even if setObserver runs in between.
		GroupObserver observer = this.observer;
		if (observer == null) {
			SdkLog.e(TAG, "onGroupLogoArrivedNotify observer is null notify failed.");
			return;
		}

		observer.onGroupLogoArrivedNotify(groupInfo);
	}

	private void onGroupBulletinDownLoadResult(GroupNotifyResult groupNotifyResult) {
		GroupObserver observer = this.observer;
		if (observer == null) {
			SdkLog.e(TAG, "onGroupLogoArrivedNotify observer is null notify failed.");
			return;
		}

		// Hands over the raw GroupNotifyResult instead of building a dedicated bean.
		observer.onGroupBulletinDownLoadResult(groupNotifyResult);

	}

	/**
	 * Converts SDK member beans into router message beans. Members with an empty uri are skipped,
	 * so the output can be shorter than the input, and a null input list throws. The capacity is
	 * preset to the input size.
	 */
	private List<cn.com.talletia.router.message.bean.GroupMemberInfo> GroupMemberInfo2GroupMemberInfo(ArrayList<com.talletia.softda.sdk.group.bean.GroupMemberInfo> groupMemberInfos) {
		List<cn.com.talletia.router.message.bean.GroupMemberInfo> listMembers = new ArrayList<>(groupMemberInfos.size());
		for (com.talletia.softda.sdk.group.bean.GroupMemberInfo splitMember : groupMemberInfos) {
			// The lock on the source list is taken once per element, around each conversion, not
			// around the whole iteration.
			synchronized (groupMemberInfos) {
				if (TextUtils.isEmpty(splitMember.uri)) {
					continue;
				}
				cn.com.talletia.router.message.bean.GroupMemberInfo newMember = new cn.com.talletia.router.message.bean.GroupMemberInfo();
				// The member id is always derived from the URI, independent of any name fields.
				newMember.memberId = SystemUtil.getUsernameFromUriNumber(splitMember.uri);

				//匹配名称
				if (TextUtils.isEmpty(splitMember.name)){
					String memberName = GroupModuleNameUtil.getChNameForGroup(splitMember);
					if (TextUtils.isEmpty(memberName)){
						memberName = SystemUtil.getUsernameFromUriNumber(splitMember.uri);
					}
					newMember.memberName = memberName;
				}else{
					newMember.memberName = splitMember.name;
				}

				//英文名字
				if (TextUtils.isEmpty(splitMember.enName)){
					String celName = GroupModuleNameUtil.getEnNameForGroup(splitMember);
					if (TextUtils.isEmpty(celName)){
						celName = newMember.memberName;
					}
					newMember.memberNameEn = celName;
				}else{
					newMember.memberNameEn = splitMember.enName;
				}

				listMembers.add(newMember);
			}
		}
		return listMembers;
	}

	/**
	 * The refresh is sent first with getType 1 and groupType 0, and an empty groupUri throws
	 * before the cache is touched. The cache is read right after the request is sent, without
	 * waiting for its reply through onCallback.
	 */
	public void getGroupInfoSdkLocal(String reqId, String groupUri) throws SdkException {
		//更新一下
		GroupManager.getInstance().updateGroupInfo(reqId,groupUri,1,0);


		// May be null when the cache has no list for this group; the check below covers that case.
		ArrayList<com.talletia.softda.sdk.group.bean.GroupMemberInfo> groupMemberInfo = GroupModuleDataCache.getMemberList(groupUri);

		MessageObserver messageObserver = ObserverUtil.getInstance().getMsgObserver();
		// Nothing is delivered when no message observer is registered or no cached list exists.
		if (messageObserver != null && groupMemberInfo != null){
			List<cn.com.talletia.router.message.bean.GroupMemberInfo> listMembers = GroupMemberInfo2GroupMemberInfo(groupMemberInfo);
			// A converted list that is empty, because the cache was empty or every cached member
			// lacked a uri, is not pushed.
			if (listMembers != null && listMembers.size() > 0){
				messageObserver.onGroupMemberInfo(groupUri,listMembers);
			}
		}
	}
}
