/*
 * Wraps a single PubAccount, stored by reference in the constructor and returned as is by
 * getPubAccount; there is no toString override.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.PubAccount;

public class PubAccountDetailArrivedEvent {
    private PubAccount pubAccount;

    public PubAccountDetailArrivedEvent(PubAccount pubAccount){
        this.pubAccount = pubAccount;
    }

    public PubAccount getPubAccount() {
        return pubAccount;
    }
}
