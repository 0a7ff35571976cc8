package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.Roster;

import java.util.ArrayList;

/**
 * Exposes the arrived rosters and their URIs. toString calls toString on both lists, so both must
 * be non-null before this event is logged.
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
                "UriList='" + rosterUriList.toString() +
                "rosterlist='" + rosterList.toString() +
                '}';
    }
}
