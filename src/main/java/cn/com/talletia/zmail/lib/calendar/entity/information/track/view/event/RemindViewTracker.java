/*
 * Builds the analytics entries for the schedule create and edit page; the factory also uses this
 * tracker for any unrecognised event type. Each hook passes an id and tag from ViewConts.Remind to
 * viewTrackEntity, which adds the schedule action and path. Hooks that have no Remind constant
 * pair (time zone, address, attendees and notified people) return null, so callers must null-check
 * before recording.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.view.event;

import cn.com.talletia.app.base.track.ViewTrackEntity;
import cn.com.talletia.app.base.track.ViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;

/**
 * description
 * 日程查看-视图跟踪
 */
public class RemindViewTracker implements IEventViewTracker{
    /**
     * Fixes action sc_newSchedule and path /iCenter/Schedule/newSchedule. The arguments reach the
     * ViewTrackEntity constructor as id, tag, action, path.
     */
    public static ViewTrackEntity viewTrackEntity(String eventId, String eventTag) {
        return new ViewTrackEntity(eventId, eventTag,ViewConts.Remind.EVENT_ACTION, ViewConts.Remind.EVENT_PATH);
    }

    @Override
    public ViewTracker.IViewTrack enterEdit() {
        return viewTrackEntity(ViewConts.Remind.EventId.EDIT_ENTER, ViewConts.Remind.EventTag.EDIT_ENTER);
    }

    @Override
    public ViewTracker.IViewTrack sureEdit() {
        return viewTrackEntity(ViewConts.Remind.EventId.EDIT_SURE, ViewConts.Remind.EventTag.EDIT_SURE);
    }

    @Override
    public ViewTracker.IViewTrack cancelEdit() {
        return viewTrackEntity(ViewConts.Remind.EventId.EDIT_CANCEL, ViewConts.Remind.EventTag.EDIT_CANCEL);
    }

    @Override
    public ViewTracker.IViewTrack enter() {
        return viewTrackEntity( ViewConts.Remind.EventId.ENTER, ViewConts.Remind.EventTag.ENTER);
    }

    @Override
    public ViewTracker.IViewTrack sure() {
        return viewTrackEntity(ViewConts.Remind.EventId.SURE, ViewConts.Remind.EventTag.SURE);
    }

    @Override
    public ViewTracker.IViewTrack cancel() {
        return viewTrackEntity( ViewConts.Remind.EventId.CANCEL, ViewConts.Remind.EventTag.CANCEL);
    }

    @Override
    public ViewTracker.IViewTrack theme() {
        return viewTrackEntity(ViewConts.Remind.EventId.FOCUS_THEME, ViewConts.Remind.EventTag.FOCUS_THEME);
    }

    @Override
    public ViewTracker.IViewTrack detail() {
        return viewTrackEntity(ViewConts.Remind.EventId.FOCUS_DETAIL, ViewConts.Remind.EventTag.FOCUS_DETAIL);
    }

    @Override
    public ViewTracker.IViewTrack alarm() {
        return viewTrackEntity(ViewConts.Remind.EventId.FOCUS_ALARM, ViewConts.Remind.EventTag.FOCUS_ALARM);
    }

    @Override
    public ViewTracker.IViewTrack timeZone() {
        // ViewConts.Remind defines no time-zone pair, so no entry is built. The same holds for
        // address and for both contact hooks below.
        return null;
    }

    @Override
    public ViewTracker.IViewTrack address() {
        return null;
    }

    @Override
    public ViewTracker.IViewTrack time() {
        // Example: time() yields id Schedule_sc_time on the schedule path.
        return viewTrackEntity(ViewConts.Remind.EventId.FOCUS_TIME, ViewConts.Remind.EventTag.FOCUS_TIME);
    }

    @Override
    public ViewTracker.IViewTrack contactJoin() {
        return null;
    }

    @Override
    public ViewTracker.IViewTrack contactNotify() {
        return null;
    }
}
