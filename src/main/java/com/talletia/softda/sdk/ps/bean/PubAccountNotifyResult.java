/*
 * Serializable notification for public-account operations: one account, a search-result list, an
 * account list and a uri list, with search type, request id and outcome.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.ArrayList;

public class PubAccountNotifyResult implements java.io.Serializable
{
    public int notifyType;
    /**
     * The fully qualified name refers to the same PubAccount class as the simple name on the list
     * below.
     */
    public ArrayList<com.talletia.softda.sdk.ps.bean.PubAccount> pubAccSearchResultList;
    public com.talletia.softda.sdk.ps.bean.PubAccount pubAccount;
    public ArrayList<PubAccount> pubAccountList;
    public ArrayList<String> pubAccountUriList;
    public String reqId;
    public int resultCode;
    public String rosterUri;
    public int searchType;
    public boolean success;
}
