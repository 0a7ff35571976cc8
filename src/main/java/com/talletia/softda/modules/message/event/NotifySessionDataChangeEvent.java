/*
 * Pairs an integer event type with a SessionSnapShot; both are fixed at construction and returned
 * by getters as given, with no setters.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.SessionSnapShot;

/** Posted on the event bus. */
public class NotifySessionDataChangeEvent
{
    private int eventType;
    private SessionSnapShot session;

    public NotifySessionDataChangeEvent(int eventType, SessionSnapShot session)
    {
        this.eventType = eventType;
        this.session = session;
    }

    public int getEventType()
    {
        return eventType;
    }

    public SessionSnapShot getSession()
    {
        return session;
    }
}
