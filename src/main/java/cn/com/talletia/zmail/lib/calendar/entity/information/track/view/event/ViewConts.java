/*
 * Holds the string constants for the three view trackers, with one nested interface per page:
 * Remind, Meeting and TakeUp. Each gives an action and a path, plus EventId and EventTag
 * interfaces whose same-named fields form one id and tag pair, so a tracker method reads both by
 * one name. The interface is package-private, so only classes in this package can use it.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.view.event;

/**
 * description
 *  日程、会议视图跟踪常量
 */
interface ViewConts{
    /**
     *@Desc
     ·日程埋点
     例如：iCenter_Schedule_newSchedule
     ·会议、会议模板埋点
     例如：iCenter_Schedule_newMeeting
     ·勿扰时段埋点
     例如：Schedule_NoInterruption

     */
    interface Remind {
        /**
         * Action and path that RemindViewTracker attaches to every schedule entry.
         */
        String EVENT_ACTION = "sc_newSchedule";
        String EVENT_PATH = "/iCenter/Schedule/newSchedule";

        /**
         * description
         *  【UI跟踪】编辑日程埋点，打开“新建日程”，“编辑日程”日程埋点参数
         */
        interface EventId {
            /**
             * Create-page ids carry the iCenter_Schedule_ prefix, while edit and focus ids start
             * with Schedule_. Renaming any value changes the id string that the trackers pass to
             * ViewTrackEntity.
             */
            String ENTER = "iCenter_Schedule_newSchedule";
            String SURE = "iCenter_Schedule_newSchedule_Confirm";
            String CANCEL = "iCenter_Schedule_newSchedule_close";
            String EDIT_CANCEL = "Schedule_modifysc_Cancel";
            String EDIT_ENTER = "Schedule_modifySc";
            String EDIT_SURE = "Schedule_modifysc_Confirm";
            String FOCUS_THEME = "Schedule_sc_theme";
            String FOCUS_TIME = "Schedule_sc_time";
            String FOCUS_DETAIL = "Schedule_sc_detail";
            String FOCUS_ALARM = "Schedule_sc_alarm";
        }

        /**
         * description
         *  日程埋点标签，与 EventId 一一对应
         */
        interface EventTag {
            /**
             * Each tag must keep the field name of its id, because the tracker selects both by
             * that name. A new id needs a tag of the same name before a tracker can pass the pair.
             */
            String ENTER = "日程_新建日程";
            String SURE = "日程_新建日程_确认提交";
            String CANCEL = "日程_新建日程_关闭";
            String EDIT_CANCEL = "日程-放弃日程修改";
            String EDIT_ENTER = "日程-点击‘修改’";
            String EDIT_SURE = "日程-提交日程修改";
            String FOCUS_THEME = "日程-日程主题";
            String FOCUS_TIME = "日程-日程时间";
            String FOCUS_DETAIL = "日程-日程详情";
            String FOCUS_ALARM = "日程-日程提醒";
        }
    }

    /**
     *@Desc
     ·日程埋点
     例如：iCenter_Schedule_newSchedule
     ·会议、会议模板埋点
     例如：iCenter_Schedule_newMeeting
     ·勿扰时段埋点
     例如：Schedule_NoInterruption

     */
    interface Meeting {
        /**
         * Action and path that MeetingViewTracker attaches to every meeting entry.
         */
        String EVENT_ACTION = "sc_newMeeting";
        String EVENT_PATH = "/iCenter/Schedule/newMeeting";

        /**
         * description
         *   【UI跟踪】创建会议埋点，进入创建会议页，新建参会人及知会人等地方埋点参数
         */
        interface EventId {
            /**
             * Meeting has the widest set: besides the six create and edit ids, it defines eight
             * focus ids, one for each focus hook of IEventViewTracker.
             */
            String ENTER = "iCenter_Schedule_newMeeting";
            String SURE = "iCenter_Schedule_newMeeting_Confirm";
            String CANCEL = "iCenter_Schedule_newMeeting_Close";
            String EDIT_CANCEL = "Schedule_modifyme_Cancel";
            String EDIT_ENTER = "Schedule_modifyMeeting";
            String EDIT_SURE = "Schedule_modifyme_Confirm";

            String FOCUS_THEME = "Schedule_me_theme";
            String FOCUS_TIME_ZONE = "Schedule_me_timezone";
            String FOCUS_ADDR = "Schedule_me_location";
            String FOCUS_TIME = "Schedule_me_time";
            String FOCUS_JOIN = "Schedule_me_addParticipants";
            String FOCUS_NOTIFY = "Schedule_me_addNotifications";

            String FOCUS_DETAIL = "Schedule_me_detail";
            String FOCUS_ALARM = "Schedule_me_alarm";
        }

        /**
         * description
         *  会议埋点标签，与 EventId 一一对应
         */
        interface EventTag {
            /**
             * These tags mirror the meeting ids field for field.
             */
            String ENTER = "日程_发起会议";
            String SURE = "日程_发起会议_确认提交";
            String CANCEL = "日程_发起会议_关闭";
            String EDIT_CANCEL = "日程-放弃会议修改";
            String EDIT_ENTER = "日程-点击‘修改会议’";
            String EDIT_SURE = "日程-提交会议修改";

            String FOCUS_THEME = "日程-会议主题";
            String FOCUS_TIME_ZONE = "日程-会议时区";
            String FOCUS_ADDR = "日程-会议地址";
            String FOCUS_TIME = "日程-会议时间";
            String FOCUS_JOIN = "日程-会议参与人";
            String FOCUS_NOTIFY = "日程-会议知会人";

            String FOCUS_DETAIL = "日程-会议详情";
            String FOCUS_ALARM = "日程-会议提醒";
        }
    }

    /**
     *@Desc
     ·日程埋点
     例如：iCenter_Schedule_newSchedule
     ·会议、会议模板埋点
     例如：iCenter_Schedule_newMeeting
     ·勿扰时段埋点
     例如：Schedule_NoInterruption

     */
    interface TakeUp {
        /**
         * Unlike the other two pages, the path has no page segment, and the action names the
         * no-interruption page.
         */
        String EVENT_ACTION = "sc_newNoInterruption";
        String EVENT_PATH = "/iCenter/Schedule";

        /**
         * description
         * 【UI跟踪】日程-日程提醒-勿扰时间
         */
        interface EventId {
            /**
             * Only four ids exist, so TakeUpViewTracker returns null for every other hook.
             */
            String ENTER = "Schedule_NoInterruption";
            String SURE = "Schedule_NI_Confirm";
            String CANCEL = "Schedule_NI_Cancel";
            String FOCUS_TIME = "Schedule_NI_time";
        }

        /**
         * description
         * 【UI跟踪】日程-日程提醒-勿扰时间
         */
        interface EventTag {
            /**
             * These tags match the four ids above by field name.
             */
            String ENTER = "日程-设置勿扰时间";
            String SURE = "日程-提交勿扰";
            String CANCEL = " 日程-放弃设置勿扰";
            String FOCUS_TIME = "日程-点击‘勿打扰时段’";
        }
    }
}
