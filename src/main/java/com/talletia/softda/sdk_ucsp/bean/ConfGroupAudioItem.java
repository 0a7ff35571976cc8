package com.talletia.softda.sdk_ucsp.bean;

/** A cell of the audio conference grid; its type is the layout: 1, 2 or 6 members a row. */
public abstract class ConfGroupAudioItem
{
    private final int type;
    private final ConfMember item;

    protected ConfGroupAudioItem(int type, ConfMember item)
    {
        this.type = type;
        this.item = item;
    }

    public int getType()
    {
        return type;
    }

    public ConfMember getItem()
    {
        return item;
    }
}
