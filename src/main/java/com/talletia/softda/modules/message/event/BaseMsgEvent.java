/*
 * Base event carrying a session uri. The field is protected so subclasses can read or change it.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class BaseMsgEvent
{
    protected String sessionUri;

    public BaseMsgEvent(String sessionUri)
    {
        this.sessionUri = sessionUri;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }

    @Override
    public String toString()
    {
        // getSimpleName uses the runtime class, so subclasses print their own name without
        // overriding.
        return getClass().getSimpleName() + "{sessionUri='" + sessionUri + "'}";
    }
}
