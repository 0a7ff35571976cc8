/*
 * Carries a position and an integer operate code for the session URI passed to the base class, all
 * fixed at construction.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class SendFileTransOperateEvent extends BaseMsgEvent
{
    private int position;
    private int operate;

    public SendFileTransOperateEvent(String sessionUri, int position, int operate)
    {
        super(sessionUri);
        this.position = position;
        this.operate = operate;
    }

    public int getPosition()
    {
        return position;
    }

    public int getOperate()
    {
        return operate;
    }
}
