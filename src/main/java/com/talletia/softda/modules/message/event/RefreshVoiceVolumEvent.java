/*
 * Pairs an integer volume with an integer record time; both are set once by the constructor and
 * read back through getters.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class RefreshVoiceVolumEvent
{
    private int volume;
    private int recordTime;

    public RefreshVoiceVolumEvent(int volume, int recordTime)
    {
        this.volume = volume;
        this.recordTime = recordTime;
    }

    public int getVolume()
    {
        return volume;
    }

    public int getRecordTime()
    {
        return recordTime;
    }
}
