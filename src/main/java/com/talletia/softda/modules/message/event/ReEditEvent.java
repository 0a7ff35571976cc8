/*
 * Carries one content string, fixed at construction and returned by getContent.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class ReEditEvent
{
    private String content;

    public ReEditEvent(String content)
    {
        this.content = content;
    }

    public String getContent()
    {
        return content;
    }
}
