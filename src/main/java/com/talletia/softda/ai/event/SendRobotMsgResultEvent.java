/*
 * Event reporting the outcome of sending a message. It holds the message, the session URI and an
 * integer result code.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;

public class SendRobotMsgResultEvent extends BaseMsgEvent {

    private BaseMessage robotMsg;
    /**
     * Raw code supplied by the creator; this class does not interpret its value.
     */
    private int resultCode;

    public SendRobotMsgResultEvent(String sessionUri, BaseMessage robotMsg, int resultCode) {
        super(sessionUri);
        this.robotMsg = robotMsg;
        this.resultCode = resultCode;
    }

    /**
     * This override only calls the superclass getter, so it returns the same value BaseMsgEvent
     * would.
     */
    @Override
    public String getSessionUri() {
        return super.getSessionUri();
    }

    public BaseMessage getRobotMsg() {
        return robotMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "SendRobotMsgResultEvent{" +
                "robotMsg=" + robotMsg +
                ", resultCode=" + resultCode +
                ", sessionUri='" + sessionUri + '\'' +
                '}';
    }
}
