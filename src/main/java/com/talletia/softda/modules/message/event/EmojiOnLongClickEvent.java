/*
 * Read-only event for a functional emoji gesture, carrying the emoji, the motion action value and
 * the touched view, all fixed in the constructor.
 */
package com.talletia.softda.modules.message.event;

import android.view.View;

import com.talletia.softda.moa.face.ChatEmoji;

/**
 * 单独处理功能表情的事件
 */
public class EmojiOnLongClickEvent {
    private ChatEmoji chatEmoji;
    /**
     * Stored exactly as passed; this class neither checks nor converts it.
     */
    private int motionEventAction;
    private View clickView;

    public EmojiOnLongClickEvent(ChatEmoji chatEmoji, int motionEventAction, View clickView) {
        this.chatEmoji = chatEmoji;
        this.motionEventAction = motionEventAction;
        this.clickView = clickView;
    }

    public ChatEmoji getChatEmoji() {
        return chatEmoji;
    }

    public int getMotionEventAction() {
        return motionEventAction;
    }

    public View getClickView() {
        return clickView;
    }

    @Override
    public String toString() {
        // Prints only the emoji, leaving out the action and the view.
        return "EmojiOnLongClickEvent{" +
                "chatEmoji=" + chatEmoji +
                '}';
    }
}
