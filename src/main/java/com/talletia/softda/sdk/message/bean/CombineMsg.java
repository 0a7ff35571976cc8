package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class CombineMsg implements java.io.Serializable
{
    public ArrayList<Msg> messageList;
    /** 0 a chat with one person, 1 a group. */
    public int chatRoomType;
    /** The person the messages were exchanged with, and the chat they come from. */
    public String participantName;
    public String participantNameEn;
    public String chatRoomName;
    public String chatRoomNameEn;
}
