/*
 * Event carrying a ticket message received for a session. The session URI is stored by
 * BaseMsgEvent and the BusinessTripMsg is held here.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BusinessTripMsg;

/**
 * 实例说明: 接收到机票消息后
 */

public class BusinessTripMsgArrivedEvent extends BaseMsgEvent {

    private BusinessTripMsg tripMsg;

    public BusinessTripMsgArrivedEvent(String sessionUri, BusinessTripMsg tripMsg) {
        super(sessionUri);
        this.tripMsg = tripMsg;
    }

    public BusinessTripMsg getBusinessTripMsg() {
        return tripMsg;
    }

    @Override
    public String toString() {
        // The null check guards the explicit tripMsg.toString() call, so a missing message prints
        // as null instead of throwing.
        return "BusinessTripMsgArrivedEvent{" +
                " sessionUri=" + sessionUri +
                ", tripMsg=" + (tripMsg == null ? "null" : tripMsg.toString()) +
                '}';
    }
}
