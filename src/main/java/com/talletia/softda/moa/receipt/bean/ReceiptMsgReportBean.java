package com.talletia.softda.moa.receipt.bean;

import java.util.Map;

/**
 * Receipt report that arrived for the chat at uri: message ID to its count of members who have not read it.
 */
public class ReceiptMsgReportBean {
    private int chatType;
    private String uri;
    private Map<String, Integer> msgMap;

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

    public Map<String, Integer> getMsgMap() {
        return msgMap;
    }

    public void setMsgMap(Map<String, Integer> msgMap) {
        this.msgMap = msgMap;
    }

    @Override
    public String toString() {
        return "ReceiptMsgReportBean{chatType=" + chatType + ", uri=" + uri + ", msgMap=" + msgMap + "}";
    }
}
