/*
 * A serializable result passed to GroupObserver.onGroupBulletinDownLoadResult. It carries one
 * group or a groupList, validGroupUriList, the operator and member uris, and status fields.
 * Nothing is initialized here, so both lists start null.
 */
package com.talletia.softda.sdk.group.bean;

import java.util.List;
import java.util.ArrayList;

public class GroupNotifyResult implements java.io.Serializable
{
    public GroupInfo groupInfo;
    public List<GroupInfo> groupList;
    public String groupUri;
    public boolean hadDeal;
    public String memberUri;
    public int modifyType;
    public int notifyType;
    public String operatorName;
    public String operatorUri;
    public String reqId;
    public int resultCode;
    public boolean success;
    public List<String> validGroupUriList;
}
