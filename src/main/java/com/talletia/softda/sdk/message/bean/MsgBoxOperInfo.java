package com.talletia.softda.sdk.message.bean;


public class MsgBoxOperInfo implements java.io.Serializable
{
    public String boxId;
    public String chatRoomName;
    public int modifyType;
    public String userId;
    public String value;
    /** The chat that is put into or taken out of the chat box. */
    public String chatRoomUri;
    public int chatRoomType;
}
