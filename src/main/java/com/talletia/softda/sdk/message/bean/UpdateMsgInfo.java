package com.talletia.softda.sdk.message.bean;


public class UpdateMsgInfo implements java.io.Serializable
{
    public String contentForShow;
    public String msgId;
    public int translateStatus;
}
