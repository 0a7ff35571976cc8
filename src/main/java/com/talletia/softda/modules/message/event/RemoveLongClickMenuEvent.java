/*
 * Holds a chat tag in a public field, set by the constructor but open to direct reassignment.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class RemoveLongClickMenuEvent
{
    public String chatTag;

    public RemoveLongClickMenuEvent(String chatTag)
    {
        this.chatTag = chatTag;
    }

    public String getChatTag()
    {
        return chatTag;
    }
}
