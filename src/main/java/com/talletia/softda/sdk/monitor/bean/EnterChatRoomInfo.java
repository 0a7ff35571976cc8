/*
 * Serializable monitor record of entering a chat room, with type, timings and uri as strings.
 */
package com.talletia.softda.sdk.monitor.bean;


public class EnterChatRoomInfo extends BaseInfo
{
    public String chatType;
    public String decImgTime;
    public String restTime;
    public String uri;
}
