/*
 * Event pushing a batch of messages into a chat room session, tagged with a request id. The
 * session URI is stored by BaseMsgEvent.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;

import java.util.List;

public class EnterChatRoomBusinessMsgPushEvent extends BaseMsgEvent {

    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String reqId;
    List<BaseMessage> messageList;


    public EnterChatRoomBusinessMsgPushEvent(String sessionUri, String reqID,
                                             List<BaseMessage> messageList) {
        super(sessionUri);
        reqId = reqID;
        this.messageList = messageList;

    }

    public String getReqId() {
        return reqId;
    }

    /**
     * Returns the list exactly as passed to the constructor, not a copy, so changes through either
     * reference are shared.
     */
    public List<BaseMessage> getMessageList() {
        return messageList;
    }

    @Override
    public String toString() {
        return "EnterChatRoomBusinessMsgPush{" +
                "reqId='" + reqId + '\'' +
                ", messageList=" + messageList +
                ", sessionUri='" + sessionUri + '\'' +
                '}';
    }
}
