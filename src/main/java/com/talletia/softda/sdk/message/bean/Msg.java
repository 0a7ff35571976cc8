package com.talletia.softda.sdk.message.bean;


public class Msg implements java.io.Serializable
{
    public int chatRoomType;
    public String chatRoomUri;
    public String content;
    public boolean isUpdate;
    public LogCmdReq logCmdReq;
    public LogCmdRsp logCmdRsp;
    public int msgDirection;
    public String msgId;
    public int msgType;
    public int rowId;
    public String sendUri;
    public String subContent;
    public String time;
    public String unReceiptNum;
}
