package com.talletia.softda.sdk.message.bean;


public class MsgReceiptNotifyResult implements java.io.Serializable
{
    public String reqId;
    /** Set for the answer to a receipt query; else msgList holds the receipts that arrived, or with isSendResult those sent. */
    public QueryChatReceiptResult queryResult;
    public boolean isSendResult;
    public java.util.ArrayList<Msg> msgList;
}
