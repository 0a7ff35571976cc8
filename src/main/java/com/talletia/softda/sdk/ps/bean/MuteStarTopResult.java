/*
 * Serializable settings outcome with separate int types for mute, set-top, concern-group,
 * auto-translate, personal-config and notify, plus a chat-uri map;
 * PSObserver.onAudioToTextOperateNotify receives it.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.Map;

public class MuteStarTopResult implements java.io.Serializable
{
    public boolean autoConvertToTxt;
    public String chatUri;
    public Map<String, String> chatUriMap;
    public int concernGroupResultType;
    public int muteResultType;
    public int notifyType;
    public int personalConfigType;
    public String reqId;
    public int resultCode;
    public String sBody;
    public int setAutoTranslateType;
    public int setTopResultType;
    public boolean success;
}
