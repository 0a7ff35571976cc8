/*
 * Builds the analytics entries for the meeting create and edit page. Each of the fourteen
 * IEventViewTracker hooks pairs an event id with its matching tag from ViewConts.Meeting and
 * passes both to viewTrackEntity, which adds the meeting action and path. As a result, every call
 * returns a new ViewTrackEntity and none returns null.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.view.event;

import cn.com.talletia.app.base.track.ViewTrackEntity;
import cn.com.talletia.app.base.track.ViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;

/**
 * description
 * 会议查看-视图跟踪
 */
public class MeetingViewTracker implements IEventViewTracker {
    /**
     * Fixes the action and path to the meeting constants, so callers supply only the id and tag.
     * Being public and static, it can be used without an instance. Arguments reach the
     * ViewTrackEntity constructor in the order id, tag, action, path.
     */
    public static ViewTrackEntity viewTrackEntity(String eventId, String eventTag) {
        return new ViewTrackEntity(eventId, eventTag, ViewConts.Meeting.EVENT_ACTION, ViewConts.Meeting.EVENT_PATH);
    }

    @Override
    public ViewTracker.IViewTrack enter() {
        // Example: enter() yields id iCenter_Schedule_newMeeting with action sc_newMeeting and
        // path /iCenter/Schedule/newMeeting.
        return viewTrackEntity(ViewConts.Meeting.EventId.ENTER, ViewConts.Meeting.EventTag.ENTER);
    }

    @Override
    public ViewTracker.IViewTrack sure() {
        return viewTrackEntity(ViewConts.Meeting.EventId.SURE, ViewConts.Meeting.EventTag.SURE);
    }

    @Override
    public ViewTracker.IViewTrack cancel() {
        return viewTrackEntity(ViewConts.Meeting.EventId.CANCEL, ViewConts.Meeting.EventTag.CANCEL);
    }

    @Override
    public ViewTracker.IViewTrack enterEdit() {
        // The three edit hooks use the modify ids, which are distinct from the create ids used by
        // enter, sure and cancel.
        return viewTrackEntity(ViewConts.Meeting.EventId.EDIT_ENTER, ViewConts.Meeting.EventTag.EDIT_ENTER);
    }

    @Override
    public ViewTracker.IViewTrack sureEdit() {
        return viewTrackEntity(ViewConts.Meeting.EventId.EDIT_SURE, ViewConts.Meeting.EventTag.EDIT_SURE);
    }

    @Override
    public ViewTracker.IViewTrack cancelEdit() {
        return viewTrackEntity(ViewConts.Meeting.EventId.EDIT_CANCEL, ViewConts.Meeting.EventTag.EDIT_CANCEL);
    }

    @Override
    public ViewTracker.IViewTrack theme() {
        // From here on, each focus hook maps one page field to its FOCUS_ constant pair.
        return viewTrackEntity(ViewConts.Meeting.EventId.FOCUS_THEME, ViewConts.Meeting.EventTag.FOCUS_THEME);
    }

    @Override
    public ViewTracker.IViewTrack detail() {
        return viewTrackEntity(ViewConts.Meeting.EventId.FOCUS_DETAIL, ViewConts.Meeting.EventTag.FOCUS_DETAIL);
    }

    @Override
    public ViewTracker.IViewTrack alarm() {
        return viewTrackEntity(ViewConts.Meeting.EventId.FOCUS_ALARM, ViewConts.Meeting.EventTag.FOCUS_ALARM);
    }

    @Override
    public ViewTracker.IViewTrack timeZone() {
        return viewTrackEntity(ViewConts.Meeting.EventId.FOCUS_TIME_ZONE, ViewConts.Meeting.EventTag.FOCUS_TIME_ZONE);
    }

    @Override
    public ViewTracker.IViewTrack address() {
        return viewTrackEntity(ViewConts.Meeting.EventId.FOCUS_ADDR, ViewConts.Meeting.EventTag.FOCUS_ADDR);
    }

    @Override
    public ViewTracker.IViewTrack time() {
        return viewTrackEntity(ViewConts.Meeting.EventId.FOCUS_TIME, ViewConts.Meeting.EventTag.FOCUS_TIME);
    }

    @Override
    public ViewTracker.IViewTrack contactJoin() {
        return viewTrackEntity(ViewConts.Meeting.EventId.FOCUS_JOIN, ViewConts.Meeting.EventTag.FOCUS_JOIN);
    }

    @Override
    public ViewTracker.IViewTrack contactNotify() {
        return viewTrackEntity(ViewConts.Meeting.EventId.FOCUS_NOTIFY, ViewConts.Meeting.EventTag.FOCUS_NOTIFY);
    }
}
