/*
 * A serializable member-change notice (groupInfo, groupUri, notifyType, reqId) for
 * GroupObserver.onGroupMemberChangedNotify.
 */
package com.talletia.softda.sdk.group.bean;


public class GroupMemberChangedNotifyResult implements java.io.Serializable
{
    public GroupInfo groupInfo;
    public String groupUri;
    public int notifyType;
    public String reqId;
}
