/*
 * Mutable bean for one conversation-level search result. It holds the conversation's type, uri and
 * title, the number of times the current query hit in it, and the last message's content, id, row
 * id and type. Getters and setters read and write the fields directly, with no validation or
 * defaults beyond Java's zero and null.
 */
package cn.com.talletia.router.message.bean;

public class ConvergedMsg {

    /**
     * 会话类型chatType
     */
    private int chatType;
    /**
     * 会话码 chatUri
     */
    private String chatUri;
    /**
     * 会话标题chatSessionName
     */
    private String chatSessionName;
    /**
     * 当前查询命中次数queryHitNum
     */
    private int queryHitNum;
    /**
     * 最后一条消息内容lastMsgContent
     */
    private String lastMsgContent;
    /**
     * 最后一条消息IMLastMsgId
     */
    private String lastMsgId;
    /**
     * 最后一条消息rowId
     */
    private int lastMsgRowId;
    /**
     * 消息类型msgType
     */
    public int msgType;

    /**
     * chatType is a plain int with no range checking, so any value is stored as given.
     */
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatUri() {
        return chatUri;
    }

    public void setChatUri(String chatUri) {
        this.chatUri = chatUri;
    }

    public String getChatSessionName() {
        return chatSessionName;
    }

    public void setChatSessionName(String chatSessionName) {
        this.chatSessionName = chatSessionName;
    }

    /**
     * queryHitNum starts at 0 until set; the setter accepts negative values too.
     */
    public int getQueryHitNum() {
        return queryHitNum;
    }

    public void setQueryHitNum(int queryHitNum) {
        this.queryHitNum = queryHitNum;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    /**
     * lastMsgId is a string id, separate from the int lastMsgRowId, and the two are set
     * independently with nothing keeping them consistent.
     */
    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getLastMsgRowId() {
        return lastMsgRowId;
    }

    public void setLastMsgRowId(int lastMsgRowId) {
        this.lastMsgRowId = lastMsgRowId;
    }

    /**
     * msgType is also a public field, so it can change without going through setMsgType.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        // Lists every field except lastMsgContent, so logged output never includes the message
        // text.
        return "ConvergedMsg{" +
                "chatType=" + chatType +
                ", chatUri='" + chatUri + '\'' +
                ", chatSessionName='" + chatSessionName + '\'' +
                ", queryHitNum=" + queryHitNum +
                ", lastMsgId='" + lastMsgId + '\'' +
                ", lastMsgRowId=" + lastMsgRowId +
                ", msgType=" + msgType +
                '}';
    }
}
