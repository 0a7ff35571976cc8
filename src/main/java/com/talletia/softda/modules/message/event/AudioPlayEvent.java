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
