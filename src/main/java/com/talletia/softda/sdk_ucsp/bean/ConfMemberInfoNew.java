package com.talletia.softda.sdk_ucsp.bean;

/** A member row of the conference member list. */
public class ConfMemberInfoNew implements ConfMemberItem
{
    private final ConfMember item;

    public ConfMemberInfoNew(ConfMember item)
    {
        this.item = item;
    }

    @Override
    public int getType()
    {
        return 1;
    }

    public ConfMember getItem()
    {
        return item;
    }
}
