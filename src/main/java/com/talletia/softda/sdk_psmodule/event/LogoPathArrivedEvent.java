/*
 * Copies a Roster's uri and photoIndex when the event is built, so later reassignment of those
 * roster fields does not change what the getters return.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.Roster;

public class LogoPathArrivedEvent {
    private String uri;
    private String photoIndex;
    private Roster roster;

    /**
     * The roster is read at once, so a null roster throws NullPointerException here.
     */
    public LogoPathArrivedEvent(Roster roster){
        this.roster = roster;
        this.uri = roster.uri;
        this.photoIndex = roster.photoIndex;
    }

    public String getUri() {
        return this.uri;
    }
    public String getPhotoIndex() {
        return this.photoIndex;
    }
}
