/*
 * Wraps a single PubAccount stored by reference at construction. getPubAccount returns that same
 * object, and toString prints it through the PubAccount's own toString.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.PubAccount;

public class PubAccountMenuArrivedEvent {
    private PubAccount pubAccount;

    public PubAccountMenuArrivedEvent(PubAccount pubAccount){
        this.pubAccount = pubAccount;
    }

    public PubAccount getPubAccount() {
        return pubAccount;
    }

    @Override
    public String toString() {
        return "PubAccountMenuArrivedEvent{" +
                "pubAccount=" + pubAccount +
                '}';
    }
}
