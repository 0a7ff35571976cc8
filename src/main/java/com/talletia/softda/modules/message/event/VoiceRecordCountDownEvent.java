/*
 * Carries the remaining time of a voice recording, fixed at construction and read through
 * getRemainTime.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class VoiceRecordCountDownEvent
{
    private int remainTime;

    public VoiceRecordCountDownEvent(int remainTime)
    {
        this.remainTime = remainTime;
    }

    public int getRemainTime()
    {
        return remainTime;
    }
}
