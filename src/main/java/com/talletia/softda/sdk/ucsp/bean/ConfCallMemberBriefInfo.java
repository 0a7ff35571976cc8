/*
 * One member of a ConfCallBriefInfo: an id string and two CmdSenderName names.
 */
package com.talletia.softda.sdk.ucsp.bean;


public class ConfCallMemberBriefInfo implements java.io.Serializable
{
    public CmdSenderName memberDeptName;
    public String memberIdMsg;
    public CmdSenderName memberName;
}
