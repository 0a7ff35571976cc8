package com.talletia.softda.sdk_ucsp.bean;

/** A member shown 1 to a row in the audio conference grid. */
public class ConfGroupAudioItemOne extends ConfGroupAudioItem
{
    public ConfGroupAudioItemOne(ConfMember member)
    {
        super(1, member);
    }
}
