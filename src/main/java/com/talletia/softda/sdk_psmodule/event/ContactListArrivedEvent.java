package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.Roster;

import java.util.ArrayList;

/**
 * Exposes the arrived rosters and their URIs. toString prints a list that was never set as null.
 */
public class ContactListArrivedEvent {
    private ArrayList<Roster> rosterList;
    private ArrayList<String> rosterUriList;



    public ArrayList<Roster> getRosterList() {
        return this.rosterList;
    }
    public ArrayList<String> getUriList() {
        return this.rosterUriList;
    }

    @Override
    public String toString() {
        return "ContactListArrivedEvent{" +
                "UriList='" + rosterUriList +
                "rosterlist='" + rosterList +
                '}';
    }
}
