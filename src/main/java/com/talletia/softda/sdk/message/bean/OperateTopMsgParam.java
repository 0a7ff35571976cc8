/*
 * Serializable parameters for a top-message operation: the message's id, type and contents, the
 * chat uri, and operator and own names in two languages.
 */
package com.talletia.softda.sdk.message.bean;


public class OperateTopMsgParam implements java.io.Serializable
{
    public String chatRoomUri;
    public String content;
    public String msgId;
    public int msgType;
    public String myName;
    public String myNameEn;
    public String operatorName;
    public String operatorNameEn;
    public String operatorUri;
    public String subContent;
}
