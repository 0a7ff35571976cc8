/*
 * Event carrying the access-point server chosen on NetDomainChooseSetting, posted when that screen
 * is destroyed.
 */
package com.talletia.softda.moa;

import com.talletia.softda.sdk.login.bean.APInfo;

public class NetChooseResultEvent {
    private APInfo apInfo = null;

    public NetChooseResultEvent(APInfo apInfo) {
        this.apInfo = apInfo;
    }

    public APInfo getApInfo() {
        return this.apInfo;
    }
}
