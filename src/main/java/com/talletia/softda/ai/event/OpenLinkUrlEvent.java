/*
 * Event asking to open the link inside a message for a given session. Unlike the click events in
 * this package, it extends BaseMsgEvent, so it also carries the session URI.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;

public class OpenLinkUrlEvent extends BaseMsgEvent{

    private BaseMessage msg;

    public OpenLinkUrlEvent(String sessionUri, BaseMessage msg) {
        super(sessionUri);
        this.msg = msg;
    }

    public BaseMessage getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "OpenLinkUrlEvent{" +
                "msg=" + msg +
                ", sessionUri='" + sessionUri + '\'' +
                '}';
    }
}
