package com.talletia.softda.sdk.message.bean;

import android.text.TextUtils;

public class PubAccountMsg implements java.io.Serializable
{
    public String filePath;
    public String img;
    public String msgId;
    /** The article inside the message and the account that sent it. */
    public String subMsgId;
    public String pubAccId;
    public String title;
    public String summary;
    public String content;
    public String link;
    /** When the article is shown, in milliseconds. */
    public long showTime;
    /** The kind of article (3 an app's notice), and the app and entry it opens. */
    public int appType;
    public String appName;
    public String activeEntry;
    /** 1 when the article may not be forwarded. */
    public int forbiddenForward;
    /** 1 when the page is public. */
    public int isPublic;
    /** The account's name, English name and logo, when the article is forwarded. */
    public String reserve1;
    public String reserve2;
    public String reserve3;

    /** The article as the XML that a forwarded message carries in its sub-content. */
    public String formatForXml()
    {
        StringBuilder xml = new StringBuilder("<pubAccMsg>");
        tag(xml, "msgId", msgId);
        tag(xml, "subMsgId", subMsgId);
        tag(xml, "pubAccId", pubAccId);
        tag(xml, "title", title);
        tag(xml, "summary", summary);
        tag(xml, "content", content);
        tag(xml, "img", img);
        tag(xml, "link", link);
        tag(xml, "showTime", showTime);
        tag(xml, "appType", appType);
        tag(xml, "appName", appName);
        tag(xml, "activeEntry", activeEntry);
        tag(xml, "forbiddenForward", forbiddenForward);
        tag(xml, "isPublic", isPublic);
        tag(xml, "reserve1", reserve1);
        tag(xml, "reserve2", reserve2);
        tag(xml, "reserve3", reserve3);
        return xml.append("</pubAccMsg>").toString();
    }

    private static void tag(StringBuilder xml, String name, Object value)
    {
        if (value != null)
        {
            xml.append('<').append(name).append('>').append(TextUtils.htmlEncode(String.valueOf(value)))
                .append("</").append(name).append('>');
        }
    }
}
