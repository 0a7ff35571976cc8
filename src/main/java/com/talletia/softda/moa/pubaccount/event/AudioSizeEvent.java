/*
 * Event pairing a session URI, stored by BaseMsgEvent, with one message.
 */
package com.talletia.softda.moa.pubaccount.event;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.BaseMsgEvent;

public class AudioSizeEvent extends BaseMsgEvent {

    ImMessage msg;
    public AudioSizeEvent(String sessionUri, ImMessage msg) {
        super(sessionUri);
        this.msg = msg;
    }

    public ImMessage getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // The text lists only the session URI and leaves the message out.
        return "AudioSizeEvent{" +
                "sessionUri='" + sessionUri + '\'' +
                '}';
    }
}
