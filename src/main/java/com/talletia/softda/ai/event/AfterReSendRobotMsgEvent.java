/*
 * Event object holding a resent message together with the id the message had before it was resent.
 * Both values are set in the constructor and only read afterwards.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.sdk.ai.bean.BaseMessage;

/**
 * 实例说明: 重新发送消息后会调用
 */

public class AfterReSendRobotMsgEvent {
    private BaseMessage msg;
    private String oldMsgId;

    public AfterReSendRobotMsgEvent(String oldMsgId, BaseMessage msg) {
        this.msg = msg;
        this.oldMsgId = oldMsgId;
    }

    public BaseMessage getMsg() {
        return msg;
    }

    public String getOldMsgId() {
        return oldMsgId;
    }

    @Override
    public String toString() {
        return "AfterSendMessageEvent{" +
                "msg=" + msg +
                '}';
    }
}
