/*
 * Event requesting a resend of a RobotMsg in a session. It has no setters and no toString
 * override, so both values come only from the constructor.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.RobotMsg;

public class ReSendRobotMsgEvent extends BaseMsgEvent {

    private RobotMsg robotMsg;

    public ReSendRobotMsgEvent(String sessionUri, RobotMsg robotMsg) {
        super(sessionUri);
        this.robotMsg = robotMsg;
    }

    public RobotMsg getRobotMsg() {
        return robotMsg;
    }
}
