/*
 * Value type of MsgResult.chatRoomMsgUpdateInfoHashMap: a chat's SessionInfo plus a String list.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class ChatRoomMsgUpdateInfo implements java.io.Serializable
{
    public SessionInfo chatRoom;
    public ArrayList<String> successMsgList;
}
