/*
 * Holds one public int, mode, copied from the constructor argument named length.
 */
package com.talletia.softda.sdk_ucsp.event;

public class MeetingTitleEvent {

    public int mode;

    public MeetingTitleEvent(int length) {
        this.mode = length;
    }

    @Override
    public String toString() {
        return "MeetingTitleEvent{" +
                "mode=" + mode +
                '}';
    }
}
