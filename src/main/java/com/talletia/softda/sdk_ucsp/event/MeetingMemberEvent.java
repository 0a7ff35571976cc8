/*
 * Carries a BookMeetingMember list and a TYPE set by the constructor, plus a public reqId that
 * stays null unless assigned.
 */
package com.talletia.softda.sdk_ucsp.event;

import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;

import java.util.List;

public class MeetingMemberEvent {
    public TYPE mType;
    public List<BookMeetingMember> list;
    public String reqId;
    public MeetingMemberEvent(List<BookMeetingMember> list, TYPE mType) {
        this.list = list;
        this.mType = mType;
    }

    public enum TYPE {
        ADD_MEMBER, SELECT_MEMBER, DEL_MEMBER, SELECT_ACTION, CLOSE_ACTION
    }
}
