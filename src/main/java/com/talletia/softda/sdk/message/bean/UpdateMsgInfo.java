package com.talletia.softda.sdk.message.bean;


public class UpdateMsgInfo implements java.io.Serializable
{
    public String contentForShow;
    public String msgId;
    /** The read state to set: 1 read, 2 read and played (a voice or call message). */
    public int readStatus;
}
