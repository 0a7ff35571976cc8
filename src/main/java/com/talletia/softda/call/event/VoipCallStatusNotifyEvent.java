/*
 * Carries one VoIP call's status change as a value that never changes: the constructor sets the
 * request id, call uri, extra text and int status once, and the getters only read them back.
 */
package com.talletia.softda.call.event;

/** Posted on the event bus when the status of a VoIP call changes. */
public class VoipCallStatusNotifyEvent
{
    private String reqId;
    private String callUri;
    private String extra;
    private int status;

    public VoipCallStatusNotifyEvent(String reqId, String callUri, String extra, int status)
    {
        this.reqId = reqId;
        this.callUri = callUri;
        this.extra = extra;
        this.status = status;
    }

    public String getReqId()
    {
        return reqId;
    }

    public String getCallUri()
    {
        return callUri;
    }

    public String getExtra()
    {
        return extra;
    }

    public int getStatus()
    {
        return status;
    }
}
