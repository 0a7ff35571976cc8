/*
 * Carries the result code, request id and body string of a reply, all fixed at construction;
 * getBody returns the string as given, with no parsing.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class QueryCardUrlEvent
{
    private int resultCode;
    private String reqId;
    private String body;

    public QueryCardUrlEvent(int resultCode, String reqId, String body)
    {
        this.resultCode = resultCode;
        this.reqId = reqId;
        this.body = body;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getReqId()
    {
        return reqId;
    }

    public String getBody()
    {
        return body;
    }
}
