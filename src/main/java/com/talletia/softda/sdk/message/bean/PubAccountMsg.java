package com.talletia.softda.sdk.message.bean;


public class PubAccountMsg implements java.io.Serializable
{
    public String filePath;
    public String img;
    public String msgId;
}
