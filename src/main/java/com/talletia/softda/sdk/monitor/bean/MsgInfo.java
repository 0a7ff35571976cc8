/*
 * Serializable monitor record of a message, naming its chat room, type, uri, mode and id.
 */
package com.talletia.softda.sdk.monitor.bean;


public class MsgInfo extends BaseInfo
{
    public String chatRoomName;
    public String chatType;
    public String chatUri;
    public String mode;
    public String msgId;
}
