package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class MsgOperateResult implements java.io.Serializable
{
    public String reqId;
    public int resultCode;
    public SessionInfo sessionInfo;
    public ArrayList<SessionInfo> sessionInfoList;
    public boolean success;
}
