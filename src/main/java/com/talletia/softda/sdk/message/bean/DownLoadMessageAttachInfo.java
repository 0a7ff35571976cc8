package com.talletia.softda.sdk.message.bean;


public class DownLoadMessageAttachInfo implements java.io.Serializable
{
    public int downLoadType;
    public String msgId;
    public String msgTime;
    public String reqId;
    /** The message inside a combined message (msgId then names the combined one); empty for a plain message. */
    public String subMsgId;
}
