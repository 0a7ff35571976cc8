/*
 * Delivers a list of messages for a URI together with a request's reqId and a result code; all
 * four values are fixed at construction and have no setters.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;
import java.util.List;

/** Posted on the event bus. */
public class PubAccHistoryMsgArrivedEvent
{
    private String reqId;
    private int resultCode;
    private String uri;
    private List<ImMessage> messageList;

    public PubAccHistoryMsgArrivedEvent(String reqId, int resultCode, String uri, List<ImMessage> messageList)
    {
        this.reqId = reqId;
        this.resultCode = resultCode;
        this.uri = uri;
        this.messageList = messageList;
    }

    public String getReqId()
    {
        return reqId;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getUri()
    {
        return uri;
    }

    public List<ImMessage> getMessageList()
    {
        return messageList;
    }
}
