/*
 * Pairs a sub-message with the id of the message that contains it; both are fixed at construction
 * and the getters return the stored references as given.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/** Posted on the event bus. */
public class CombineSubMsgDecryptFinishedEvent
{
    private String parentMsgId;
    private ImMessage subMsg;

    public CombineSubMsgDecryptFinishedEvent(String parentMsgId, ImMessage subMsg)
    {
        this.parentMsgId = parentMsgId;
        this.subMsg = subMsg;
    }

    public String getParentMsgId()
    {
        return parentMsgId;
    }

    public ImMessage getSubMsg()
    {
        return subMsg;
    }
}
