/*
 * Carries one unread-message count, fixed at construction and read through getUnreadCount.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class UpdateUnreadMsgCountEvent
{
    private int unreadCount;

    public UpdateUnreadMsgCountEvent(int unreadCount)
    {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount()
    {
        return unreadCount;
    }
}
