/*
 * Reports a result code for one message in the session URI passed to the base class; the code and
 * the message are fixed at construction and have no setters.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/** Posted on the event bus. */
public class RecallResultEvent extends BaseMsgEvent
{
    private int resultCode;
    private ImMessage message;

    public RecallResultEvent(String sessionUri, int resultCode, ImMessage message)
    {
        super(sessionUri);
        this.resultCode = resultCode;
        this.message = message;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public ImMessage getMessage()
    {
        return message;
    }
}
