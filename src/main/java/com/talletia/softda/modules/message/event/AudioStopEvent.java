/*
 * Holds only a chat tag, set once by the constructor and read back unchanged.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class AudioStopEvent
{
    private String chatTag;

    public AudioStopEvent(String chatTag)
    {
        this.chatTag = chatTag;
    }

    public String getChatTag()
    {
        return chatTag;
    }
}
