/*
 * Serializable group info with groupUri, reqId and resultCode, for
 * GroupObserver.onGroupInfoArrivedNotify.
 */
package com.talletia.softda.sdk.group.bean;


public class GroupInfoArrivedResult implements java.io.Serializable
{
    public GroupInfo groupInfo;
    public String groupUri;
    public String reqId;
    public int resultCode;
}
