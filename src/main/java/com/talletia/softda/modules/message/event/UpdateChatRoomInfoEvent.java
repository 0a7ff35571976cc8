/*
 * Carries a result code, a type and a session URI, all set once by the constructor and then only
 * read.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class UpdateChatRoomInfoEvent
{
    private int resultCode;
    private int type;
    private String sessionUri;

    public UpdateChatRoomInfoEvent(int resultCode, int type, String sessionUri)
    {
        this.resultCode = resultCode;
        this.type = type;
        this.sessionUri = sessionUri;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public int getType()
    {
        return type;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }
}
