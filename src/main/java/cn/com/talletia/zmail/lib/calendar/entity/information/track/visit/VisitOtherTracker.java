/*
 * Records tracking events for the flow of viewing another person's calendar. enter starts the
 * flow: it creates a transaction id through AppTracker.newTransId and returns it, and the other
 * methods take that id so the events of one visit share it. Each recording method builds a tracker
 * from an event id and an operate description taken from VisitOtherConts. It attaches the action,
 * tag and path through event(...) and hands the result to the inherited track(...), passing either
 * the user role or an email account id and email.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.visit;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

/**
 * @功能描述:访问他人日程追踪记录
 */
public class VisitOtherTracker extends BaseCalendarTracker {

    /**
     * Passes the event id and operate description unchanged to BaseCalendarTracker.
     */
    public VisitOtherTracker(String eventId, String operateDesc) {
        super(eventId, operateDesc);
    }

    /**
     * Uses an empty event id, for records that carry only an operate description, as
     * personResponse does.
     */
    public VisitOtherTracker(String operateDesc) {
        super("", operateDesc);
    }


    /**
     * @功能描述:进入访问他人日程
     */
    public static String enter(ICalendarRole user) {
        // A fresh transaction id is made on each entry; callers must keep the returned value and
        // pass it to the later methods so that their events join this one.
        String transId = AppTracker.newTransId();
        VisitOtherTracker tracker = new VisitOtherTracker(
                VisitOtherConts.EventId.ENTER,
                VisitOtherConts.OperateDesc.ENTER);
        // The action, tag and path all come from VisitOtherConts, with EVENT_PATH as the list
        // path.
        track(tracker.event(VisitOtherConts.EVENT_ACTION
                , VisitOtherConts.EventTag.ENTER, VisitOtherConts.EVENT_PATH), user, transId);
        return transId;
    }

    /**
     * @功能描述:人员列表响应
     */
    public static void personResponse(String transId, ICalendarRole user, boolean isSuccess, String desc) {


        // Built without an event id and without event(...); the outcome is carried by the status
        // and the description instead.
        VisitOtherTracker tracker = new VisitOtherTracker(VisitOtherConts.OperateDesc.PERSON_LIST_RESPONSE);
        // true is recorded as "SUCCESS" and false as "FAILURE".
        tracker.setSTATUS(isSuccess ? "SUCCESS" : "FAILURE");
        tracker.setDESC(desc);
        track(tracker, user, transId);
    }

    /**
     * @功能描述:列表-搜索
     */
    public static void search(String transId, ICalendarRole user) {
        VisitOtherTracker tracker = new VisitOtherTracker(
                VisitOtherConts.EventId.SERACH,
                VisitOtherConts.OperateDesc.SERACH);

        track(tracker.event(VisitOtherConts.EVENT_ACTION
                , VisitOtherConts.EventTag.SERACH, VisitOtherConts.EVENT_PATH), user, transId);
    }

    /**
     * @功能描述:查看搜索的对象
     */
    public static void searchPersonClick(String transId, String emailAccountId, String eamil) {
        VisitOtherTracker tracker = new VisitOtherTracker(
                VisitOtherConts.EventId.SERACH_PERSON_CLICK,
                VisitOtherConts.OperateDesc.SERACH_PERSON_CLICK);

        // Uses the track overload that identifies the account by email account id and email rather
        // than by role.
        track(tracker.event(VisitOtherConts.EVENT_ACTION
                , VisitOtherConts.EventTag.SERACH_PERSON_CLICK, VisitOtherConts.EVENT_PATH), emailAccountId, eamil, transId);
    }

    /**
     * @功能描述:查看搜索对象的日程
     */
    public static void searchPersonEnter(String transId, String emailAccountId, String eamil) {
        VisitOtherTracker tracker = new VisitOtherTracker(
                VisitOtherConts.EventId.SERACH_PERSON_ENTER,
                VisitOtherConts.OperateDesc.SERACH_PERSON_ENTER);

        track(tracker.event(VisitOtherConts.EVENT_ACTION
                , VisitOtherConts.EventTag.SERACH_PERSON_ENTER, VisitOtherConts.EVENT_PATH), emailAccountId, eamil, transId);
    }


    /**
     * @功能描述:访问搜索请求
     */
    public static void personSearchRequest(String transId, ICalendarRole user, String keyword) {
    }

    /**
     * @功能描述:访问搜索响应
     */
    public static void personSearchResponse(String transId, ICalendarRole user, boolean isSuccess, String desc) {
    }

    /**
     * @功能描述:列表-点击对象
     */
    public static void personClick(String transId, String emailAccountId, String eamil) {
        VisitOtherTracker tracker = new VisitOtherTracker(
                VisitOtherConts.EventId.PM_PERSON_CLICK,
                VisitOtherConts.OperateDesc.PM_PERSON_CLICK);

        track(tracker.event(VisitOtherConts.EVENT_ACTION
                , VisitOtherConts.EventTag.PM_PERSON_CLICK, VisitOtherConts.EVENT_PATH), emailAccountId, eamil, transId);
    }

    /**
     * @功能描述:列表-进入某人日程
     */
    public static void personEnter(String transId, String emailAccountId, String eamil) {
        VisitOtherTracker tracker = new VisitOtherTracker(
                VisitOtherConts.EventId.PM_PERSON_ENTER,
                VisitOtherConts.OperateDesc.PM_PERSON_ENTER);

        // The entry is recorded under the list path first.
        track(tracker.event(VisitOtherConts.EVENT_ACTION
                , VisitOtherConts.EventTag.PM_PERSON_ENTER, VisitOtherConts.EVENT_PATH), emailAccountId, eamil, transId);

        // A second ACCESS event follows under EVENT_PATH_ACCESS, so one personEnter call yields
        // two events with the same transaction id.
        VisitOtherTracker tracker2 = new VisitOtherTracker(
                VisitOtherConts.EventId.ACCESS,
                VisitOtherConts.OperateDesc.ACCESS);

        track(tracker2.event(VisitOtherConts.EVENT_ACTION
                , VisitOtherConts.EventTag.ACCESS, VisitOtherConts.EVENT_PATH_ACCESS), emailAccountId, eamil, transId);
    }

    /**
     * @功能描述:无权限查看某人日程
     */
    public static void noPermission(String transId, String emailAccountId, String eamil) {
    }


    /**
     * @功能描述:取消访问他人日程
     */
    public static void cancel(String transId, ICalendarRole user) {
    }

    /**
     * @功能描述:人员列表请求
     */
    public static void personRequest(String transId, ICalendarRole user) {
    }

    /**
     * @功能描述:日程显示成功
     */
    public static void showDataSuccess(String transId, ICalendarRole user) {
    }

    /**
     * @功能描述:日程显示失败
     */
    public static void showDataFailed(String transId, ICalendarRole user) {
    }
}
