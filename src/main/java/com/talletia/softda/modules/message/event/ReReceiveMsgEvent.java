/*
 * Carries a position for the session URI passed to the base class, plus a flag that stays 0 until
 * setFlag is called.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class ReReceiveMsgEvent extends BaseMsgEvent
{
    private int position;
    private int flag;

    public ReReceiveMsgEvent(String sessionUri, int position)
    {
        super(sessionUri);
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }

    public int getFlag()
    {
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }
}
