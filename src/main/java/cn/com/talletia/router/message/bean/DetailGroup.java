package cn.com.talletia.router.message.bean;

import java.util.List;

/**
 * A group chat matched by a search.
 */
public class DetailGroup {
    private String groupUri;
    private String groupName;
    /** 1 when the search hit a member of the group, 0 otherwise */
    private int isHitGroupMember;
    public List<GroupMemberInfo> groupMemberList;

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isHitGroupMember() {
        return isHitGroupMember == 1;
    }

    public void setIsHitGroupMember(int isHitGroupMember) {
        this.isHitGroupMember = isHitGroupMember;
    }
}
