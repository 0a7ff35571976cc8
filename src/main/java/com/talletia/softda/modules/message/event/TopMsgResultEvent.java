/*
 * Carries the outcome of a request on a session: a success flag, a result code, the session URI,
 * the request id and a type. The constructor sets all five and nothing changes them later.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class TopMsgResultEvent
{
    private boolean success;
    private int resultCode;
    private String sessionUri;
    private String reqId;
    private int type;

    public TopMsgResultEvent(boolean success, int resultCode, String sessionUri, String reqId, int type)
    {
        this.success = success;
        this.resultCode = resultCode;
        this.sessionUri = sessionUri;
        this.reqId = reqId;
        this.type = type;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }

    public String getReqId()
    {
        return reqId;
    }

    public int getType()
    {
        return type;
    }
}
