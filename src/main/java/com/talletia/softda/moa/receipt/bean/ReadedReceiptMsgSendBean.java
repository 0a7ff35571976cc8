/*
 * Plain holder, with getters and setters, for a chat type, a chat uri, a session ID, a count and
 * the list of read message IDs. The count is a separate field that setMsgIdList does not update,
 * so whoever fills the bean must keep msgIdCount equal to the list size. toString prints every
 * field.
 */
package com.talletia.softda.moa.receipt.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Read receipts to report for one chat: the message IDs read in a session of the chat at uri.
 */
public class ReadedReceiptMsgSendBean {
    private int chatType;
    private String uri;
    private String sessionID;
    private int msgIdCount;
    /**
     * Starts as an empty list, so getMsgIdList returns a list until setMsgIdList is given null.
     */
    private List<String> msgIdList = new ArrayList<>();

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getMsgIdCount() {
        return msgIdCount;
    }

    public void setMsgIdCount(int msgIdCount) {
        this.msgIdCount = msgIdCount;
    }

    public List<String> getMsgIdList() {
        return msgIdList;
    }

    public void setMsgIdList(List<String> msgIdList) {
        this.msgIdList = msgIdList;
    }

    @Override
    public String toString() {
        return "ReadedReceiptMsgSendBean{chatType=" + chatType + ", uri=" + uri + ", sessionID=" + sessionID
                + ", msgIdCount=" + msgIdCount + ", msgIdList=" + msgIdList + "}";
    }
}
