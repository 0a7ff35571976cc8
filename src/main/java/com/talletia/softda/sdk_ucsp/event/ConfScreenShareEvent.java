/*
 * Event with a type code fixed at construction and a result code that starts at 0 and may be set
 * afterwards with setResultCode.
 */
package com.talletia.softda.sdk_ucsp.event;

/** Posted on the event bus. */
public class ConfScreenShareEvent
{
    private int eventType;
    private int resultCode;

    public ConfScreenShareEvent(int eventType)
    {
        this.eventType = eventType;
    }

    public int getEventType()
    {
        return eventType;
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
