/*
 * A callback interface for group events, with one method per kind of event. Most methods take one
 * of the group result beans, and some beans serve several methods. GroupMemberRemovedResult
 * reaches onGroupMemberRemovedCallback, onGroupMemberRemovedNotify and onGroupDisolvedNotify, and
 * ModifyGroupAttributeResult reaches both modify-attribute methods. Three methods take plain
 * values instead: two lists (onGroupListArrivedNotify), a lone GroupInfo
 * (onGroupLogoArrivedNotify), and a groupUri with a GroupInfo (onCreateGroupSyncNotify).
 */
package com.talletia.softda.sdk.group.observer;

import com.talletia.softda.sdk.group.bean.AddGroupMemberResult;
import com.talletia.softda.sdk.group.bean.AddedToGroupResult;
import com.talletia.softda.sdk.group.bean.CreateGroupResult;
import com.talletia.softda.sdk.group.bean.DelGroupResult;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupInfoArrivedResult;
import com.talletia.softda.sdk.group.bean.GroupMemberChangedNotifyResult;
import com.talletia.softda.sdk.group.bean.GroupMemberRemovedResult;
import com.talletia.softda.sdk.group.bean.GroupNotifyResult;
import com.talletia.softda.sdk.group.bean.LeaveGroupResult;
import com.talletia.softda.sdk.group.bean.ModifyGroupAttributeResult;
import com.talletia.softda.sdk.group.bean.RequestAddGroupResult;
import java.util.List;


public interface GroupObserver
{
    void onRequestAddGroup(RequestAddGroupResult result);

    void onCreateGroupCallback(CreateGroupResult result);

    void onAddGroupMemberCallback(AddGroupMemberResult result);

    void onAddedToGroupNotify(AddedToGroupResult result);

    void onDelGroupCallback(DelGroupResult result);

    void onLeaveGroupCallback(LeaveGroupResult result);

    void onModifyGroupAttributeCallback(ModifyGroupAttributeResult result);

    void onGroupMemberRemovedCallback(GroupMemberRemovedResult result);

    void onGroupMemberRemovedNotify(GroupMemberRemovedResult result);

    /**
     * groupList and arrayId come as two separate lists, and nothing in this interface ties their
     * lengths or order together.
     */
    void onGroupListArrivedNotify(List<GroupInfo> groupList, List<String> arrayId);

    void onGroupLogoArrivedNotify(GroupInfo groupInfo);

    void onCreateGroupSyncNotify(String groupUri, GroupInfo groupInfo);

    void onGroupInfoArrivedNotify(GroupInfoArrivedResult result);

    void onGroupMemberChangedNotify(GroupMemberChangedNotifyResult result);

    void onModifyGroupAttributeNotify(ModifyGroupAttributeResult result);

    void onGroupBulletinDownLoadResult(GroupNotifyResult result);


    void onGroupDisolvedNotify(GroupMemberRemovedResult result);
}
