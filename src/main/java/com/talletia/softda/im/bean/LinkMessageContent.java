/*
 * Holds the fields of a link message through plain getters and setters, and builds the XML body
 * with formatForXml. formatForXml writes each field through appendXml in a fixed order inside one
 * linkmsg element. The three int fields are converted with String.valueOf, so they are always
 * written. A string field is written only when it is not null. No state is shared beyond the
 * fields, and no order of calls is needed except setting fields before formatting.
 */
package com.talletia.softda.im.bean;

import java.io.Serializable;

/** The content of a link message (a shared page or a public-account article), as JSON carries it. */
public class LinkMessageContent implements Serializable
{
    private int appType;
    private String title;
    private String titleEn;
    private String summary;
    private String content;
    private String imgUrl;
    private String linkUrl;
    private String msgId;
    private String pubAccId;
    private String pubAccName;
    private String pubAccNameEn;
    private String srcShareName;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    /** The sender's department, for a card of a person. */
    private String deptName;
    private String deptNameEn;
    /** The app that the link opens, and the entry in it. */
    private String appName;
    private String activeEntry;
    /** 1 when the link may be forwarded. */
    private int forward;
    /** 1 when the page is public. */
    private int isPublic;
    private String subMsgId;

    public int getAppType()
    {
        return appType;
    }

    public void setAppType(int appType)
    {
        this.appType = appType;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitleEn()
    {
        return titleEn;
    }

    public void setTitleEn(String titleEn)
    {
        this.titleEn = titleEn;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public String getPubAccId()
    {
        return pubAccId;
    }

    public void setPubAccId(String pubAccId)
    {
        this.pubAccId = pubAccId;
    }

    public String getPubAccName()
    {
        return pubAccName;
    }

    public void setPubAccName(String pubAccName)
    {
        this.pubAccName = pubAccName;
    }

    public String getPubAccNameEn()
    {
        return pubAccNameEn;
    }

    public void setPubAccNameEn(String pubAccNameEn)
    {
        this.pubAccNameEn = pubAccNameEn;
    }

    public String getSrcShareName()
    {
        return srcShareName;
    }

    public void setSrcShareName(String srcShareName)
    {
        this.srcShareName = srcShareName;
    }

    public String getReserve1()
    {
        return reserve1;
    }

    public void setReserve1(String reserve1)
    {
        this.reserve1 = reserve1;
    }

    public String getReserve2()
    {
        return reserve2;
    }

    public void setReserve2(String reserve2)
    {
        this.reserve2 = reserve2;
    }

    public String getReserve3()
    {
        return reserve3;
    }

    public void setReserve3(String reserve3)
    {
        this.reserve3 = reserve3;
    }

    public String getDeptName()
    {
        return deptName;
    }

    public void setDeptName(String deptName)
    {
        this.deptName = deptName;
    }

    public String getDeptNameEn()
    {
        return deptNameEn;
    }

    public void setDeptNameEn(String deptNameEn)
    {
        this.deptNameEn = deptNameEn;
    }

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public String getActiveEntry()
    {
        return activeEntry;
    }

    public void setActiveEntry(String activeEntry)
    {
        this.activeEntry = activeEntry;
    }

    public int getForward()
    {
        return forward;
    }

    public void setForward(int forward)
    {
        this.forward = forward;
    }

    public int getIsPublic()
    {
        return isPublic;
    }

    public void setIsPublic(int isPublic)
    {
        this.isPublic = isPublic;
    }

    public String getSubMsgId()
    {
        return subMsgId;
    }

    public void setSubMsgId(String subMsgId)
    {
        this.subMsgId = subMsgId;
    }
    /** The link as the XML body (subContent) of a link message that is sent or forwarded: one element a set field. */
    public String formatForXml()
    {
        // The builder starts with the root element, and every appendXml call adds a child inside
        // it. The closing tag is added only in the return statement.
        StringBuilder xml = new StringBuilder("<linkmsg>");
        // An int is never null, so appType is always written, even when it was never set. An unset
        // appType becomes "<appType>0</appType>".
        appendXml(xml, "appType", String.valueOf(appType));
        appendXml(xml, "title", title);
        appendXml(xml, "titleEn", titleEn);
        appendXml(xml, "summary", summary);
        appendXml(xml, "content", content);
        appendXml(xml, "imgUrl", imgUrl);
        appendXml(xml, "linkUrl", linkUrl);
        // The elements follow this sequence, not the order of the field declarations. subMsgId is
        // written right after msgId even though it is declared last.
        appendXml(xml, "msgId", msgId);
        appendXml(xml, "subMsgId", subMsgId);
        appendXml(xml, "pubAccId", pubAccId);
        appendXml(xml, "pubAccName", pubAccName);
        appendXml(xml, "pubAccNameEn", pubAccNameEn);
        appendXml(xml, "srcShareName", srcShareName);
        appendXml(xml, "reserve1", reserve1);
        appendXml(xml, "reserve2", reserve2);
        appendXml(xml, "reserve3", reserve3);
        appendXml(xml, "deptName", deptName);
        appendXml(xml, "deptNameEn", deptNameEn);
        appendXml(xml, "appName", appName);
        appendXml(xml, "activeEntry", activeEntry);
        // forward and isPublic are always written, like appType. A card with neither flag set
        // still carries "<forward>0</forward><isPublic>0</isPublic>".
        appendXml(xml, "forward", String.valueOf(forward));
        appendXml(xml, "isPublic", String.valueOf(isPublic));
        // Only the closing tag is added here. The result for a link that has only a title "News"
        // is
        // "<linkmsg><appType>0</appType><title>News</title><forward>0</forward><isPublic>0</isPublic></linkmsg>".
        return xml.append("</linkmsg>").toString();
    }

    /**
     * Writes one element named after the field, with the value escaped. The name is written as
     * given, and every caller passes a fixed name.
     */
    private static void appendXml(StringBuilder xml, String name, String value)
    {
        // A null value writes nothing, so an unset string field has no element at all. An empty
        // string is not null, so it still writes an empty element, such as "<summary></summary>".
        if (value != null)
        {
            // TextUtils.htmlEncode escapes the XML special characters, so a value cannot break the
            // markup. The title "A<B & C" is written as "<title>A&lt;B &amp; C</title>".
            xml.append('<').append(name).append('>').append(android.text.TextUtils.htmlEncode(value))
                    .append("</").append(name).append('>');
        }
    }
}
