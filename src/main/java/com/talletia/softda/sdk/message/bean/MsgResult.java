/*
 * Result bundle that many MsgObserver callbacks receive; besides a single msg and sessionInfo it
 * has String-keyed maps of Msg and per-chat info, so one instance can carry changes to several
 * messages or chats at once.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.HashMap;
import java.util.Map;

public class MsgResult implements java.io.Serializable
{
    public HashMap<String, ChatRoomMsgUpdateInfo> chatRoomMsgUpdateInfoHashMap;
    public Msg msg;
    public HashMap<String, ChatRoomMsgNotifyInfo> multiChatRoomMsgs;
    public HashMap<String, Msg> multiMsgs;
    public HashMap<String,Msg> multiUpdateMsgs;
    public String reqId;
    public int resultCode;
    public SessionInfo sessionInfo;
    public String subMsgId;
    public boolean success;
    public int type;
    /** Which result this is: MsgManager.TYPE_SEND ...; type tells the kind within it. */
    public int notifyType;
}
