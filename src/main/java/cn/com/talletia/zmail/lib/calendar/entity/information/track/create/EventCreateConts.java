/*
 * Holds the package-private string constants for tracking the calendar-event creation flow.
 * Operate descriptions label each step from entering the create screen through confirm, cancel,
 * success, failure and the server request and response. The event IDs name the fixed success and
 * failure events, and an action and a path describe the event.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.create;

/**
 * 埋点 事件相关常量
 */
interface EventCreateConts {


    /**
     * 事件描述
     **/
    interface OperateDesc {
        String ENTER = "CalendarCreateEnter";
        String CANCEL = "CalendarCreateCancel";
        String SURE = "CalendarCreateSure";
        String SUCCESS = "CalendarCreateSuccess";
        String FAILED = "CalendarCreateFailed";

        /**
         * These label the server-sync step of creation. EventCreateTracker.createRequest passes
         * CREATE_REQUEST as both arguments of its tracker.
         */
        String CREATE_REQUEST = "CalendarCreateRequest";
        String CREATE_RESPONSE = "CalendarCreateResponse";
    }

    /**
     * 事件
     **/
    interface EventId {

        /**
         * 失败事件
         **/
        String FAILED = "Schedule_sc_failed";

        /**
         * 成功事件
         **/
        String SUCCESS = "Schedule_sc_success";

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
