/*
 * Serializable bundle that onChatCacheNotify and onChatRoomUpdateNotify both receive: two
 * SessionInfo lists, String-to-String maps and String lists, tagged with the request's reqId.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatLoadCacheNotifyResult implements java.io.Serializable
{
    public HashMap<String, String> audioToTextMap;
    public HashMap<String, String> autoTransHashMap;
    public ArrayList<String> muteList;
    public String reqId;
    public ArrayList<SessionInfo> sessionList;
    public HashMap<String, String> setTopHashMap;
    public ArrayList<String> starList;
    public ArrayList<SessionInfo> upgradeSesssionList;
}
