/*
 * Carries an int type together with a list of Roster entries. The constructor keeps the caller's
 * list reference rather than a copy, so later changes to that list show through getRosterList and
 * toString.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.Roster;

import java.util.List;

public class AddContactsChoseResultEvent {
    List<Roster> rosterList;
    int type;

    public AddContactsChoseResultEvent(int type,List<Roster> rosterList) {
        super();
        this.rosterList = rosterList;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<Roster> getRosterList() {
        return rosterList;
    }

    @Override
    public String toString() {
        return "AddContactsResultEvent{" +
                "type=" + type +
                ", rosterList=" + rosterList +
                '}';
    }
}
