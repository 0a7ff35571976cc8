package com.talletia.softda.sdk.monitor.bean;

/** A trace whose content is already text. */
public class CustomContentInfo extends BaseInfo
{
    public String content;

    public CustomContentInfo()
    {
    }

    public CustomContentInfo(String content)
    {
        this.content = content;
    }

    @Override
    public String toString()
    {
        return content;
    }
}
