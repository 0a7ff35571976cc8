/*
 * Serializable state of one call, carried inside CallEventNotifyPara. It holds ids and uris, int
 * codes for direction, mode, step, type and media, times as strings, several member lists, and a
 * map of CallConfMemberInfo keyed by string.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;

public class CallModel implements java.io.Serializable
{
    public int callDirection;
    public String callID;
    public int callMode;
    public int callStep;
    public int callType;
    public String callee;
    public String chatRoomUri;
    public String confName;
    public String confUri;
    public String createrUri;
    public ArrayList<String> curMemberList;
    public int displayStatus;
    public int endReason;
    public String endTime;
    public int extendEndReason;
    public String inviterUri;
    public boolean isCallOwner;
    public boolean isHasSecondaryVideo;
    public boolean isNeedToCloudMeetingServer;
    public int mediaType;
    public int memberCountWhenInvite;
    /**
     * This map and the member lists above are separate fields, so keeping them in step is up to
     * whoever fills them; any of them may be null.
     */
    public HashMap<String, CallConfMemberInfo> memberInfo;
    public ArrayList<String> memberListManager;
    public ArrayList<String> memberListTalking;
    public String ownerUri;
    public boolean selfMic;
    public int selfVolume;
    public String serverCallId;
    public String startTime;
    public int vt100LoginResultCode;
    /** Whether this user ended the call. */
    public boolean endBySelf;
    public CmdSenderName createrName;
}
