package com.talletia.softda.sdk.ai.bean;

import com.talletia.softda.ai.bean.message.BusinessTripAction;

import java.util.List;

/** A business trip's message in the assistant's chat, with the actions that it offers. */
public class BusinessTripMsg extends BaseMessage
{
    public String serverFilePath;
    public int tripMsgType;
    public String empNo;
    public String titleEn;
    public String summary;
    public String logoUrl;
    public String sourceZh;
    public String sourceEn;
    public List<BusinessTripAction> actionList;

    public BusinessTripMsg()
    {
        msgType = 34;
    }
}
