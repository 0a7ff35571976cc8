/*
 * Serializable notification about one contact or a list of them: roster objects and uris, an IsMOA
 * list, the raw HTTP result body, a call-server-list change flag, request id and outcome.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.ArrayList;

public class SingleContactNotifyResult implements java.io.Serializable
{
    public boolean hadCallServerListChanged;
    public String httpresultBody;
    public ArrayList<IsMOA> isMOAList;
    public int notifyType;
    public String reqId;
    public int resultCode;
    public com.talletia.softda.sdk.ps.bean.Roster roster;
    public ArrayList<Roster> rosterList;
    public String rosterName;
    public String rosterUri;
    public ArrayList<String> rosterUriList;
    public boolean success;
    public String userUri;
}
