/*
 * Holds package-private string constants for tracking calendar-event editing. Operate descriptions
 * label each step of the edit flow, and the event IDs cover entry, confirm and cancel. The action
 * and path are attached to the events by the edit request and response trackers.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.edit;

/**
 * 埋点 事件相关常量
 */
interface EventDetailConts {


    /**
     * 事件描述
     **/
    interface OperateDesc {
        String ENTER = "CalendarEditEnter";
        String CANCEL = "CalendarEditCancel";
        String SURE = "CalendarEditSure";
        String SUCCESS = "CalendarEditSuccess";
        String FAILED = "CalendarEditFailed";

        /**
         * EventDetailTracker.editRequest and editResponse use these as the operate descriptions of
         * their trackers.
         */
        String EDIT_REQUEST = "CalendarEditEequest";
        String EDIT_RESPONSE = "CalendarEditEesponse";
    }


    /**
     * 事件
     **/
    interface EventId {
        /**
         * 事件
         **/
        String ENTER = "Schedule_own";

        /**
         * 确认
         **/
        String SURE = "SUre";

        /**
         * 取消
         **/
        String CANCEL = "Schedule_create_cancel";
    }

    /**
     * event tag 相关常量
     **/
    interface EventTag {

    }

    /**
     * 日历事项 事件事件信息
     **/
    String EVENT_ACTION = "sc_newSchedule";

    /**
     * 日历事项 事件事件信息 path
     **/
    String EVENT_PATH = "/iCenter/Schedule";
}
