package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class GetMsgsResult implements java.io.Serializable
{
    public String chatRoomUri;
    public ArrayList<Msg> msgList;
    public String reqId;
    public int resultCode;
    public SessionInfo sessionInfo;
    /** 1 when the room holds messages older than those of msgList. */
    public int hasBeforeMsg;
}
