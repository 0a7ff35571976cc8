/*
 * Event pairing a chat tag with a monitor event type. The type is meant to be one of the two int
 * constants declared here, but the constructor accepts any int.
 */
package com.talletia.softda.moa.pubaccount.event;

/**
 * 监控事件
 */
public class ChatViewMonitorEvent {

    /**
     * String constant that callers can use as a chat tag value; the class itself does not read it.
     */
    final public static String TAG_BACKGROUND = "backGround";
    //切后台或页面销毁
    public static final int MONITOR_EVENT_TYPE_BACKGROUND_FINISHED = 0;
    /**
     * Type value 1, the counterpart of type 0 above.
     */
    public static final int MONITOR_EVENT_TYPE_PAGE_NOT_FINISHED = 1;

    String chatTag;

    int eventType;

    public ChatViewMonitorEvent(String chatTag, int eventType){
        this.chatTag = chatTag;
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public String getChatTag() {
        return chatTag;
    }

    @Override
    public String toString() {
        return "ChatViewMonitorEvent{" +
                "chatTag='" + chatTag + '\'' +
                ", eventType=" + eventType +
                '}';
    }
}
