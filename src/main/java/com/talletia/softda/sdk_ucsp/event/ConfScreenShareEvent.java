package com.talletia.softda.sdk_ucsp.event;

/** Posted on the event bus. */
public class ConfScreenShareEvent
{
    private int type;
    private int resultCode;

    public ConfScreenShareEvent(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }
}
