/*
 * Carries a batch of messages with a success flag and an event type, plus a request id that is
 * attached after construction through setReqId. The request id stays null until that call.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;
import java.util.List;

/** Posted on the event bus. */
public class UpdataTranslateMessageEvent
{
    private List<ImMessage> msgs;
    private boolean success;
    public int eventType;
    /**
     * The constructor never assigns this public field, so it reads 0 unless a caller writes to it
     * directly. eventType is public as well and can be reassigned the same way.
     */
    public int resultCode;
    private String reqId;

    public UpdataTranslateMessageEvent(List<ImMessage> msgs, boolean success, int eventType)
    {
        this.msgs = msgs;
        this.success = success;
        this.eventType = eventType;
    }

    public List<ImMessage> getMsgs()
    {
        return msgs;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public int getEventType()
    {
        return eventType;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getReqId()
    {
        return reqId;
    }

    public void setReqId(String reqId)
    {
        this.reqId = reqId;
    }
}
