package com.talletia.softda.sdk.message.bean;


public class MsgReceiptNotifyResult implements java.io.Serializable
{
    public String reqId;
}
