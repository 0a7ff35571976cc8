/*
 * Event pairing a clicked Emotion with a chat tag, both set once in the constructor, so a
 * subscriber can check the tag against its own chat before acting. toString shows both for
 * logging.
 */
package com.talletia.softda.emotion.event;

import com.talletia.softda.sdk.emotion.bean.Emotion;

public class EmojiOnClickEvent {

    private Emotion emotion;
    private String chatTag;

    public EmojiOnClickEvent(Emotion emotion, String chatTag) {
        this.emotion = emotion;
        this.chatTag = chatTag;
    }

    public Emotion getEmotion() {
        return emotion;
    }

    public String getChatTag() {
        return chatTag;
    }

    @Override
    public String toString() {
        return "EmojiOnClickEvent{" +
                "emotion=" + emotion +
                ", chatTag='" + chatTag + '\'' +
                '}';
    }
}
