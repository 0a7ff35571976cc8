/*
 * Value type of MsgResult.multiChatRoomMsgs: one chat's SessionInfo, several String lists by kind
 * of change, a read-sync time and a top-info flag.
 */
package com.talletia.softda.sdk.message.bean;
import java.util.List;


public class ChatRoomMsgNotifyInfo implements java.io.Serializable
{
    public SessionInfo chatRoom;
    public List<String> msgReadSyncList;
    public boolean msgTopInfoHadChanged;
    public List<String> normalMsgList;
    public String readSyncTime;
    public List<String> updateContentMsgList;
    public List<String> withDrawlMsgList;
}
