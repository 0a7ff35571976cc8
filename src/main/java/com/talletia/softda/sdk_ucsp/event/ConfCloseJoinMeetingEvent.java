/*
 * Carries one boolean fixed at construction, with no setter, readable through isClose and shown by
 * toString.
 */
package com.talletia.softda.sdk_ucsp.event;

/**
 * 关闭群成员广播
 */

public class ConfCloseJoinMeetingEvent {
    private boolean close;

    public ConfCloseJoinMeetingEvent(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }

    @Override
    public String toString() {
        return "ConfCloseJoinMeetingEvent{" + "close=" + close + '}';
    }
}
