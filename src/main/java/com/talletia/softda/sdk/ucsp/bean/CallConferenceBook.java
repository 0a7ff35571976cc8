/*
 * Serializable holder of a conference's booking data: text ids, names with En-suffixed twins,
 * times as strings and a list of CallONEMemberInfo. It has no methods, so nothing here keeps
 * memberCount equal to the size of memberList.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

public class CallConferenceBook implements java.io.Serializable
{
    public String callID;
    public String chairManDeptName;
    public String chairManDeptNameEn;
    public String chairManID;
    public String chairManName;
    public String chairManNameEn;
    public String chatName;
    public String chatUri;
    public String confID;
    public String confUri;
    public String conferenceName;
    public String conferencePassword;
    public String createrDeptName;
    public String createrDeptNameEn;
    public String createrID;
    public String createrName;
    public String createrNameEn;
    public int duration;
    /**
     * Start and end times are plain strings, and duration is an int beside them; nothing here
     * parses or cross-checks the three.
     */
    public String endTime;
    public int enterDetailType;
    public int mediaType;
    public int memberChange;
    public int memberCount;
    public ArrayList<CallONEMemberInfo> memberList;
    public int notifyTime;
    public String startTime;
    public int startTimeChange;
    /** Minutes by which the conference is prolonged. */
    public int prolongTime;
}
