package com.talletia.softda.sdk.ps.bean;

import com.talletia.softda.sdk.group.bean.GroupMemberInfo;

import java.util.ArrayList;

public class RosterSearchResult implements java.io.Serializable
{
    public int hitType;
    public ArrayList<GroupMemberInfo> memberList;
    public String name;
    public String nameEn;
    public String uri;
    public ArrayList<String> validDisplayMemberNames;
}
