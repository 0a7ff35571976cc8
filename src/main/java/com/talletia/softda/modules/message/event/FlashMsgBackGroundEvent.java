/*
 * Pairs a message id with an integer time count; both are set once by the constructor and read
 * back through getters.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class FlashMsgBackGroundEvent
{
    private String msgId;
    private int timeCount;

    public FlashMsgBackGroundEvent(String msgId, int timeCount)
    {
        this.msgId = msgId;
        this.timeCount = timeCount;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public int getTimeCount()
    {
        return timeCount;
    }
}
