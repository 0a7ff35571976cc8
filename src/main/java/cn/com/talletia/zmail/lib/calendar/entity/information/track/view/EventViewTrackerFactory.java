/*
 * Picks the view tracker for an event page from its type string. Meeting and take-up types get
 * their own trackers, and any other value falls back to the reminder tracker.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.view;

import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.event.MeetingViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.event.RemindViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.event.TakeUpViewTracker;

/**
 * description
 * 日程、会议查看类视图跟踪-工厂
 */
public class EventViewTrackerFactory {
    /***
     * description
     *  日程查看-日程埋点
     */
    public static IEventViewTracker get(String type) {
        // Because equals is called on the constant, a null type fails both tests and gets a
        // RemindViewTracker.
        if (EventType.MEETING.toString().equals(type)) {
            return new MeetingViewTracker();
        }else if (EventType.TAKEUP.toString().equals(type)){
            return new TakeUpViewTracker();
        }else {
            return new RemindViewTracker();
        }
    }

    /**
     * description
     *  日程查看-日程埋点
     */
    public static IEventViewTracker get(T_CAL_EventInfo eventInfo) {
        if (null != eventInfo) {
            return get(eventInfo.getEType());
        }
        // Only a null event returns null here, so callers must check the result.
        return null;
    }
}
