/*
 * Pairs an integer type with a URL string; both are fixed by the constructor and read back
 * unchanged.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class LoadImageFinishedEvent
{
    private int type;
    private String url;

    public LoadImageFinishedEvent(int type, String url)
    {
        this.type = type;
        this.url = url;
    }

    public int getType()
    {
        return type;
    }

    public String getUrl()
    {
        return url;
    }
}
