/*
 * Carries one activity name string, fixed at construction and returned unchanged by
 * getActivityName.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class FinishedActivityEvent
{
    private String activityName;

    public FinishedActivityEvent(String activityName)
    {
        this.activityName = activityName;
    }

    public String getActivityName()
    {
        return activityName;
    }
}
