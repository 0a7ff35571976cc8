/*
 * Reports tracking events for the schedule's manage and view authorization screens. Entering a
 * list creates a fresh transaction id with AppTracker.newTransId, reports under it and returns it;
 * the add and delete methods take that id back so their reports share the list's transaction. Each
 * report builds a tracker from an event id and description, attaches action, tag and path through
 * event, and passes it to the base class's trackWithOutLink with either the role or the owner and
 * target accounts. The two cancel methods report nothing.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.auth;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

public class AuthOtherTracker extends BaseCalendarTracker {


    /**
     * Only passes the event id and description to the base class; the static methods below build
     * every instance and add action, tag and path themselves.
     */
    public AuthOtherTracker(String eventId, String operateDesc) {
        super(eventId, operateDesc);
    }

    /**
     * 授权管理列表
     * @param role 角色
     * @return transId
     */
    static public String enterAuthAdmin(ICalendarRole role){
        // A new id is created for each list entry; the caller must keep the returned value and
        // pass it to enterAuthAdminAdd and enterAuthAdminDel so their reports join this
        // transaction.
        String transId = AppTracker.newTransId();
        trackWithOutLink(new AuthOtherTracker(AuthOtherConts.EventId.AUTH_ADMIN_ENTER,AuthOtherConts.OperateDesc.AUTH_ADMIN_ENTER)
                .event(AuthOtherConts.EVENT_ACTION_ADMIN,AuthOtherConts.EventTag.AUTH_ADMIN_ENTER,AuthOtherConts.EVENT_PATH),role,transId);
        return transId;
    }

    /**
     * 进入授权管理对象选择
     * @param transId 授权管理列表的的trans
     * @param role 角色
     */
    static public  void enterAuthAdminAdd(String transId, ICalendarRole role){
        trackWithOutLink(new AuthOtherTracker(AuthOtherConts.EventId.AUTH_ADMIN_ADD,AuthOtherConts.OperateDesc.AUTH_ADMIN_ADD)
                .event(AuthOtherConts.EVENT_ACTION_ADMIN,AuthOtherConts.EventTag.AUTH_ADMIN_ADD,AuthOtherConts.EVENT_PATH),role,transId);
    }

    /**
     * 取消管理授权
     * @param ownerId  授权人账号
     * @param targetId  被授权人账号
     * @param transId 授权管理列表的的trans
     */
    static public void enterAuthAdminDel(String transId, String ownerId, String targetId){
        // Unlike the add report, this one carries the owner and target accounts in place of a
        // role, through a different trackWithOutLink overload.
        trackWithOutLink(new AuthOtherTracker(AuthOtherConts.EventId.AUTH_ADMIN_DELETE,AuthOtherConts.OperateDesc.AUTH_ADMIN_DELETE)
                .event(AuthOtherConts.EVENT_ACTION_ADMIN,AuthOtherConts.EventTag.AUTH_ADMIN_DELETE,AuthOtherConts.EVENT_PATH),ownerId,targetId,transId);
    }

    /**
     * 授权管理返回
     * @param transId
     * @param role
     */
    static public void enterAuthAdminCancel(String transId, ICalendarRole role){
        // 不打点
    }


    /**
     * 授权查看列表
     * @param role 角色
     * @return transId
     */
    static public String enterAuthVisit(ICalendarRole role){
        // Same as the manage list, but with the view action and view constants; keep the returned
        // id for enterAuthVisitAdd and enterAuthVisitDel.
        String transId = AppTracker.newTransId();
        trackWithOutLink(new AuthOtherTracker(AuthOtherConts.EventId.AUTH_VISIT_ENTER,AuthOtherConts.OperateDesc.AUTH_VISIT_ENTER)
                .event(AuthOtherConts.EVENT_ACTION_VISIT,AuthOtherConts.EventTag.AUTH_VISIT_ENTER,AuthOtherConts.EVENT_PATH),role,transId);
        return transId;
    }


    /**
     * 进入授权查看对象选择
     * @param transId 授权查看列表的的trans
     * @param role 角色
     */
    static public  void enterAuthVisitAdd(String transId, ICalendarRole role){
        trackWithOutLink(new AuthOtherTracker(AuthOtherConts.EventId.AUTH_VISIT_ADD,AuthOtherConts.OperateDesc.AUTH_VISIT_ADD)
                .event(AuthOtherConts.EVENT_ACTION_VISIT,AuthOtherConts.EventTag.AUTH_VISIT_ADD,AuthOtherConts.EVENT_PATH),role,transId);
    }

    /**
     * 取消查看授权
     * @param ownerId  授权人账号
     * @param targetId  被授权人账号
     * @param transId 授权查看列表的的trans
     */
    static public void enterAuthVisitDel(String transId, String ownerId, String targetId){
        trackWithOutLink(new AuthOtherTracker(AuthOtherConts.EventId.AUTH_VISIT_DELETE,AuthOtherConts.OperateDesc.AUTH_VISIT_DELETE)
                .event(AuthOtherConts.EVENT_ACTION_VISIT,AuthOtherConts.EventTag.AUTH_VISIT_DELETE,AuthOtherConts.EVENT_PATH),ownerId,targetId,transId);
    }

    /**
     * 授权查看返回
     * @param transId
     * @param role
     */
    static public void enterAuthVisitCancel(String transId, ICalendarRole role){
        // 不打点
    }
}
