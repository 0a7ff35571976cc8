package com.talletia.softda.sdk_ucsp.bean;

/** A member shown 2 to a row in the audio conference grid. */
public class ConfGroupAudioItemTwo extends ConfGroupAudioItem
{
    public ConfGroupAudioItemTwo(ConfMember member)
    {
        super(2, member);
    }
}
