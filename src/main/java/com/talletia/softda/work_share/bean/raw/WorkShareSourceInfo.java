/*
 * A plain mutable bean of six strings, each read and written as given through its getter and
 * setter, with no checks and null until set; toString prints all six in declaration order.
 */
package com.talletia.softda.work_share.bean.raw;

/**
 * Who shared a work share message and when, with the source text in Chinese and English.
 */
public class WorkShareSourceInfo
{
    private String shareId;
    /**
     * The Chinese and English names are separate fields; nothing here falls back from one to the
     * other.
     */
    private String shareName;
    private String shareNameEn;
    /**
     * The share time is kept as a string; nothing here parses it, so its format is whatever the
     * setter is given.
     */
    private String shareTime;
    private String shareContent;
    private String shareContentEn;

    public String getShareId()
    {
        return shareId;
    }

    public void setShareId(String shareId)
    {
        this.shareId = shareId;
    }

    public String getShareName()
    {
        return shareName;
    }

    public void setShareName(String shareName)
    {
        this.shareName = shareName;
    }

    public String getShareNameEn()
    {
        return shareNameEn;
    }

    public void setShareNameEn(String shareNameEn)
    {
        this.shareNameEn = shareNameEn;
    }

    public String getShareTime()
    {
        return shareTime;
    }

    public void setShareTime(String shareTime)
    {
        this.shareTime = shareTime;
    }

    public String getShareContent()
    {
        return shareContent;
    }

    public void setShareContent(String shareContent)
    {
        this.shareContent = shareContent;
    }

    public String getShareContentEn()
    {
        return shareContentEn;
    }

    public void setShareContentEn(String shareContentEn)
    {
        this.shareContentEn = shareContentEn;
    }

    @Override
    public String toString()
    {
        // Every field prints in single quotes, so a null one shows as 'null' and an empty one as
        // ''.
        return "WorkShareSourceInfo{" +
                "shareId='" + shareId + '\'' +
                ", shareName='" + shareName + '\'' +
                ", shareNameEn='" + shareNameEn + '\'' +
                ", shareTime='" + shareTime + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareContentEn='" + shareContentEn + '\'' +
                '}';
    }
}
