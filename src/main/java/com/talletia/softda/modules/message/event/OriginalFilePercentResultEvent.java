package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.sdk.message.bean.Msg;

/** Posted on the event bus. */
public class OriginalFilePercentResultEvent extends BaseMsgEvent
{
    private ImMessage message;
    private int type;
    private int resultCode;
    private boolean success;
    private ImMessage subMsg;

    public OriginalFilePercentResultEvent(String sessionUri, ImMessage message, int type, int resultCode)
    {
        super(sessionUri);
        this.message = message;
        this.type = type;
        this.resultCode = resultCode;
    }

    public ImMessage getMessage()
    {
        return message;
    }

    public int getType()
    {
        return type;
    }

    /** The screens read the type under this name too: 1 progress, 2 a final result, 3 a video's result. */
    public int getEventType()
    {
        return type;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public ImMessage getSubMsg()
    {
        return subMsg;
    }

    /** The screens read the sub-message under this name too. */
    public ImMessage getSubMessage()
    {
        return subMsg;
    }

    /** The result is of a message inside a combined message (then message is that combined one). */
    public boolean isSubMsg()
    {
        return subMsg != null;
    }

    /** The id of the combined message that holds the sub-message, null for a message of its own. */
    public String getParentMsgId()
    {
        return subMsg == null || message == null ? null : message.msgId;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setSubMsg(ImMessage subMsg)
    {
        this.subMsg = subMsg;
    }
}
