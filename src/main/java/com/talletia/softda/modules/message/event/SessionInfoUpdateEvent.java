/*
 * Carries an integer type for the session URI passed to the base class, fixed at construction.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class SessionInfoUpdateEvent extends BaseMsgEvent
{
    private int type;

    public SessionInfoUpdateEvent(String sessionUri, int type)
    {
        super(sessionUri);
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
