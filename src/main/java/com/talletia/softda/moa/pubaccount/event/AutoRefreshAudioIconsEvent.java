/*
 * Value object for switching a voice message's animation icon, keyed by message id and chat tag.
 * It does not extend BaseMsgEvent, so it carries no session URI, and all fields are set once in
 * the constructor.
 */
package com.talletia.softda.moa.pubaccount.event;

/**
 * 语音动画切换
 */
public class AutoRefreshAudioIconsEvent {

    String msgId;

    /**
     * Read through isLeft(), which shares its name with the field.
     */
    boolean isLeft;

    String chatTag;

    /**
     * Icon frame to show; the constructor accepts any int without a range check.
     */
    int iconIndex;

    public AutoRefreshAudioIconsEvent(String msgId, boolean isLeft, String chatTag, int iconIndex){
        this.msgId = msgId;
        this.isLeft = isLeft;
        this.chatTag = chatTag;
        this.iconIndex = iconIndex;
    }

    public String getMsgId() {
        return msgId;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public String getChatTag() {
        return chatTag;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    @Override
    public String toString() {
        return "AutoRefreshAudioIconsEvent{" +
                "msgId='" + msgId + '\'' +
                ", isLeft=" + isLeft +
                ", chatTag='" + chatTag + '\'' +
                ", iconIndex=" + iconIndex +
                '}';
    }
}
