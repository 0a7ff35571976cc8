/*
 * Carries the atName and senderUri strings; both are fixed at construction and read back through
 * getters.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class LongClickHeaderEvent
{
    private String atName;
    private String senderUri;

    public LongClickHeaderEvent(String atName, String senderUri)
    {
        this.atName = atName;
        this.senderUri = senderUri;
    }

    public String getAtName()
    {
        return atName;
    }

    public String getSenderUri()
    {
        return senderUri;
    }
}
