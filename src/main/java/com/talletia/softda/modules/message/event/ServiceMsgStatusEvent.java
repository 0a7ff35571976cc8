/*
 * Pairs a message id with a long showTime value; both are fixed at construction and read back
 * through getters.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class ServiceMsgStatusEvent
{
    private String msgId;
    private long showTime;

    public ServiceMsgStatusEvent(String msgId, long showTime)
    {
        this.msgId = msgId;
        this.showTime = showTime;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public long getShowTime()
    {
        return showTime;
    }
}
