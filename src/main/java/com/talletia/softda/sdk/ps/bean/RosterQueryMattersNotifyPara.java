/*
 * Serializable search outcome that PSObserver passes to onSearchGroup, onSearchPubacc and
 * onSearchBusinessAcc alike: separate result lists for business, group-member, group-name and
 * public-account hits, with hit keys, the search key, range and expected maximum.
 */
package com.talletia.softda.sdk.ps.bean;
import java.util.List;

import java.util.ArrayList;

public class RosterQueryMattersNotifyPara implements java.io.Serializable
{
    public List<RosterSearchResult> businessResultList;
    public ArrayList<RosterSearchResult> groupMemberResultList;
    public RosterSearchResult groupMemberSearchResult;
    public ArrayList<RosterSearchResult> groupNameResultList;
    public ArrayList<String> hitKeys;
    public ArrayList<String> hitKeysMember;
    public int maxResultExpectNum;
    public List<RosterSearchResult> pubaccResultList;
    public String reqId;
    public String searchKey;
    public int searchRange;
}
