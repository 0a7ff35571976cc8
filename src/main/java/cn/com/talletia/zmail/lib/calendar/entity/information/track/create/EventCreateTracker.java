/*
 * Records tracking events for the calendar-event creation flow through static helpers, each of
 * which builds a tracker and sends it. enter starts a flow and returns a new transaction ID, and
 * callers pass that ID as logId to sure, cancel, success, failed or createRequest so the steps
 * share one log ID. enter, sure and cancel look up a per-type view tracker from
 * EventViewTrackerFactory, keyed by the event type's string. They send nothing when that tracker
 * or its step info is null. success and failed use fixed event IDs with no lookup, and all the
 * helpers rely on the track helpers inherited from BaseCalendarTracker.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.create;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.track.CustomTrackEventInfo;
import cn.com.talletia.app.base.track.ViewTracker;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar.CalendarViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.EventViewTrackerFactory;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;

/**
 * 日历事项 埋点
 */
public class EventCreateTracker extends BaseCalendarTracker {

    public EventCreateTracker(String svcId, String operateDesc) {
        super(svcId, operateDesc);
    }

    /**
     * Uses an empty service ID, for callers that have only an operate description.
     */
    public EventCreateTracker(String operateDesc) {
        super("", operateDesc);
    }

    /**
     * Shortcut that enters the create flow for the TAKEUP event type.
     */
    public static String enterTakeUp(ICalendarRole visit) {
        return enter(EventType.TAKEUP, visit);
    }

    /**
     * 进入日历事项 事件类型
     *
     * @param eventType 事件类型
     * @param visit     访问者
     * @return 返回 日志ID
     **/
    public static String enter(EventType eventType, ICalendarRole visit) {
        // The ID is created before the lookup, so the caller gets a log ID to pass on even when
        // nothing is tracked.
        String logId = AppTracker.newTransId();
        // The factory key is toString(), while the type stored on the tracker uses name(). The two
        // differ only if EventType overrides toString.
        IEventViewTracker eventViewTracker = EventViewTrackerFactory.get(eventType.toString());
        if (eventViewTracker == null) {
            return logId;
        }
        ViewTracker.IViewTrack eventInfo = eventViewTracker.enter();
        if (eventInfo != null) {
            CustomTrackEventInfo.Builder eventBuilder = eventInfo.trackEventBuilder();
            // The event ID from the view step's builder becomes this tracker's service ID.
            EventCreateTracker tracker = new EventCreateTracker(eventBuilder.getEventID(),
                    EventCreateConts.OperateDesc.ENTER);
            // Fills in the event type, category, visitor data and the new log ID, then builds and
            // sends the record in one chain instead of using track().
            tracker.setCalEventType(eventType.name())
                    .category_type(eventType.toString())
                    .info(visit)
                    .logID(logId)
                    .buildTrack(eventBuilder)
                    .build()
                    .track();
        }
        return logId;
    }

    /**
     * 确定创建日历事项 事件类型
     *
     * @param eventType 事件类型
     * @param logId     事件开始时候的 日志ID
     * @param visit     访问者
     **/
    public static void sure(EventType eventType, String logId, ICalendarRole visit) {
        // No new ID is made here; the logId from enter ties this confirm to that flow.
        IEventViewTracker eventViewTracker = EventViewTrackerFactory.get(eventType.toString());
        if (eventViewTracker == null) {
            return;
        }
        ViewTracker.IViewTrack eventInfo = eventViewTracker.sure();
        if (eventInfo != null) {
            CustomTrackEventInfo.Builder eventBuilder = eventInfo.trackEventBuilder();
            EventCreateTracker tracker = new EventCreateTracker(eventBuilder.getEventID(),
                    EventCreateConts.OperateDesc.SURE);
            // Unlike cancel, confirm also records category_type.
            track(tracker.setCalEventType(eventType.name())
                    .category_type(eventType.toString())
                    .event(eventBuilder), visit, logId);
        }
    }

    /**
     * 取消创建日历事项 事件类型
     *
     * @param eventType 事件类型
     * @param logId     事件开始时候的 日志ID
     * @param visit     访问者
     **/
    public static void cancel(EventType eventType, String logId, ICalendarRole visit) {
        IEventViewTracker eventViewTracker = EventViewTrackerFactory.get(eventType.toString());
        if (eventViewTracker == null) {
            return;
        }
        ViewTracker.IViewTrack eventInfo = eventViewTracker.cancel();
        if (eventInfo != null) {
            CustomTrackEventInfo.Builder eventBuilder = eventInfo.trackEventBuilder();
            EventCreateTracker tracker = new EventCreateTracker(eventBuilder.getEventID(),
                    EventCreateConts.OperateDesc.CANCEL);
            track(tracker.setCalEventType(eventType.name())
                    .event(eventBuilder), visit, logId);
        }
    }

    /**
     * 创建成功后跟服务器 同步数据
     *
     * @param logId 事件开始时候的 日志ID
     **/
    public static void createRequest(String logId, String calVisit, String visitUserNo) {
        // Uses CalendarViewTracker rather than this class, and takes the visitor as two plain
        // strings instead of an ICalendarRole.
        CalendarViewTracker tracker = new CalendarViewTracker(EventCreateConts.OperateDesc.CREATE_REQUEST,
                EventCreateConts.OperateDesc.CREATE_REQUEST);
        track(tracker, calVisit, visitUserNo, logId);
    }

    /**
     * @param logId         事件开始时候的 日志ID
     * @param calVisit      userId 所属系统 visit 值
     * @param visitUserNo   执行用户所属系统 的帐号
     * @param createSuccess 是否成功
     * @param message       成功 or 失败 描述
     **/
    public static void createResponse(String logId, String calVisit, String visitUserNo,
                                      boolean createSuccess, String message) {
    }

    /**
     * 成功创建日历事项
     **/
    public static void success(String logId, ICalendarRole visit) {
        // No view lookup: the fixed SUCCESS event ID is used for every event type, and no event
        // type is recorded.
        EventCreateTracker tracker = new EventCreateTracker(EventCreateConts.EventId.SUCCESS,
                EventCreateConts.OperateDesc.SUCCESS);
        track(tracker, visit, logId);
    }

    /**
     * 创建日历事项失败
     **/
    public static void failed(ICalendarRole visit, String logId, EventType eventType) {
        // Unlike success, failure also records the event type.
        EventCreateTracker tracker = new EventCreateTracker(EventCreateConts.EventId.FAILED,
                EventCreateConts.OperateDesc.FAILED);
        track(tracker.setCalEventType(eventType.name()), visit, logId);
    }
}
