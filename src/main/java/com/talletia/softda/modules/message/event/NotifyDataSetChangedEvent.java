/*
 * Carries a set of integer targets and an optional chat tag.
 */
package com.talletia.softda.modules.message.event;

import java.util.Set;

/** Posted on the event bus. */
public class NotifyDataSetChangedEvent
{
    private Set<Integer> targetSet;
    /**
     * The constructor takes only the set, so this is null unless setChatTag is called afterwards.
     */
    private String chatTag;

    public NotifyDataSetChangedEvent(Set<Integer> targetSet)
    {
        this.targetSet = targetSet;
    }

    public Set<Integer> getTargetSet()
    {
        return targetSet;
    }

    public String getChatTag()
    {
        return chatTag;
    }

    public void setChatTag(String chatTag)
    {
        this.chatTag = chatTag;
    }
}
