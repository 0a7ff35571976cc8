/*
 * Names a session to delete by chat type and URI; resultCode is filled in afterwards through
 * setResultCode.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class DeleteSessionEvent
{
    private int chatType;
    private String sessionUri;
    /**
     * Stays 0 until setResultCode is called, so a 0 read before that is the default, not a
     * reported result.
     */
    private int resultCode;

    public DeleteSessionEvent(int chatType, String sessionUri)
    {
        this.chatType = chatType;
        this.sessionUri = sessionUri;
    }

    public int getChatType()
    {
        return chatType;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }
}
