/*
 * Carries a chat tag and a what code together with either a message or a position, depending on
 * which constructor built it.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/** Posted on the event bus. */
public class ConvertViewItemOnclickEvent
{
    private String chatTag;
    private int what;
    private ImMessage message;
    private int position;

    /**
     * Leaves position at its default 0, so getPosition returns 0 for an event built this way.
     */
    public ConvertViewItemOnclickEvent(String chatTag, int what, ImMessage message)
    {
        this.chatTag = chatTag;
        this.what = what;
        this.message = message;
    }

    /**
     * Leaves message null, so getMessage returns null here and a receiver must read the field that
     * matches how the event was built.
     */
    public ConvertViewItemOnclickEvent(String chatTag, int what, int position)
    {
        this.chatTag = chatTag;
        this.what = what;
        this.position = position;
    }

    public String getChatTag()
    {
        return chatTag;
    }

    public int getWhat()
    {
        return what;
    }

    public ImMessage getMessage()
    {
        return message;
    }

    public int getPosition()
    {
        return position;
    }
}
