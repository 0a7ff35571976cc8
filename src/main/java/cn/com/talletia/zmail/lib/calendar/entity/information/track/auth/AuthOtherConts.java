/*
 * Holds the strings used to report tracking events from the schedule authorization screens: one
 * shared event path, one action for the manage branch and one for the view branch, and three
 * nested groups that give each operation its description, tag and event id. The same field name is
 * used across OperateDesc, EventTag and EventId, so each AuthOtherTracker call reads one name from
 * all three groups.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.auth;

interface AuthOtherConts {

    String EVENT_PATH = "/iCenter/Schedule";

    /**
     * Passed as the action by every manage-branch report in AuthOtherTracker; EVENT_ACTION_VISIT
     * plays the same role for the view branch.
     */
    String EVENT_ACTION_ADMIN = "sc_grantManage";
    String EVENT_ACTION_VISIT = "sc_granView";

    interface OperateDesc {
        String AUTH_ADMIN_ENTER = "AuthAdminEnter";//授权管理列表
        String AUTH_ADMIN_ADD = "AuthAdminAdd";//授权管理对象
        String AUTH_ADMIN_DELETE = "AuthAdminDel";//取消授权管理对象
        String AUTH_ADMIN_CANCEL = "AuthAdminCancel";//退出授权管理

        String AUTH_VISIT_ENTER = "AuthVisitEnter";//授权查看列表
        String AUTH_VISIT_ADD = "AuthVisitAdd";//授权查看对象
        String AUTH_VISIT_DELETE = "AuthVisitDel";//取消授权查看对象
        String AUTH_VISIT_CANCEL = "AuthVisitCancel";//退出授权查看

    }

    interface EventTag{
        String AUTH_ADMIN_ENTER = "日程-授权管理列表";//授权管理列表
        String AUTH_ADMIN_ADD = "日程-授权管理对象";//授权管理对象
        String AUTH_ADMIN_DELETE = "日程-取消管理授权";//取消授权管理对象
        String AUTH_ADMIN_CANCEL = "AuthAdminCancel";//退出授权管理

        String AUTH_VISIT_ENTER = "日程-授权查看列表";//授权查看列表
        String AUTH_VISIT_ADD = "日程-授权查看对象";//授权查看对象
        String AUTH_VISIT_DELETE = "日程-取消查看授权";//取消授权查看对象
        String AUTH_VISIT_CANCEL = "AuthVisitCancel";//退出授权查看
    }

    interface EventId{
        String AUTH_ADMIN_ENTER = "Schedule_grantManageList";//授权管理列表
        String AUTH_ADMIN_ADD = "Schedule_addManager";//授权管理对象
        String AUTH_ADMIN_DELETE = "Schedule_revokeManager";//取消授权管理对象
        String AUTH_ADMIN_CANCEL = "AuthAdminCancel";//退出授权管理

        String AUTH_VISIT_ENTER = "Schedule_grantViewList";//授权查看列表
        String AUTH_VISIT_ADD = "Schedule_addViewer";//授权查看对象
        String AUTH_VISIT_DELETE = "Schedule_revokeViewer";//取消授权查看对象
        String AUTH_VISIT_CANCEL = "AuthVisitCancel";//退出授权查看

    }
}
