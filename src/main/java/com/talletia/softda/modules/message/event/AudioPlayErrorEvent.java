/*
 * Carries an audio playback error code, a payload and the poster's tag. It also holds a static,
 * process-wide map of messages awaiting repair, shared across threads through a ConcurrentHashMap.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class AudioPlayErrorEvent
{
    private int errorCode;
    private Object object;
    private String postTag;

    public AudioPlayErrorEvent(int errorCode, Object object, String postTag)
    {
        this.errorCode = errorCode;
        this.object = object;
        this.postTag = postTag;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public Object getObject()
    {
        return object;
    }

    public String getPostTag()
    {
        return postTag;
    }

    /** Audio messages whose local file was missing, by message id, until their download repairs them. */
    private static final java.util.Map<String, Object> rePairMsgMap = new java.util.concurrent.ConcurrentHashMap<>();

    public static void putRePairMsg(String msgId, Object message)
    {
        // ConcurrentHashMap rejects null keys and values, so a null id or message throws
        // NullPointerException here.
        rePairMsgMap.put(msgId, message);
    }

    public static Object getRePairMsg(String msgId)
    {
        // The null check is needed because ConcurrentHashMap.get(null) would throw.
        return msgId == null ? null : rePairMsgMap.get(msgId);
    }

    public static void removeRepairMsgMap(String msgId)
    {
        if (msgId != null)
        {
            rePairMsgMap.remove(msgId);
        }
    }
}
