/*
 * Carries one message id, fixed by the constructor and read through getMsgId; it has no setter.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class SnapChatScheduleEvent
{
    private String msgId;

    public SnapChatScheduleEvent(String msgId)
    {
        this.msgId = msgId;
    }

    public String getMsgId()
    {
        return msgId;
    }
}
