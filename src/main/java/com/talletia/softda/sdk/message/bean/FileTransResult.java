/*
 * Argument of MsgObserver.onFileTransMattersNotify: a notify type code and a message id.
 */
package com.talletia.softda.sdk.message.bean;


public class FileTransResult implements java.io.Serializable
{
    public int notifyType;
    public String msgId;
}
