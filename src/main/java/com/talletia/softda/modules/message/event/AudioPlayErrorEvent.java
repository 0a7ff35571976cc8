package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class AudioPlayErrorEvent
{
    private int errorCode;
    private Object object;
    private String postTag;

    public AudioPlayErrorEvent(int errorCode, Object object, String postTag)
    {
        this.errorCode = errorCode;
        this.object = object;
        this.postTag = postTag;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public Object getObject()
    {
        return object;
    }

    public String getPostTag()
    {
        return postTag;
    }
}
