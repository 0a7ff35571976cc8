/*
 * Serializable field holder passed to UcspCallObserver.onCallConfInfoMattersNotify. Besides a type
 * code and one ConfCallBriefInfo, it carries five lists of ConfCallBriefInfo, which stay null
 * until something assigns them.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

public class CallConfInfoMattersNotifyPara implements java.io.Serializable
{
    public int aNotifyType;
    public ConfCallBriefInfo correspondingConfCall;
    public ArrayList<ConfCallBriefInfo> needCreateCallList;
    public ArrayList<ConfCallBriefInfo> needDeleteCallList;
    public ArrayList<ConfCallBriefInfo> needUpdateAllCallList;
    public ArrayList<ConfCallBriefInfo> needUpdateBaseInfoCallList;
    public ArrayList<ConfCallBriefInfo> needUpdateMembersCallList;
}
