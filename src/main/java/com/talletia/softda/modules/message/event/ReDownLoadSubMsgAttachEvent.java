/*
 * Carries a position and a video flag; the constructor takes only the position, so the flag is
 * false until setVideo is called.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class ReDownLoadSubMsgAttachEvent
{
    private int position;
    private boolean video;

    public ReDownLoadSubMsgAttachEvent(int position)
    {
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }

    public boolean isVideo()
    {
        return video;
    }

    public void setVideo(boolean video)
    {
        this.video = video;
    }
}
