/*
 * Holder passed to onCallLoadCacheNotify: two string-keyed maps, one of ConfCallBriefInfo.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.HashMap;

public class CallLoadCacheNotifyPara implements java.io.Serializable
{
    public HashMap<String, ConfCallBriefInfo> confCallDic;
    public HashMap<String, String> groupConfCallList;
}
