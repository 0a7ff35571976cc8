/*
 * A serializable group result like the others but without a reqId: groupInfo, groupUri, hadDeal,
 * resultCode and success.
 */
package com.talletia.softda.sdk.group.bean;


public class RequestAddGroupResult implements java.io.Serializable
{
    public GroupInfo groupInfo;
    public String groupUri;
    public boolean hadDeal;
    public int resultCode;
    public boolean success;
}
