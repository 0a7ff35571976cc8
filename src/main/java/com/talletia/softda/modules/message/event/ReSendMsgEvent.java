/*
 * Carries a position for the session URI passed to the base class, set once at construction.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class ReSendMsgEvent extends BaseMsgEvent
{
    private int position;

    public ReSendMsgEvent(String sessionUri, int position)
    {
        super(sessionUri);
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }
}
