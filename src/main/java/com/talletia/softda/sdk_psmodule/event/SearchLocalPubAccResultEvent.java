/*
 * Carries a list of matching PubAccount entries and, optionally, the keys that hit. Both are
 * public fields that callers read directly, since there are no getters.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.PubAccount;

import java.util.ArrayList;

public class SearchLocalPubAccResultEvent {

    public ArrayList<PubAccount> pubAccountList;
    public ArrayList<String> hitKeys;

    /**
     * This constructor leaves hitKeys null, which toString prints as hitKeys=null, so readers of
     * hitKeys must handle null.
     */
    public SearchLocalPubAccResultEvent(ArrayList<PubAccount> pubAccountList) {
        this.pubAccountList = pubAccountList;
    }

    public SearchLocalPubAccResultEvent(ArrayList<PubAccount> pubAccountList, ArrayList<String> hitKeys) {
        this.pubAccountList = pubAccountList;
        this.hitKeys = hitKeys;
    }

    @Override
    public String toString() {
        return "SearchLocalPubAccResultEvent{" +
                "pubAccountList=" + pubAccountList +
                ", hitKeys=" + hitKeys +
                '}';
    }
}
