/*
 * Serializable update record for one message: id, display content, read and translate status.
 */
package com.talletia.softda.sdk.message.bean;


public class UpdateMsgInfo implements java.io.Serializable
{
    public String contentForShow;
    public String msgId;
    /** 1: read. */
    public int readStatus;
    public int translateStatus;
}
