/*
 * Carries one reason string, fixed at construction and returned by getReason.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class PortaritChangeEvent
{
    private String reason;

    public PortaritChangeEvent(String reason)
    {
        this.reason = reason;
    }

    public String getReason()
    {
        return reason;
    }
}
