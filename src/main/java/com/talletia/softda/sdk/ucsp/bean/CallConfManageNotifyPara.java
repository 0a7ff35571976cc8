package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

public class CallConfManageNotifyPara implements java.io.Serializable
{
    public int aNotifyType;
    public ArrayList<ConfCallBriefInfo> confInfoList;
    public PwdCheckRuleInfo pwdCheckRuleInfo;
    public int result;
    public boolean success;
    /** The id of the request that this notification answers. */
    public String streamingNO;
}
