/*
 * Reports a change to a list of messages in a session, described by an event type and a change
 * type, with a chat tag and an updateSessionView flag. The constructor fixes all six values. Only
 * updateSessionView can be changed afterwards, through its setter.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;
import java.util.List;

/** Posted on the event bus. */
public class NotifyMsgDataChangeEvent
{
    private int eventType;
    private int changeType;
    private String sessionUri;
    private List<ImMessage> datas;
    private boolean updateSessionView;
    private String chatTag;

    public NotifyMsgDataChangeEvent(int eventType, int changeType, String sessionUri, List<ImMessage> datas, boolean updateSessionView, String chatTag)
    {
        this.eventType = eventType;
        this.changeType = changeType;
        this.sessionUri = sessionUri;
        this.datas = datas;
        this.updateSessionView = updateSessionView;
        this.chatTag = chatTag;
    }

    public int getEventType()
    {
        return eventType;
    }

    public int getChangeType()
    {
        return changeType;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }

    public List<ImMessage> getDatas()
    {
        return datas;
    }

    public boolean isUpdateSessionView()
    {
        return updateSessionView;
    }

    public String getChatTag()
    {
        return chatTag;
    }

    /**
     * Lets a handler set or clear the flag on an event that is already built; any later reader of
     * the same instance sees the new value.
     */
    public void setUpdateSessionView(boolean updateSessionView)
    {
        this.updateSessionView = updateSessionView;
    }
}
