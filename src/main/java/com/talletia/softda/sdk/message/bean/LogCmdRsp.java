/*
 * Held in Msg.logCmdRsp: message id, result code, step and zip name.
 */
package com.talletia.softda.sdk.message.bean;


public class LogCmdRsp implements java.io.Serializable
{
    public String msgId;
    public int resultCode;
    public int step;
    public String zipName;
}
