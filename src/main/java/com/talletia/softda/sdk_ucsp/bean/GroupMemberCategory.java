package com.talletia.softda.sdk_ucsp.bean;

/** Members in the meeting, or not in it, and how many. */
public class GroupMemberCategory
{
    private final boolean inMeeting;
    private final int memberCount;

    public GroupMemberCategory(boolean inMeeting, int memberCount)
    {
        this.inMeeting = inMeeting;
        this.memberCount = memberCount;
    }

    public boolean isInMeeting()
    {
        return inMeeting;
    }

    public int getMemberCount()
    {
        return memberCount;
    }
}
