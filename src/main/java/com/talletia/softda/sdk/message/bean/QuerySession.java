/*
 * Per-chat element of the sessionList that the query-hit callbacks receive, as in
 * QueryMsgsResult.sessionList.
 */
package com.talletia.softda.sdk.message.bean;


public class QuerySession implements java.io.Serializable
{
    public String chatRoomUri;
    public String lastMsgContent;
    public String lastMsgID;
    public int queryMsgNum;
    public int rowId;
}
