/*
 * Carries an audio message to play, a replay flag and an optional screen name. activityName stays
 * null with the two-argument constructor and can be set later.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/** Posted on the event bus. */
public class AudioPlayEvent
{
    private ImMessage imMessage;
    private boolean replay;
    private String activityName;

    public AudioPlayEvent(ImMessage imMessage, boolean replay)
    {
        this.imMessage = imMessage;
        this.replay = replay;
    }

    /** activityName: the screen whose list plays the message. */
    public AudioPlayEvent(ImMessage imMessage, boolean replay, String activityName)
    {
        // Delegating makes both constructors set the message and flag the same way.
        this(imMessage, replay);
        this.activityName = activityName;
    }

    public ImMessage getImMessage()
    {
        return imMessage;
    }

    public boolean isReplay()
    {
        return replay;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }
}
