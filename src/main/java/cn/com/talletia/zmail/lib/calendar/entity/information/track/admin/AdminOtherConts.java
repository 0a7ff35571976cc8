/*
 * Constants for AdminOtherTracker: the shared event action, two event paths, and per-step event
 * IDs, tags and operate descriptions. The interface is package-private, so only classes in this
 * package can read it.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.admin;

interface AdminOtherConts {
    String EVENTACTION = "sc_Manage";
    String EVENTPATH = "/iCenter/Schedule";
    String EVENTPATH_ACCESS = "/iCenter/Schedule/AppointmentSchedule";

    /**
     * Each event ID pairs with the EventTag entry of the same name; AdminOtherTracker passes these
     * IDs as the pageNo argument of its constructor.
     */
    interface EventId {
        String ENTER = "Schedule_Managelist";
        String PERSONCLICK = "Schedule_Manage_Object";
        String ACCESS = "iCenter_Schedule_ManageSchedule";
        String SHOWDATASUCCESS = "Schedule_Manage_Homepage";
    }

    interface EventTag {
        String ENTER = "日程-管理列表";
        String PERSONCLICK = "日程-管理单个对象";
        String ACCESS = "管理他人日程";
        String SHOWDATASUCCESS = "日程-管理单个对象的日程";
    }

    /**
     * These become the tracker's operate description, which buildTrack also uses as the event ID
     * when none is set.
     */
    interface OperateDesc {

        String ENTER = "AdminEnter";
        String PERSONLISTREQUEST = "AdminPersonRequest";
        String PERSONLISTRESPONSE = "PersonListResponse";
        String NOPERMISSION="AdminNoPermission";
        String PERSONCLICK = "AdminPersonClick";
        String PERSONENTER = "AdminPersonEnter";
        /**
         * Same string as EventId.ACCESS, so that event carries one value both as page and as
         * operate description.
         */
        String ACCESS = "iCenter_Schedule_ManageSchedule";
        String SHOWDATASUCCESS = "AdminCalendarShowDataSuccess";
        String SHOWDATAFAILED = "AdminCalendarShowDataFailed";
        String CANCEL = "AdminCancel";

    }

}
