/*
 * Chat box passed in MsgBoxMattersNotifyPara and onChatBoxCacheNotify; isMute is held as a String.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class MsgBox implements java.io.Serializable
{
    public String boxId;
    public java.util.HashMap<String, Object> chatList;
    public String isMute;
}
