/*
 * Carries an int result code with the Roster it applies to. Both are fixed in the constructor, and
 * the roster is kept by reference and may be null.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.Roster;

public class ModifyMyInfoResultEvent {

    int mresult;
    Roster roster;

    public ModifyMyInfoResultEvent(int result, Roster myroster) {
        this.mresult = result;
        this.roster = myroster;
    }

    public Roster getRoster() {
        return roster;
    }

    public int getResult() {
        return this.mresult;
    }


}
