/*
 * Carries one message id string, fixed at construction and returned by getMessageId.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class RemoveForwardMsgSelectedEvent
{
    private String messageId;

    public RemoveForwardMsgSelectedEvent(String messageId)
    {
        this.messageId = messageId;
    }

    public String getMessageId()
    {
        return messageId;
    }
}
