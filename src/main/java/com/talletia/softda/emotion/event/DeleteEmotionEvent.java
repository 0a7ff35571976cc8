/*
 * Event posted on the EventBus when a page's delete button is pressed. It carries that page's chat
 * tag so subscribers can tell which chat it concerns.
 */
package com.talletia.softda.emotion.event;

public class DeleteEmotionEvent {

    String chatTag;

    public String getChatTag() {
        return chatTag;
    }

    public void setChatTag(String chatTag) {
        this.chatTag = chatTag;
    }

    public DeleteEmotionEvent(String chatTag) {
        this.chatTag = chatTag;
    }

    @Override
    public String toString() {
        return "DeleteEmotionEvent{" +
                "chatTag='" + chatTag + '\'' +
                '}';
    }
}
