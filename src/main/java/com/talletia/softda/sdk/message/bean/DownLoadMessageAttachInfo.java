package com.talletia.softda.sdk.message.bean;


public class DownLoadMessageAttachInfo implements java.io.Serializable
{
    public int downLoadType;
    public String msgId;
    public String msgTime;
    public String reqId;
}
