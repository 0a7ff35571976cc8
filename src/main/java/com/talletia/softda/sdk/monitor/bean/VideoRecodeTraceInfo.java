/*
 * Serializable monitor record of recording a video, with chat, videoId and error.
 */
package com.talletia.softda.sdk.monitor.bean;


public class VideoRecodeTraceInfo extends BaseInfo
{
    public String chatName;
    public String chatType;
    public String chatUri;
    public String error;
    public String videoId;
}
