package com.talletia.softda.sdk.group.bean;

import java.util.ArrayList;

public class GroupInfo implements java.io.Serializable
{
    public String groupDefaultNameEn;
    public String groupDefaultNameZh;
    public String groupName;
    public String groupOwnerName;
    public String groupOwnerUri;
    public String groupUri;
    public String imgPathQRCode;
    public boolean isAllowAddGroupMemberByOther;
    public boolean isAllowDisplayDeleteInfo;
    public boolean isAllowTransferOwner;
    public boolean isForbidShareQRCode;
    public boolean isValid;
    public int memberLimit;
    public ArrayList<GroupMemberInfo> memberList;
    public String notice;
    public String noticeFilePath;
}
