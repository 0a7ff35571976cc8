/*
 * Carries the session URI, passed to the BaseMsgEvent constructor, plus a list position and an
 * optional chat tag. Both are set at construction and have no setters.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class ViewPictureEvent extends BaseMsgEvent
{
    private int position;
    private String chatTag;

    /**
     * This form leaves chatTag null, so getChatTag returns null for events built with it.
     */
    public ViewPictureEvent(String sessionUri, int position)
    {
        super(sessionUri);
        this.position = position;
    }

    public ViewPictureEvent(String sessionUri, int position, String chatTag)
    {
        super(sessionUri);
        this.position = position;
        this.chatTag = chatTag;
    }

    public int getPosition()
    {
        return position;
    }

    public String getChatTag()
    {
        return chatTag;
    }
}
