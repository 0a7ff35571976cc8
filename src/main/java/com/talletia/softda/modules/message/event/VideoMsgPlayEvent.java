/*
 * Carries the session URI, which goes to the BaseMsgEvent constructor, together with a chat tag, a
 * list position and the message itself. All are set once and read through getters.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/** Posted on the event bus. */
public class VideoMsgPlayEvent extends BaseMsgEvent
{
    private String chatTag;
    private int position;
    private ImMessage message;

    public VideoMsgPlayEvent(String sessionUri, String chatTag, int position, ImMessage message)
    {
        super(sessionUri);
        this.chatTag = chatTag;
        this.position = position;
        this.message = message;
    }

    public String getChatTag()
    {
        return chatTag;
    }

    public int getPosition()
    {
        return position;
    }

    public ImMessage getMessage()
    {
        return message;
    }
}
