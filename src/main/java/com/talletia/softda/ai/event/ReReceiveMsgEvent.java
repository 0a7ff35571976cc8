/*
 * Event for showing an earlier message again in a session. It holds that message next to the
 * session URI kept by BaseMsgEvent, and both are set only by the constructor.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;

/**
 * 实例说明: 重新显示之前的消息
 */

public class ReReceiveMsgEvent extends BaseMsgEvent{

    private BaseMessage message;

    public ReReceiveMsgEvent(String sessionUri, BaseMessage message) {
        super(sessionUri);
        this.message = message;
    }

    public BaseMessage getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ReReceiveMsgEvent{" +
                "sessionUri='" + sessionUri + '\'' +
                ", message=" + message +
                '}';
    }
}
