/*
 * Carries a result code, a search type and the list of PubAccount matches. The constructor's
 * second parameter, named type, is the value getSearchType returns, and the list is kept by
 * reference.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.PubAccount;

import java.util.ArrayList;

public class SearchPubAccountResultEvent {

    private int result;
    private ArrayList<PubAccount> pubAccountList;
    private int searchType;
    public SearchPubAccountResultEvent(int result,int type,ArrayList<PubAccount> pubAccountList){
        this.result = result;
        this.searchType = type;
        this.pubAccountList = pubAccountList;
    }

    public ArrayList<PubAccount> getPubAccountList() {
        return this.pubAccountList;
    }

    public int getResult() {
        return this.result;
    }

    public int getSearchType() {
        return searchType;
    }
}
