/*
 * Carries an int result code and the PubAccount it refers to. Both are set once in the constructor
 * and are only read afterwards through the getters.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.PubAccount;

public class AddPubAccountNotifyEvent {
    private int result;
    private PubAccount pubAccount;

    public AddPubAccountNotifyEvent(int result,PubAccount pubAccount){
        this.pubAccount = pubAccount;
        this.result = result;
    }

    public PubAccount getPubAccount() {
        return pubAccount;
    }

    public int getResult() {
        return this.result;
    }
}
