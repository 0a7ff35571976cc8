/*
 * Static entry points that create an AdminOtherTracker for one step, set its event action, tag and
 * path or its status, and send it through BaseCalendarTracker.track. enter creates a transaction
 * ID and returns it. The other methods take that ID, so the events of one visit share it as their
 * log ID. Some methods take an ICalendarRole, others a visit type and account number as strings.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.admin;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

public class AdminOtherTracker extends BaseCalendarTracker {


    public AdminOtherTracker(String pageNo, String operateDesc) {
        super(pageNo, operateDesc);
    }

    /**
     * Uses an empty pageNo, for events identified by the operate description alone.
     */
    public AdminOtherTracker(String operateDesc) {
        super("", operateDesc);
    }

    public static String enter(ICalendarRole role) {
        // Created here and returned so the caller can pass it to the later steps of the same
        // visit.
        String transId = AppTracker.newTransId();
        // The tag and path literals equal AdminOtherConts.EventTag.ENTER and EVENTPATH.
        track(new AdminOtherTracker(AdminOtherConts.EventId.ENTER, AdminOtherConts.OperateDesc.ENTER)
                .event(AdminOtherConts.EVENTACTION, "日程-管理列表", "/iCenter/Schedule"), role, transId);
        return transId;
    }

    public static void personRequest(String transId, ICalendarRole role) {

    }

    public static void personResponse(String transId, ICalendarRole role, boolean suc, String msg) {
        // No event action, tag or path is set here; if no event ID is set either, buildTrack
        // reports it as "PersonListResponse".
        BaseCalendarTracker tracker = new AdminOtherTracker(AdminOtherConts.OperateDesc.PERSONLISTRESPONSE);
        // Success or failure and the message go into the inherited status and description fields
        // rather than into the JSON payload.
        tracker.setSTATUS(suc ? "SUCCESS" : "FAILURE");
        tracker.setDESC(msg);
        track(tracker, role, transId);

    }

    /* 无权限 */
    public static void noPermission(String transId, ICalendarRole role) {

    }


    /* 用户点击选中一个对象 */
    public static void personClick(String transId, String role, String accountNo) {
        // Here role is a visit-type string, so the string overload of track is used, with
        // accountNo as the visited account.
        track(new AdminOtherTracker(AdminOtherConts.EventId.PERSONCLICK, AdminOtherConts.OperateDesc.PERSONCLICK)
                .event(AdminOtherConts.EVENTACTION, "日程-管理单个对象", "/iCenter/Schedule"), role, accountNo, transId);


    }

    public static void personEnter(String transId, String role, String accountNo) {
        // Sends to the same path as EVENTPATH_ACCESS; it is the only event in this class with that
        // path.
        track(new AdminOtherTracker(AdminOtherConts.EventId.ACCESS, AdminOtherConts.OperateDesc.ACCESS)
                .event(AdminOtherConts.EVENTACTION, "管理他人日程", "/iCenter/Schedule/AppointmentSchedule"), role, accountNo, transId);

    }

    public static void showDataSuccess(String transId, ICalendarRole role) {
        // Role-based overload; the visited account comes from role.getAccountNo().
        track(new AdminOtherTracker(AdminOtherConts.EventId.SHOWDATASUCCESS, AdminOtherConts.OperateDesc.SHOWDATASUCCESS)
                .event(AdminOtherConts.EVENTACTION, "日程-管理单个对象的日程", "/iCenter/Schedule"), role, transId);

    }

    public static void showDataFailed(String transId, ICalendarRole role) {

    }

    public static void cancel(String transId, ICalendarRole role) {

    }


}
