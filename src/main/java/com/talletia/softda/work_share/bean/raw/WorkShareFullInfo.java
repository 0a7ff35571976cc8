package com.talletia.softda.work_share.bean.raw;

/**
 * Pairs the head and body of a work share message with the raw text it was parsed from.
 */
public class WorkShareFullInfo
{
    private WorkShareHeadInfo head;
    private WorkShareBodyInfo body;
    private String rawData;

    public WorkShareHeadInfo getHead()
    {
        return head;
    }

    public void setHead(WorkShareHeadInfo head)
    {
        this.head = head;
    }

    public WorkShareBodyInfo getBody()
    {
        return body;
    }

    public void setBody(WorkShareBodyInfo body)
    {
        this.body = body;
    }

    public String getRawData()
    {
        return rawData;
    }

    public void setRawData(String rawData)
    {
        this.rawData = rawData;
    }

    @Override
    public String toString()
    {
        return "WorkShareFullInfo{" +
                "head=" + head +
                ", body=" + body +
                ", rawData='" + rawData + '\'' +
                '}';
    }
}
