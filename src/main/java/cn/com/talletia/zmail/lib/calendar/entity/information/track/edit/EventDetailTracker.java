package cn.com.talletia.zmail.lib.calendar.entity.information.track.edit;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.track.CustomTrackEventInfo;
import cn.com.talletia.app.base.track.ViewTracker;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.EventViewTrackerFactory;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;

/**
 * 日历事项 埋点
 */
public class EventDetailTracker extends BaseCalendarTracker {

    /**
     * svcId is the event id the record is filed under. The one-argument form passes an empty one.
     */
    public EventDetailTracker(String svcId, String operateDesc) {
        super(svcId, operateDesc);
    }

    public EventDetailTracker(String operateDesc) {
        super("", operateDesc);
    }

    /**
     * Shortcut for the TAKEUP type. Returns the id from the three-argument enter.
     */
    public static String enterTakeUp(String calEventId, ICalendarRole visit) {
        return enter(EventType.TAKEUP, calEventId, visit);
    }


    /**
     * @param calVisit    userId 所属系统 visit 值
     * @param visitUserNo 执行用户所属系统 的帐号
     * @return 返回 日志ID
     **/
    public static String enter(EventType eventType, String calEventId, String calVisit, String visitUserNo) {
        // Only issues a fresh log id. Nothing is tracked and the other arguments are not read.
        String logId = AppTracker.newTransId();
        return logId;
    }

    /**
     * 进入日历事项 事件类型
     *
     * @param eventType  事件类型
     * @param calEventId 日历事项ID
     * @param visit      访问者
     * @return 返回 日志ID
     **/
    public static String enter(EventType eventType, String calEventId, ICalendarRole visit) {
        // Only issues a fresh log id. Nothing is tracked.
        return AppTracker.newTransId();
    }

    /**
     * Unlike enter, this tracks the edit entry with the calendar event id attached. The log id is
     * returned even when nothing is tracked.
     */
    public static String enterEdit(EventType eventType, String calEventId, ICalendarRole visit) {
        String logId = AppTracker.newTransId();
        IEventViewTracker eventViewTracker = EventViewTrackerFactory.get(eventType.toString());
        if (eventViewTracker != null && eventViewTracker.enterEdit() != null) {
            ViewTracker.IViewTrack eventInfo = eventViewTracker.enterEdit();
            CustomTrackEventInfo.Builder eventBuilder = eventInfo.trackEventBuilder();
            EventDetailTracker tracker = new EventDetailTracker(eventBuilder.getEventID(),
                    EventDetailConts.OperateDesc.ENTER);
            tracker.setCalEventType(eventType.name())
                    .info(visit)
                    .setCalEventId(calEventId)
                    .logID(logId)
                    .buildTrack(eventBuilder)
                    .build()
                    .track();
        }
        return logId;
    }

    /**
     * 确定编辑日历事项 事件类型
     *
     * @param eventType  事件类型
     * @param calEventId 日历事项ID
     * @param logId      事件开始时候的 日志ID
     * @param visit      访问者
     **/
    public static void sure(EventType eventType, String calEventId, String logId, ICalendarRole visit) {
        IEventViewTracker eventViewTracker = EventViewTrackerFactory.get(eventType.toString());
        // Tracks only when a view tracker exists for the type and it supplies sure-edit info.
        // Otherwise the call records nothing.
        if (eventViewTracker != null && eventViewTracker.sureEdit() != null) {
            ViewTracker.IViewTrack eventInfo = eventViewTracker.sureEdit();
            CustomTrackEventInfo.Builder eventBuilder = eventInfo.trackEventBuilder();
            BaseCalendarTracker tracker = new EventDetailTracker(eventBuilder.getEventID(),
                    EventDetailConts.OperateDesc.SURE)
                    .setCalEventType(eventType.name())
                    .event(eventBuilder);
            tracker.setCalEventId(calEventId);
            track(tracker, visit, logId);
        }
    }

