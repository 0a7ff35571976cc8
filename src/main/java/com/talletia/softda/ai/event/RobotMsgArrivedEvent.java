/*
 * Event for an ordinary message that arrived in a session. The message and session are fixed at
 * construction, while the request id is optional and set later through setReqId.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;

/**
 * 实例说明:接受普通消息
 */

public class RobotMsgArrivedEvent extends BaseMsgEvent {

    /**
     * Stays null unless setReqId is called, and toString then prints reqId='null'.
     */
    private String reqId;
    private BaseMessage baseMessage;

    public RobotMsgArrivedEvent(String sessionUri, BaseMessage msg) {
        super(sessionUri);
        baseMessage = msg;
    }

    public BaseMessage getMsg() {
        return baseMessage;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    @Override
    public String toString() {
        return "RobotMsgArrivedEvent{" +
                " reqId='" + reqId + '\'' +
                ", sessionUri='" + sessionUri + '\'' +
                ", baseMessage=" + baseMessage +
                '}';
    }
}
