/*
 * Holds either a message tag or a Roster, optionally with a result code, depending on which of the
 * three constructors built it.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.Roster;

public class OneSingleContactArrivedEvent {

    String msgTag;
    Roster roster;

    /**
     * This stays 0 unless the (int, Roster) constructor sets it. In the same way, msgTag and
     * roster stay null when their constructor was not the one used.
     */
    int result;

    public OneSingleContactArrivedEvent(String msgTag){
        this.msgTag = msgTag;
    }

    public OneSingleContactArrivedEvent(int result,Roster roster){
        this.result = result;
        this.roster = roster;
    }

    public OneSingleContactArrivedEvent(Roster roster){
        this.roster = roster;
    }

    public String getMsgTag() {
        return this.msgTag;
    }

    public Roster getRoster() {
        return this.roster;
    }

    public int getResult() {
        return this.result;
    }

    @Override
    public String toString() {
        return "OneSingleContactArrivedEvent{" +
                "msgTag='" + msgTag + '\'' +
                ", roster=" + roster +
                ", result=" + result +
                '}';
    }
}
