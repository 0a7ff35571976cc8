/*
 * Carries a sub-message, its parent message and an integer type for the session URI passed to the
 * base class; all are fixed at construction and have no setters.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/** Posted on the event bus. */
public class NotifyCombineSubMsgChangeEvent extends BaseMsgEvent
{
    private ImMessage subMsg;
    private ImMessage parentMsg;
    private int type;

    public NotifyCombineSubMsgChangeEvent(String sessionUri, ImMessage subMsg, ImMessage parentMsg, int type)
    {
        super(sessionUri);
        this.subMsg = subMsg;
        this.parentMsg = parentMsg;
        this.type = type;
    }

    public ImMessage getSubMsg()
    {
        return subMsg;
    }

    public ImMessage getParentMsg()
    {
        return parentMsg;
    }

    public int getType()
    {
        return type;
    }
}
