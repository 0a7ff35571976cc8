/*
 * Mutable bean for a single message hit within a conversation. It holds the conversation type and
 * uri, the sender's id, name and self-entered uri, the message id and row id, the send time, the
 * type and the content. Accessors read and write the fields directly, without validation.
 */
package cn.com.talletia.router.message.bean;

public class DetailMsg {

    /**
     * 会话类型chatType
     */
    private int chatType;
    /**
     * 会话码chatUri
     */
    private String chatUri;
    /**
     * 发送者uri
     */
    private String sendId;
    /**
     * 发送者名字
     */
    private String sendName;
    /**
     * 消息ID(msgId)
     */
    private String msgId;
    /**
     * 当前搜索的消息rowId msgRowId
     */
    private int msgRowId;
    /**
     * 消息发送时间 msgTime
     */
    private String msgTime;
    /**
     * 消息类型msgType
     */
    private int msgType;
    /**
     * 发送者填写的sendUri
     */
    private String sendUri;
    /**
     * 消息内容 msgContent
     */
    private String msgContent;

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

    /**
     * sendId and sendUri are separate strings, and setting one does not touch the other.
     */
    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendUri() {
        return sendUri;
    }

    public void setSendUri(String sendUri) {
        this.sendUri = sendUri;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    /**
     * msgContent is returned as stored and may be null if it was never set.
     */
    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * msgRowId is an int distinct from the string msgId, and nothing ties the two together.
     */
    public int getMsgRowId() {
        return msgRowId;
    }

    public void setMsgRowId(int msgRowId) {
        this.msgRowId = msgRowId;
    }

    /**
     * The send time is kept as a String exactly as set; it is not parsed or formatted here.
     */
    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        // Lists every field except sendUri and msgContent, so the message body and the sender's
        // self-entered uri do not appear in logs.
        return "DetailMsg{" +
                "chatType=" + chatType +
                ", chatUri='" + chatUri + '\'' +
                ", sendId='" + sendId + '\'' +
                ", sendName='" + sendName + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgRowId=" + msgRowId +
                ", msgTime='" + msgTime + '\'' +
                ",msgType=" + msgType +
                '}';
    }
}
