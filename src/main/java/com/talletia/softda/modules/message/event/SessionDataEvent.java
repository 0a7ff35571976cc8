/*
 * Carries an event type, a list of sessions, an updateAll flag and a request id, all fixed at
 * construction.
 */
package com.talletia.softda.modules.message.event;

import java.util.List;

/** Posted on the event bus. */
public class SessionDataEvent
{
    private int eventType;
    /**
     * Typed as a wildcard list, so a receiver must cast each element to whatever type the poster
     * put in.
     */
    private List<?> sessionList;
    private boolean updateAll;
    private String reqId;

    public SessionDataEvent(int eventType, List<?> sessionList, boolean updateAll, String reqId)
    {
        this.eventType = eventType;
        this.sessionList = sessionList;
        this.updateAll = updateAll;
        this.reqId = reqId;
    }

    public int getEventType()
    {
        return eventType;
    }

    public List<?> getSessionList()
    {
        return sessionList;
    }

    public boolean isUpdateAll()
    {
        return updateAll;
    }

    public String getReqId()
    {
        return reqId;
    }
}
