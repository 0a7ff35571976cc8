/*
 * Read-only event pairing a tapped ChatEmoji with a chat tag string, both fixed in the
 * constructor; toString prints both for logging.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.moa.face.ChatEmoji;

public class EmojiOnClickEvent {

    //表情实体
    private ChatEmoji chatEmoji;
    private String chatTag;

    public EmojiOnClickEvent(ChatEmoji chatEmoji, String chatTag) {
        this.chatEmoji = chatEmoji;
        this.chatTag = chatTag;
    }

    public ChatEmoji getChatEmoji() {
        return chatEmoji;
    }

    public String getChatTag() {
        return chatTag;
    }

    @Override
    public String toString() {
        return "EmojiOnClickEvent{" +
                "chatEmoji=" + chatEmoji +
                ", chatTag='" + chatTag + '\'' +
                '}';
    }
}
