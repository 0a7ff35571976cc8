/*
 * Serializable result of loading the roster cache for PSObserver.onRosterLoadCacheNotify: groups,
 * plus public accounts and rosters, each kept both as an object list and a uri list.
 */
package com.talletia.softda.sdk.ps.bean;

import com.talletia.softda.sdk.group.bean.GroupInfo;

import java.util.List;
import java.util.ArrayList;

public class RosterCacheNotifyResult implements java.io.Serializable
{
    public List<GroupInfo> groupList;
    public ArrayList<PubAccount> pubAccountList;
    public ArrayList<String> pubAccountUriList;
    public String reqId;
    public ArrayList<Roster> rosterList;
    public ArrayList<String> rosterUriList;
    public boolean userUri;
}
