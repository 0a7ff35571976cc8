/*
 * Carries a position for the session URI passed to the base class, fixed at construction.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class OpenUrlEvent extends BaseMsgEvent
{
    private int position;

    public OpenUrlEvent(String sessionUri, int position)
    {
        super(sessionUri);
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }
}
