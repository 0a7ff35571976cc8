/*
 * Holds a message id and a post tag, both fixed at construction with no setters.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class AudioPlayNextEvent
{
    private String messageId;
    private String postTag;

    public AudioPlayNextEvent(String messageId, String postTag)
    {
        this.messageId = messageId;
        this.postTag = postTag;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public String getPostTag()
    {
        return postTag;
    }
}
