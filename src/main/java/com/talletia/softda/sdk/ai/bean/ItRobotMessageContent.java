package com.talletia.softda.sdk.ai.bean;

/** What a message to or from the assistant robot carries for the SDK. */
public class ItRobotMessageContent implements java.io.Serializable
{
    public String chatRoomUri;
    public int chatRoomType;
    public int chatRoomSubType;
    public String senderUri;
    public String senderName;
    public String senderNameEn;
    public int msgType;
    public int messageAttributeMode;
    public boolean isForward;
    public int mid;
    public String msgTime;
    public int direction;
    public int msgStatus;
    /** 1 an answer, 2 associated questions, 3 topics, 4 the greeting, 5 a bug report. */
    public int requestType;
    /** For topics: 0 the whole list. */
    public int type;
    public int originType;
}
