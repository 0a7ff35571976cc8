/*
 * Argument of onQueryChatReceiptCallback and MsgReceiptNotifyResult.queryResult: request id,
 * result code, queried message id, messages, and read and unread lists.
 */
package com.talletia.softda.sdk.message.bean;
import java.util.List;

import java.util.ArrayList;

public class QueryChatReceiptResult implements java.io.Serializable
{
    public String msgId;
    public ArrayList<Msg> msgList;
    public List<String> readList;
    public String reqId;
    public int resultCode;
    public List<String> unreadList;
}
