/*
 * Event raised with a just-sent message and the session it belongs to. The session URI goes to
 * BaseMsgEvent, and toString reads that inherited sessionUri field directly.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;

/**
 * 实例说明: 每次发送消息后会调用
 */

public class AfterSendRobotMsgEvent extends BaseMsgEvent {
    private BaseMessage msg;

    public AfterSendRobotMsgEvent(String sessionUri, BaseMessage msg) {
        super(sessionUri);
        this.msg = msg;
    }

    public BaseMessage getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AfterSendMessageEvent{" +
                "msg=" + msg +
                ", sessionUri='" + sessionUri + '\'' +
                '}';
    }
}
