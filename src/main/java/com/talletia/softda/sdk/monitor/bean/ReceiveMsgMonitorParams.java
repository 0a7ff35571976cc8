/*
 * Serializable parameters for monitoring a received message; it implements Serializable directly
 * rather than extending BaseInfo.
 */
package com.talletia.softda.sdk.monitor.bean;


public class ReceiveMsgMonitorParams implements java.io.Serializable
{
    public String chatName;
    public String chatType;
    public String chatUri;
    public String msgId;
    public String reqId;
    public int sdkMsgType;
}
