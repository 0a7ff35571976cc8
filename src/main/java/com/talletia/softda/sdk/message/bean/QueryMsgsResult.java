package com.talletia.softda.sdk.message.bean;


public class QueryMsgsResult implements java.io.Serializable
{
    public String reqId;
    public String chatRoomUri;
    public int rowId;
    public int msgCount;
    /** Hits per chat for a query over all chats; null for a query in one chat, whose hits are msgList. */
    public java.util.List<QuerySession> sessionList;
    public java.util.List<Msg> msgList;
}
