/*
 * A serializable removal outcome naming targetUri. GroupObserver passes it to three methods,
 * onGroupDisolvedNotify among them.
 */
package com.talletia.softda.sdk.group.bean;


public class GroupMemberRemovedResult implements java.io.Serializable
{
    public GroupInfo groupInfo;
    public String groupUri;
    public boolean hadDeal;
    public String reqId;
    public int resultCode;
    public boolean success;
    public String targetUri;
}
