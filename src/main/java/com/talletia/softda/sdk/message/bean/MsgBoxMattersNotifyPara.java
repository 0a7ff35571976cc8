/*
 * Argument of onMsgBoxMattersNotify wrapping one MsgBox with its notify type and outcome.
 */
package com.talletia.softda.sdk.message.bean;


public class MsgBoxMattersNotifyPara implements java.io.Serializable
{
    public MsgBox msgBox;
    public int notifyType;
    public int resultCode;
    public boolean success;
}
