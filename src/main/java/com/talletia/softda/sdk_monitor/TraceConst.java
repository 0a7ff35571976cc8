/*
 * Holds the separator and the key= prefixes that TraceUtil joins into custom trace strings, so the
 * text reads like msgId=42;chatType=1 with segments split by semicolons.
 */
package com.talletia.softda.sdk_monitor;

public class TraceConst {
    // 公共字段
    public static final String STR_SPLIT = ";";

    public static final String MSG_ID = "msgId=";  // 消息记录ID
    public static final String CHAT_TYPE = "chatType=";// 会话类型
    public static final String CHAT_NAME = "chatName=";// 会话名称
    public static final String CHAT_URI = "chatUri=";// 会话地址

    /**
     * TraceUtil.monitorCardMsg picks one id/name pair by traceBiz: 1031 uses SERVICE_*, 1032 uses
     * CARD_* and 1033 uses PUB_*.
     */
    public static final String CARD_ID = "cUserId=";
    public static final String CARD_NAME = "cUserName=";
    public static final String PUB_ID = "pubId=";
    public static final String PUB_NAME = "pubName=";
    public static final String SERVICE_ID = "serviceId=";
    public static final String SERVICE_NAME = "serviceName=";

}
