/*
 * Reports tracking events from the schedule main screen. enter creates a fresh transaction id,
 * reports the screen entry linked to the previous event and its id, and returns the new id;
 * viewInit, startSync and eventVisible take an id from the caller and report events built from a
 * description alone, with no action, tag or path. The button and filter methods each create their
 * own id and report once, returning nothing. Every report goes through the base class's track with
 * either the role or the previous-event pair.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

public class CalendarViewTracker extends BaseCalendarTracker {


    /**
     * Takes an event id and description, for events that also call event to attach action, tag and
     * path.
     */
    public CalendarViewTracker(String eventId, String operateDesc) {
        super(eventId, operateDesc);
    }

    /**
     * Passes an empty event id, for events that have only a description; trackers built this way
     * are reported without calling event.
     */
    public CalendarViewTracker(String operateDesc){
        super("",operateDesc);
    }


    /**
     * 进入日程首页
     * @param fromEvent 上一次event
     * @param preTCid 上一次event的trans
     * @return 本次event的trans
     */
    public static String enter(String fromEvent, String preTCid){
        String transId = AppTracker.newTransId();
        // Uses the literal path "/iCenter/Schedule" rather than EVENT_PATH, and the track overload
        // that takes the previous event and its id instead of a role.
        track(new CalendarViewTracker(CalendarViewConts.EventId.ENTER,CalendarViewConts.OperateDesc.ENTER)
                .event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.ENTER,"/iCenter/Schedule"),fromEvent,preTCid,transId);
        return transId;
    }

    /**
     * 埋点初始化
     * @param transId 本次event的trans
     * @param role 角色
     */
    public static void viewInit(String transId,ICalendarRole role){
        // The id comes from the caller, so passing one id to viewInit, startSync and eventVisible
        // reports all three under it.
        track(new CalendarViewTracker(CalendarViewConts.OperateDesc.VIEW_INIT)
                ,role,transId);

    }

    /**
     * 打点-刷新按钮
     * @param role 当前日历的角色
     */
    public static void refresh(ICalendarRole role){
        // A fresh id that is neither returned nor passed on, so each click is reported as its own
        // transaction; the next four buttons follow the same pattern.
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.REFRESH, CalendarViewConts.OperateDesc.REFRESH).event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.REFRESH,CalendarViewConts.EVENT_PATH)
                ,role,transId);

    }

    /**
     * 打点-备忘录按钮
     * @param role 当前日历的角色
     */
    public static void enterMemo(ICalendarRole role){
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.ENTER_MEMO, CalendarViewConts.OperateDesc.ENTER_MEMO).event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.ENTER_MEMO,CalendarViewConts.EVENT_PATH)
                ,role,transId);

    }

    /**
     * 打点-设置勿扰按钮
     * @param role 当前日历的角色
     */
    public static void enterTakeUp(ICalendarRole role){
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.ENTER_TAKEUP, CalendarViewConts.OperateDesc.ENTER_TAKEUP).event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.ENTER_TAKEUP,CalendarViewConts.EVENT_PATH)
                ,role,transId);

    }

    /**
     * 打点-预约日程
     * @param role 当前日历的角色
     */
    public static void accessOther(ICalendarRole role){
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.ACCESS_OTHER, CalendarViewConts.OperateDesc.ACCESS_OTHER).event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.ACCESS_OTHER,CalendarViewConts.EVENT_PATH)
                ,role,transId);

    }

    /**
     * 打点-筛选日程
     * @param role 当前日历的角色
     */
    public static void filterEvent(ICalendarRole role){
        String transId = AppTracker.newTransId();
        // The filter button reports under EVENT_PATH, while the three filter choices below use
        // EVENT_PATH_FILTER_EVENT.
        track(new CalendarViewTracker(CalendarViewConts.EventId.FILTER_EVENT, CalendarViewConts.OperateDesc.FILTER_EVENT).event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.FILTER_EVENT,CalendarViewConts.EVENT_PATH)
                ,role,transId);

    }

    /**
     * 打点-待处理日程
     * @param role 当前日历的角色
     */
    public static void filterUnHandle(ICalendarRole role){
        String transId = AppTracker.newTransId();
        // The unhandled, handled and all filters differ only in their constants; each reports
        // under the filter-screen path.
        track(new CalendarViewTracker(CalendarViewConts.EventId.FILTER_EVENT_UNHANDLE, CalendarViewConts.OperateDesc.FILTER_EVENT_UNHANDLE).event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.FILTER_EVENT_UNHANDLE,CalendarViewConts.EVENT_PATH_FILTER_EVENT)
                ,role,transId);

    }

    /**
     * 打点-已确认日程
     * @param role 当前日历的角色
     */
    public static void filterHandle(ICalendarRole role){
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.FILTER_EVENT_HANDLE, CalendarViewConts.OperateDesc.FILTER_EVENT_HANDLE).event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.FILTER_EVENT_HANDLE,CalendarViewConts.EVENT_PATH_FILTER_EVENT)
                ,role,transId);

    }

    /**
     * 打点-全部日程
     * @param role 当前日历的角色
     */
    public static void filterAll(ICalendarRole role){
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.FILTER_EVENT_ALL, CalendarViewConts.OperateDesc.FILTER_EVENT_ALL).event(CalendarViewConts.EVENT_ACTION,CalendarViewConts.EventTag.FILTER_EVENT_ALL,CalendarViewConts.EVENT_PATH_FILTER_EVENT)
                ,role,transId);

    }

    /**
     * 日程同步开始
     * @param transId viewinit tracker
     * @param role 当前日历的角色
     */
    public static void startSync(String transId,ICalendarRole role){
        // Reports the sync start with the caller's id and no action, tag or path, like viewInit.
        track(new CalendarViewTracker(CalendarViewConts.OperateDesc.EVENT_SYNC)
                ,role,transId);
    }

    /**
     * 日程列表界面第一次可视化
     * @param transId viewinit tracker
     * @param role 当前日历的角色
     */
    public static void eventVisible(String transId,ICalendarRole role){
        // Built the same way as startSync; only the description tells the two reports apart.
        track(new CalendarViewTracker(CalendarViewConts.OperateDesc.EVENT_VISIBLE),role,transId);
    }



}
