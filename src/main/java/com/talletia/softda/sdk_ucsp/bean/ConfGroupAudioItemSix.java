package com.talletia.softda.sdk_ucsp.bean;

/** A member shown 6 to a row in the audio conference grid. */
public class ConfGroupAudioItemSix extends ConfGroupAudioItem
{
    public ConfGroupAudioItemSix(ConfMember member)
    {
        super(6, member);
    }
}
