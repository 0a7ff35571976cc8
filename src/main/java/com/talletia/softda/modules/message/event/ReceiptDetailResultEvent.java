/*
 * Reports per-message details for a request identified by reqId: a map from strings to integers,
 * readedCount, unreadCount and a result code, all fixed at construction.
 */
package com.talletia.softda.modules.message.event;

import java.util.Map;

/** Posted on the event bus. */
public class ReceiptDetailResultEvent
{
    private String reqId;
    private String msgId;
    /**
     * Stored as the caller's map reference. The two counts are separate constructor arguments, so
     * nothing here keeps them consistent with the map's contents.
     */
    private Map<String, Integer> map;
    private int readedCount;
    private int unreadCount;
    private int resultCode;

    public ReceiptDetailResultEvent(String reqId, String msgId, Map<String, Integer> map, int readedCount, int unreadCount, int resultCode)
    {
        this.reqId = reqId;
        this.msgId = msgId;
        this.map = map;
        this.readedCount = readedCount;
        this.unreadCount = unreadCount;
        this.resultCode = resultCode;
    }

    public String getReqId()
    {
        return reqId;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public Map<String, Integer> getMap()
    {
        return map;
    }

    public int getReadedCount()
    {
        return readedCount;
    }

    public int getUnreadCount()
    {
        return unreadCount;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