    /**
     * 取消编辑日历事项 事件类型
     *
     * @param eventType  事件类型
     * @param calEventId 日历事项ID
     * @param logId      事件开始时候的 日志ID
     * @param visit      访问者
     **/
    public static void cancel(EventType eventType, String calEventId, String logId, ICalendarRole visit) {
        IEventViewTracker eventViewTracker = EventViewTrackerFactory.get(eventType.toString());
        // Tracks only when a view tracker exists and supplies cancel-edit info.
        if (eventViewTracker != null && eventViewTracker.cancelEdit() != null) {
            ViewTracker.IViewTrack eventInfo = eventViewTracker.cancelEdit();
            CustomTrackEventInfo.Builder eventBuilder = eventInfo.trackEventBuilder();
            BaseCalendarTracker tracker = new EventDetailTracker(eventBuilder.getEventID(),
                    EventDetailConts.OperateDesc.CANCEL)
                    .setCalEventType(eventType.name())
                    .event(eventBuilder);
            tracker.setCalEventId(calEventId);
            track(tracker, visit, logId);
        }

    }

    /**
     * 成功编辑日历事项
     *
     * @param eventType  事件类型
     * @param calEventId 日历事项ID
     * @param logId      事件开始时候的 日志ID
     * @param visit      访问者
     **/
    public static void success(EventType eventType, String calEventId, String logId, ICalendarRole visit) {
        // Success and failure use the one-argument constructor, so their service id is empty. They
        // are tracked for every type without consulting a view tracker.
        BaseCalendarTracker tracker = new EventDetailTracker(EventDetailConts.OperateDesc.SUCCESS)
                .setCalEventType(eventType.name());
        tracker.setCalEventId(calEventId);
        track(tracker, visit, logId);
    }

    /**
     * 编辑日历事项失败
     *
     * @param eventType  事件类型
     * @param calEventId 日历事项ID
     * @param logId      事件开始时候的 日志ID
     * @param visit      访问者
     **/
    public static void failed(EventType eventType, String calEventId, String logId, ICalendarRole visit) {
        BaseCalendarTracker tracker = new EventDetailTracker(EventDetailConts.OperateDesc.FAILED).setCalEventType(eventType.name());
        tracker.setCalEventId(calEventId);
        track(tracker, visit, logId);
    }

    /**
     * 编辑成功后跟服务器 同步数据
     *
     * @param logId       事件开始时候的 日志ID
     * @param calVisit    userId 所属系统 visit 值
     * @param visitUserNo 执行用户所属系统 的帐号
     **/
    public static void editRequest(String logId, String calVisit, String visitUserNo) {
        // Request and response records carry the shared action and path instead of a view
        // tracker's event info.
        BaseCalendarTracker tracker = new EventDetailTracker(
                EventDetailConts.OperateDesc.EDIT_REQUEST)
                .event(EventDetailConts.EVENT_ACTION, EventDetailConts.EVENT_PATH);
        track(tracker, calVisit, visitUserNo, logId);
    }

    /**
     * @param logId       事件开始时候的 日志ID
     * @param calVisit    userId 所属系统 visit 值
     * @param visitUserNo 执行用户所属系统 的帐号
     * @param success     是否成功
     * @param message     成功 or 失败 描述
     **/
    public static void editResponse(String logId, String calVisit, String visitUserNo,
                                    boolean success, String message) {
        BaseCalendarTracker tracker = new EventDetailTracker(
                EventDetailConts.OperateDesc.EDIT_RESPONSE)
                .event(EventDetailConts.EVENT_ACTION, EventDetailConts.EVENT_PATH);
        // STATUS is either "SUCCESS" or "FAILURE". message goes to DESC as given, null included.
        tracker.setSTATUS(success ? "SUCCESS" : "FAILURE");
        tracker.setDESC(message);
        track(tracker, calVisit, visitUserNo, logId);
    }

    /**
     * 进入详情页面
     **/
    public static void viewInit(ICalendarRole visit) {
    }

    /**
     * 取消日历事项
     **/
    public static void eventCancel(ICalendarRole visit) {
    }

    /**
     * 接受日历事项
     **/
    public static void eventReceive(ICalendarRole visit) {
    }

    /**
     * 拒绝日历事项
     **/
    public static void eventRefuse(ICalendarRole visit) {
    }

}
