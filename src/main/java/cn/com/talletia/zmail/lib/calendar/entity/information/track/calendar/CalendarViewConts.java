/*
 * Holds the strings used by CalendarViewTracker to report events from the schedule main screen:
 * two event paths, a single action shared by every event it attaches, and nested groups for
 * description, event id and tag that are matched by field name.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar;

interface CalendarViewConts {

    String EVENT_PATH = "/iCenter/Schedule/Main";
    /**
     * Used only by the three filter choices (all, handled, unhandled); the filter button itself
     * and the other buttons report under EVENT_PATH.
     */
    String EVENT_PATH_FILTER_EVENT = "/iCenter/Schedule/FilterSchedule";

    String EVENT_ACTION = "sc_main";

    interface OperateDesc {
        String ENTER = "CalendarEnter";//进入日程首页
        String ENTER_MEMO = "iCenter_Schedule_Memos";//备忘录
        String ENTER_TAKEUP = "iCenter_Schedule_Nointerrupt";//设置勿扰
        String ACCESS_OTHER = "iCenter_Schedule_AppointSchedule";//预约
        String FILTER_EVENT = "iCenter_Schedule_FilterSchedule";//筛选日程列表
        String REFRESH = "iCenter_Schedule_Refresh";//点击刷新

        /**
         * These three descriptions have no matching EventId or EventTag; their trackers are built
         * with the description alone and an empty event id.
         */
        String EVENT_VISIBLE = "CalendarEventVisible";//可视化
        String VIEW_INIT = "CalendarEventInit";//初始化view tracker
        String EVENT_SYNC = "CalendarEventSync";//日程同步

        String FILTER_EVENT_ALL = "iCenter_Schedule_allSchedule";//筛选出所有日程
        String FILTER_EVENT_HANDLE = "iCenter_Schedule_handledSchedule";//筛选出已确认日程
        String FILTER_EVENT_UNHANDLE = "iCenter_Schedule_unsettledSchedule";//筛选出待处理日程


    }
    interface EventId{
        /**
         * Only ENTER has an id that differs from its description; every other entry here repeats
         * the OperateDesc value.
         */
        String ENTER = "Safety_iCenter_Schedule_Main";//进入日程首页
        String ENTER_MEMO = "iCenter_Schedule_Memos";//备忘录
        String ENTER_TAKEUP = "iCenter_Schedule_Nointerrupt";//设置勿扰
        String ACCESS_OTHER = "iCenter_Schedule_AppointSchedule";//预约
        String FILTER_EVENT = "iCenter_Schedule_FilterSchedule";//筛选日程列表
        String FILTER_EVENT_ALL = "iCenter_Schedule_allSchedule";//筛选出所有日程
        String FILTER_EVENT_HANDLE = "iCenter_Schedule_handledSchedule";//筛选出已确认日程
        String FILTER_EVENT_UNHANDLE = "iCenter_Schedule_unsettledSchedule";//筛选出待处理日程
        String REFRESH = "iCenter_Schedule_Refresh";//点击刷新
    }

    interface EventTag{
        String ENTER = "iCenter_日程";
        String ENTER_MEMO = "备忘录";//备忘录
        String ENTER_TAKEUP = "设置勿扰";//设置勿扰
        String ACCESS_OTHER = "预约日程";//预约
        String FILTER_EVENT = "所有日程";//筛选日程列表
        String FILTER_EVENT_ALL = "筛选全部日程";//筛选出所有日程
        String FILTER_EVENT_HANDLE = "筛选已确认日程";//筛选出已确认日程
        String FILTER_EVENT_UNHANDLE = "筛选待处理日程";//筛选出待处理日程
        String REFRESH = "刷新";//点击刷新
    }
}
