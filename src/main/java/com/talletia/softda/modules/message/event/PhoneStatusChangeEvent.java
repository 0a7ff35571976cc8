/*
 * Carries one integer state, fixed at construction and read through getState.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class PhoneStatusChangeEvent
{
    private int state;

    public PhoneStatusChangeEvent(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }
}
