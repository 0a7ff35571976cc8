/*
 * Builds the analytics entries for the do-not-disturb time setting page. Only enter, sure, cancel
 * and time have constants in ViewConts.TakeUp, and these return a new ViewTrackEntity. The other
 * ten hooks return null, so callers must null-check.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.view.event;

import cn.com.talletia.app.base.track.ViewTrackEntity;
import cn.com.talletia.app.base.track.ViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;

/**
 * description
 * 【UI跟踪】日程-日程提醒-勿扰时间-视图跟踪
 */
public class TakeUpViewTracker implements IEventViewTracker {

    /**
     * Fixes action sc_newNoInterruption and path /iCenter/Schedule, the one path here without a
     * page suffix.
     */
    public static ViewTrackEntity viewTrackEntity(String eventId, String eventTag) {
        return new ViewTrackEntity(eventId, eventTag, ViewConts.TakeUp.EVENT_ACTION, ViewConts.TakeUp.EVENT_PATH);
    }

    @Override
    public ViewTracker.IViewTrack enterEdit() {
        // This page has no edit ids, so all three edit hooks return null.
        return null;
    }

    @Override
    public ViewTracker.IViewTrack sureEdit() {
        return null;
    }

    @Override
    public ViewTracker.IViewTrack cancelEdit() {
        return null;
    }

    @Override
    public ViewTracker.IViewTrack enter() {
        return viewTrackEntity(ViewConts.TakeUp.EventId.ENTER, ViewConts.TakeUp.EventTag.ENTER);
    }

    @Override
    public ViewTracker.IViewTrack sure() {
        return viewTrackEntity(ViewConts.TakeUp.EventId.SURE, ViewConts.TakeUp.EventTag.SURE);
    }

    @Override
    public ViewTracker.IViewTrack cancel() {
        return viewTrackEntity(ViewConts.TakeUp.EventId.CANCEL, ViewConts.TakeUp.EventTag.CANCEL);
    }

    @Override
    public ViewTracker.IViewTrack theme() {
        // Field focus hooks other than time() return null for the same reason.
        return null;
    }

    @Override
    public ViewTracker.IViewTrack detail() {
        return null;
    }

    @Override
    public ViewTracker.IViewTrack alarm() {
        return null;
    }

    @Override
    public ViewTracker.IViewTrack timeZone() {
        return null;
    }

    @Override
    public ViewTracker.IViewTrack address() {
        return null;
    }

    @Override
    public ViewTracker.IViewTrack time() {
        // The only focus event this page records, with id Schedule_NI_time.
        return viewTrackEntity(ViewConts.TakeUp.EventId.FOCUS_TIME, ViewConts.TakeUp.EventTag.FOCUS_TIME);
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
