/*
 * Serializable brief of one conference call and the element type of the lists and maps in the
 * notify holders. Members come as ConfCallMemberBriefInfo, and the creator's name and department
 * come as CmdSenderName.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;

public class ConfCallBriefInfo implements java.io.Serializable
{
    /** allowModify of a meeting that may not be changed. */
    public static final String ALLOW_NOT_MODIFY = "0";
    /**
     * Kept as a string so it can be compared with ALLOW_NOT_MODIFY, "0"; compare with equals, not
     * ==.
     */
    public String allowModify;
    public int bookDuration;
    public String callID;
    public String chatRoomUri;
    public String confID;
    public String confName;
    public String confPassword;
    public String confUri;
    public HashMap<String,String> connectedMemberMap;
    public String creatTime;
    public CmdSenderName createrDeptName;
    public CmdSenderName createrName;
    public String createrUri;
    public String endTime;
    public ArrayList<ConfCallMemberBriefInfo> memberInfoList;
    public int notifyTime;
    public String reservStatus;
}
