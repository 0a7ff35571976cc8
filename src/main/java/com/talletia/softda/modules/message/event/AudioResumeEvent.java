/*
 * Holds only the poster's tag, set once by the constructor.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class AudioResumeEvent
{
    private String postTag;

    public AudioResumeEvent(String postTag)
    {
        this.postTag = postTag;
    }

    public String getPostTag()
    {
        return postTag;
    }
}
