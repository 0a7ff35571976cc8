/*
 * Declares the requests a group module must serve: creating and deleting groups, adding and
 * removing members, asking to join, leaving and being welcomed back, reading the bulletin, and
 * changing group name, owner, notice, kick notice, invite permission and QR code setting. Many
 * operations are overloaded, with extra forms that also take a callNumber, an actor id or member
 * details. Methods typed boolean hand a result back to the caller, while void ones return nothing
 * directly.
 */
package com.talletia.softda.sdk_groupmodule.interf;

import com.talletia.softda.sdk.group.bean.GroupMemberInfo;

import java.util.ArrayList;

public interface GroupModuleRequestInterface {

    /**
     * 批量添加群成员
     * @param group_id
     * @param userIds
     * @return
     */
    boolean addGroupMember(String group_id, ArrayList<String> userIds);
    
    /**
     * 添加群成员
     * @param group_id
     * @param userId
     * @return
     */
    boolean addGroupMember(String group_id, String userId);

    /**
     * Overload that carries the member's name, call number and company id along with the user id,
     * in addition to the group id and user id.
     */
    boolean addGroupMember(String group_id, String userId, String name, String callNumber, String companyId);

    /**
     * 查询群公告
     * @param group_id
     */
    void checkGroupBulletin(String group_id);

    /**
     * Two ways to create a group: from a subject string alone, or from a list of GroupMemberInfo
     * entries.
     */
    boolean createGroup(String subject);

    boolean createGroup(ArrayList<GroupMemberInfo> members);

    /**
     * Removal takes both a single targetUserId and a list of GroupMemberInfo for the same group,
     * unlike the single-user overloads below.
     */
    void deleteMembersFromMyPublicGroup(String groupId, String targetUserId, ArrayList<GroupMemberInfo> groupMemberInfos);


    /**
     * 移除群成员
     * @param group_id
     * @param userId
     */
    void deleteOneFromMyPublicGroup(String group_id, String userId);

    /**
     * 移除群成员
     * @param group_id
     * @param userId
     * @param callNumber
     */
    void deleteOneFromMyPublicGroup(String group_id, String userId, String callNumber);

    /**
     * 删除群
     * @param group_id
     */
    void deleteOnePublicGroup(String group_id);

    /**
     * 删除群
     *
     * @param group_id
     * @param callNumber
     */
    void deleteOnePublicGroup(String group_id, String callNumber);


    /**
     * Both getters take only the group id and return nothing; the second is the priority variant
     * of the same lookup.
     */
    void getPublicGroup(String group_id);

    void getPublicGroupHightPriority(String group_id);

    /**
     * 退群
     * @param group_id
     */
    void leavePublicGroup(String group_id);

    /**
     * 退群
     * @param group_id
     * @param actorId
     */
    void leavePublicGroup(String group_id, String actorId);


    /**
     * The name, notice and owner changes return a boolean; the kick-notice change is void and
     * takes an int flag rather than a string.
     */
    boolean modifyGroupAttributeChangeGroupName(String group_id, String subject);

    boolean modifyGroupAttributeChangeGroupName(String group_id, String subject, String callNumber);

    void modifyGroupAttributeChangeKickNotice(String group_id, int kickNotice);

    boolean modifyGroupAttributeChangeNotice(String group_id, String notice, String callNumber);

    boolean modifyGroupAttributeChangeOwner(String group_id, String ownerId);

    boolean modifyGroupAttributeChangeOwner(String group_id, String ownerId, String callNumber);

    boolean modifyGroupAttributeInviteMemberEnable(String groupId, boolean inviteMemberEnable);

    boolean modifyGroupAttributeQrcode(String group_id, boolean qrcode);

    /**
     * Join request carries a free-text reason plus the caller's call number.
     */
    boolean reqJoinGroup(String group_id, String reason, String callNumber);

    void welcomeBackToGroup(String group_id);

}
