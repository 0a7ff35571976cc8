/*
 * Reports a send outcome for a session URI as a success flag and a result code, all set once by
 * the constructor; the flag and the code are stored independently.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class SendMsgResultEvent
{
    private boolean success;
    private String sessionUri;
    private int resultCode;

    public SendMsgResultEvent(boolean success, String sessionUri, int resultCode)
    {
        this.success = success;
        this.sessionUri = sessionUri;
        this.resultCode = resultCode;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
