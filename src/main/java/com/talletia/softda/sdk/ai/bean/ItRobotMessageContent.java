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
    /** 1 for the greeting. */
    public int basicType;
    /** The user who asks, and what. */
    public String account;
    public String content;
    /** How many recommended questions an answer brings. */
    public int recommendCount;
    public String partnerId;
    /** How many associated questions to bring. */
    public int maxSize;
    public int page;

    public ItRobotMessageContent()
    {
    }

    /** A question (requestType 1). */
    public ItRobotMessageContent(int requestType, int originType, String content, int recommendCount, String partnerId)
    {
        this.requestType = requestType;
        this.originType = originType;
        this.content = content;
        this.recommendCount = recommendCount;
        this.partnerId = partnerId;
    }

    /** The questions associated with what is typed (requestType 2). */
    public ItRobotMessageContent(String content, int maxSize)
    {
        this.requestType = 2;
        this.content = content;
        this.maxSize = maxSize;
    }

    /** A bug report, its JSON as the content (requestType 5). */
    public ItRobotMessageContent(String bugJson)
    {
        this.requestType = 5;
        this.content = bugJson;
    }

    /** A page of a topic's questions (requestType 3). */
    public ItRobotMessageContent(int type, int page)
    {
        this.requestType = 3;
        this.type = type;
        this.page = page;
    }
}
