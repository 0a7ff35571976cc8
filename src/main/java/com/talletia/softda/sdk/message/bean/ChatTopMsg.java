/*
 * Value type of SessionInfo.chatTopMsgMap, one pinned message: its id, content, type, direction
 * and operator.
 */
package com.talletia.softda.sdk.message.bean;


public class ChatTopMsg implements java.io.Serializable
{
    public String content;
    public int msgDirection;
    public String msgId;
    public int msgType;
    public String operatorName;
    public String operatorNameEn;
    public String operatorUri;
}
