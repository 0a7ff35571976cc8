/*
 * Serializable monitor record of playing a video message, with chat, ids, play mode, end reason
 * and error.
 */
package com.talletia.softda.sdk.monitor.bean;


public class VideoMsgTraceInfo extends BaseInfo
{
    public String chatName;
    public String chatType;
    public String chatUri;
    public String endReason;
    public String error;
    public String mergeMsgId;
    public String msgid;
    public String playMode;
}
