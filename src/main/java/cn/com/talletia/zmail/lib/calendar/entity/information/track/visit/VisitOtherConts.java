package cn.com.talletia.zmail.lib.calendar.entity.information.track.visit;

/**
 * @功能描述: 日程-查看他人日程
 */
interface VisitOtherConts {

    /**
     * @功能描述:事件动作
     */
    String EVENT_ACTION = "sc_View";
    /**
     * @功能描述:事件路径
     */
    String EVENT_PATH = "/iCenter/Schedule";
    /**
     * @功能描述:事件路径，他人日程
     */
    String EVENT_PATH_ACCESS = EVENT_PATH + "/AppointmentSchedule";

    /**
     * @功能描述:事件ID
     */
    interface EventId {
        /**
         * @功能描述:进入列表
         */
        String ENTER = "Schedule_Viewlist";
        /**
         * @功能描述:列表-搜索
         */
        String SERACH = "Schedule_ViewSearch";
        /**
         * @功能描述:列表-搜索人员
         */
        String SERACH_PERSON_CLICK = "Safety_iCenter_Schedule_Viewdetail_SearchOthersSchedule";
        /**
         * @功能描述:列表-搜索人员日程
         */
        String SERACH_PERSON_ENTER = "Schedule_View_Se_Homepage";
        /**
         * @功能描述:列表-点击人员
         */
        String PM_PERSON_CLICK = "Schedule_View_Object";
        /**
         * @功能描述:列表-点击人员日程
         */
        String PM_PERSON_ENTER = "Schedule_View_Homepage";


        /**
         * @功能描述:查看他人日程
         */
        String ACCESS = "iCenter_Schedule_ViewSchedule";

    }

    /**
     * @功能描述:事件名称
     */
    interface EventTag {
        /**
         * @功能描述:进入日程-查看他人日程列表
         */
        String ENTER = "日程-查看列表";
        /**
         * @功能描述:列表-搜索
         */
        String SERACH = "日程-查看搜索";

        /**
         * @功能描述:列表-点击搜索出来的人
         */
        String SERACH_PERSON_CLICK = "日程-查看搜索对象";

        /**
         * @功能描述:列表-查看搜索对象的日程
         */
        String SERACH_PERSON_ENTER = "日程-查看搜索对象的日程";

        /**
         * @功能描述:列表-查看某个人
         */
        String PM_PERSON_CLICK = "日程-查看对象";
        /**
         * @功能描述:列表-查看某个人的日程
         */
        String PM_PERSON_ENTER = "日程-查看对象的日程";
        /**
         * @功能描述:查看他人日程
         */
        String ACCESS = "查看他人日程";
    }

    /**
     * @功能描述:模块描述
     */
    interface OperateDesc {
        /**
         * @功能描述:进入日程-查看他人日程列表
         */
        String ENTER = "VisitEnter";
        /**
         * @功能描述:查看他人日程
         */
        String ACCESS = "iCenter_Schedule_ViewSchedule";
        /**
         * @功能描述:取消
         */
        String CANCEL = "VisitCancel";
        /**
         * @功能描述:列表-搜索人员请求
         */
        String SEARCH_PERSON_REQUEST = "VisitSearchPersonRequest";
        /**
         * @功能描述:列表-搜索人员响应
         */
        String SEARCH_PERSON_RESPONSE = "VisitSearchPersonResponse";
        /**
         * @功能描述:列表-搜索人员点击
         */
        String SERACH_PERSON_CLICK = "VisitSearchPersonClick";
        /**
         * @功能描述:列表-点击搜索人员的日程
         */
        String SERACH_PERSON_ENTER = "VisitSearchPersonEnter";
        /**
         * @功能描述:进入某人日程
         */
        String PM_PERSON_ENTER = "VisitersonEnter";

        /**
         * @功能描述:点击某人
         */
        String PM_PERSON_CLICK = "VisitPersonClick";
        /**
         * @功能描述:列表-人员列表请求
         */
        String PERSON_LIST_REQUEST = "VisitPersonRequest";
        /**
         * @功能描述:列表-人员列表响应
         */
        String PERSON_LIST_RESPONSE = "PersonListResponse";

        /**
         * @功能描述:列表-日程显示成功
         */
        String SHOW_DATA_SUCCESS = "VisitCalendarShowDataSuccess";
        /**
         * @功能描述:列表-日程显示失败
         */
        String SHOW_DATA_FAILED = "VisitCalendarShowDataFailed";

        /**
         * @功能描述:无权查看人员列表
         */
        String NO_PERMISSION = "VisitNoPermission";

        /**
         * @功能描述:显示列表-搜索
         */
        String SERACH = "VisitViewSearch";

    }

}
