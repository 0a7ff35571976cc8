/*
 * A plain mutable bean of eight fields, each read and written as given through its own getter and
 * setter with no checks; toString prints them all in declaration order. The Chinese and English
 * texts sit side by side in separate fields, and nothing here picks one over the other or falls
 * back between them.
 */
package com.talletia.softda.work_share.bean;

/**
 * The short form of a work share message that the chat list shows: titles, summaries and source text in Chinese and English, whether it may be forwarded, and its link.
 */
public class WorkShareBean
{
    private String title;
    private String titleEn;
    private String summary;
    private String summaryEn;
    private String content;
    private String contentEn;
    /**
     * An int flag returned as stored; this class gives its values no meaning, and it reads 0 when
     * never set.
     */
    private int forward;
    /**
     * Kept as a plain string; nothing here parses it or checks that it is a URL.
     */
    private String linkUrl;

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

    public String getSummaryEn()
    {
        return summaryEn;
    }

    public void setSummaryEn(String summaryEn)
    {
        this.summaryEn = summaryEn;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getContentEn()
    {
        return contentEn;
    }

    public void setContentEn(String contentEn)
    {
        this.contentEn = contentEn;
    }

    public int getForward()
    {
        return forward;
    }

    public void setForward(int forward)
    {
        this.forward = forward;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    @Override
    public String toString()
    {
        // Strings print in single quotes, so a null one shows as 'null'; forward prints bare as a
        // number.
        return "WorkShareBean{" +
                "title='" + title + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", summary='" + summary + '\'' +
                ", summaryEn='" + summaryEn + '\'' +
                ", content='" + content + '\'' +
                ", contentEn='" + contentEn + '\'' +
                ", forward=" + forward +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
