/*
 * Public, mutable fields with no logic, serializable through java.io.Serializable. An instance is
 * what UcspCallObserver.onCallCapabilityReq receives, and it nests a CallServerInfo and a list of
 * member strings.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

public class CallCapabilityReqPara implements java.io.Serializable
{
    public int aReqType;
    public CallServerInfo callServerInfo;
    public String chatRoomUri;
    public String confName;
    public String confUri;
    public boolean isAll;
    public boolean isEndCall;
    public boolean isServerMediaEncry;
    public String loginUri;
    public int mediaType;
    public ArrayList<String> memberList;
    public String myName;
    public String remoteNumber;
    public String reqId;
}
