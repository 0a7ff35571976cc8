package com.talletia.softda.sdk.monitor.bean;


public class OpenLinkInfo extends BaseInfo
{
    /** The link opened from a message, its title, the message and account, and how it went. */
    public String title;
    public String linkUrl;
    public String msgId;
    public String pubAccId;
    public String desc;
}
