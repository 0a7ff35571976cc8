package com.talletia.softda.ai.event;

/**
 * Asks the chat screen to delete one robot chat message, named by its id.
 */
public class DeleteAiMsgEvent {

    private String msgId;

    public DeleteAiMsgEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "DeleteAiMsgEvent{" +
                "msgId='" + msgId + '\'' +
                '}';
    }
}
