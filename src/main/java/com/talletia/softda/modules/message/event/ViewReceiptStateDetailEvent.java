/*
 * Carries the session URI, passed to the BaseMsgEvent constructor, and a list position, both fixed
 * at construction.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class ViewReceiptStateDetailEvent extends BaseMsgEvent
{
    private int position;

    public ViewReceiptStateDetailEvent(String sessionUri, int position)
    {
        super(sessionUri);
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }
}
