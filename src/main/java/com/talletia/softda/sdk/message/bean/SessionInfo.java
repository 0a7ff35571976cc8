package com.talletia.softda.sdk.message.bean;

import java.util.HashMap;
import java.util.ArrayList;

public class SessionInfo implements java.io.Serializable
{
    public String chatRoomUri;
    public HashMap<String, ChatTopMsg> chatTopMsgMap;
    public int chatType;
    public String msgId;
    public ArrayList<String> validTopMsgList;
    public int chatRoomAttribute;
    public int unReadMsgNum;
    /** The chat's newest message (msgId), which the session list shows. */
    public Msg lastMsg;

    /** The chat's pinned messages, for the log. */
    public String testTopMsg()
    {
        return "chatRoomUri=" + chatRoomUri + " validTopMsgList=" + validTopMsgList
                + " chatTopMsgMap=" + (chatTopMsgMap == null ? null : chatTopMsgMap.keySet());
    }
}
