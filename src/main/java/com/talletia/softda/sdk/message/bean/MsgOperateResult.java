package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class MsgOperateResult implements java.io.Serializable
{
    public String reqId;
    public int resultCode;
    public SessionInfo sessionInfo;
    public ArrayList<SessionInfo> sessionInfoList;
    public boolean success;
    /** 0 set to top, 1 removed from top, 2 the top messages changed, 3 added to favourites. */
    public int notifyType;
}
