/*
 * Serializable monitor record of a link that was opened, with its title, URL, message, account and
 * description.
 */
package com.talletia.softda.sdk.monitor.bean;


public class OpenLinkInfo extends BaseInfo
{
    public String title;
    public String linkUrl;
    public String msgId;
    public String pubAccId;
    public String desc;

    public String toString()
    {
        return "OpenLinkInfo{title=" + title + ", linkUrl=" + linkUrl + ", msgId=" + msgId + ", pubAccId=" + pubAccId
            + ", desc=" + desc + "}";
    }
}
