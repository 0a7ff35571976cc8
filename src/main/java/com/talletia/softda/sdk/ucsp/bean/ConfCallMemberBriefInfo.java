package com.talletia.softda.sdk.ucsp.bean;


public class ConfCallMemberBriefInfo implements java.io.Serializable
{
    public String memberDeptName;
    public String memberIdMsg;
    public String memberName;
}
