/*
 * Pairs a conference URI with a conference name in public fields set by the constructor; toString
 * quotes both values.
 */
package com.talletia.softda.sdk_ucsp.event;

/*
    点击加入会议监听广播
 */

public class ConfClickJoinMeetingEvent {
    public String confUri;
    public String confName;

    public ConfClickJoinMeetingEvent(String confUri, String confName) {
        this.confUri = confUri;
        this.confName = confName;
    }

    @Override
    public String toString() {
        return "ConfClickJoinMeetingEvent{" +
                "confUri='" + confUri + '\'' +
                ", confName='" + confName + '\'' +
                '}';
    }
}
