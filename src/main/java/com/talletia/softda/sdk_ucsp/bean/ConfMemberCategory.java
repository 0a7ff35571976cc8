package com.talletia.softda.sdk_ucsp.bean;

/** A category title row of the conference member list. */
public class ConfMemberCategory implements ConfMemberItem
{
    private final GroupMemberCategory item;

    public ConfMemberCategory(GroupMemberCategory item)
    {
        this.item = item;
    }

    @Override
    public int getType()
    {
        return 0;
    }

    public GroupMemberCategory getItem()
    {
        return item;
    }
}
