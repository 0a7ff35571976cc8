/*
 * Serializable request parameters: chat uri, boundary message id, min and max counts, pull type.
 */
package com.talletia.softda.sdk.message.bean;


public class GetMsgAtChatRoomParam implements java.io.Serializable
{
    public String boundaryMsgId;
    public String chatRoomUri;
    public int maxMsgNum;
    public int minMsgNum;
    public int pullType;
}
