/*
 * Held in Msg.logCmdReq: log name, message id, network and OS type codes.
 */
package com.talletia.softda.sdk.message.bean;


public class LogCmdReq implements java.io.Serializable
{
    public String logName;
    public String msgId;
    public int networkType;
    public int osType;
}
