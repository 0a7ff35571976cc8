/*
 * Wraps one ImMessage, fixed at construction and returned by getMessage as the same reference.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/** Posted on the event bus. */
public class ReCompressVideoEvent
{
    private ImMessage message;

    public ReCompressVideoEvent(ImMessage message)
    {
        this.message = message;
    }

    public ImMessage getMessage()
    {
        return message;
    }
}
