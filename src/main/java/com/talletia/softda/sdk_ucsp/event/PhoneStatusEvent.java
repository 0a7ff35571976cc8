/*
 * Immutable event carrying one int status, fixed by the constructor.
 */
package com.talletia.softda.sdk_ucsp.event;

/** Posted on the event bus. */
public class PhoneStatusEvent
{
    private int status;

    public PhoneStatusEvent(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }
}
