package cn.com.talletia.zmail.lib.calendar.module;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.business.calendar.ifs.ConflictCallBack;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifyManageInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.AddEventDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.EditEventDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.ManagerNoInterruptDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventDetailCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventRefInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetInviteInfoCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IHandleCalendarInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IManagerTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc.CalUserConfigQuery;

import java.util.List;

/**
 * Account-scoped calendar operations. Methods that reach the server return void and report only
 * through the callback passed in. The select and get methods answer directly with a return value.
 * The updateLocal overloads differ in whether the caller also supplies the local event and remind
 * rows. The two deleteEvent overloads take an event ID, or an entity plus a Context.
 */
public interface ICalendarManager extends IModuleAccountManager {

    /***********************************************************************************************
     * Calendar 本地表操作
     ***********************************************************************************************/

    /**
     * 验证是否是提醒日程
     */
    boolean isEventRemind(String calendarId);


    /**
     * 根据事件ID获取事件信息
     *
     * @param EID 事件ID
     * @return 事件信息
     */
    T_CAL_EventInfo selectEventInfoForID(String EID);


    /**
     * 根据事件broadID获取事件信息基本信息
     *
     * @param broadId 事件broadID
     * @return 事件信息
     */
    T_CAL_EventInfo selectEventInfoForBID(String broadId);


    /**
     * 根据EID获取关联邮件信息
     *
     * @param EID 事件ID
     * @return 关联邮件信息
     */
    T_CAL_EventRefMail selectEventRefMailInfoForEID(String EID);

    /**
     * 插入本地系统日历事件
     */
    void insertLocalSystemCalendar(T_CAL_EventInfo mEventInfo);

    /**
     * 根据EID获取提醒信息
     *
     * @param EID 事件ID
     * @return 提醒信息
     */

    T_CAL_RemindInfo selectRemindInfoForEID(String EID);

    /**
     * 根据IEID获取邀请信息
     *
     * @param IEID 邀请信息ID
     * @return 邀请信息
     */
    T_CAL_EventInviteRefInfo getInviteInfoByIEid(String IEID);

    /**
     * 新增日历提醒
     *
     * @param eventInfo    待添加的日历数据
     * @param callBack     执行结果回调
     */
    public void addEvent(Context context, AddEventDO eventInfo, ICalendarOperateCallBack callBack);

    /**
     * 获取待添加的事件类型数据
     * @return
     */
    public List<CALEventTypeInfo> getAddEventTypeData();

    /**
     * 对本地添加类型数据同步服务器返回数据
     * @param json
     */
    public void updateLocalAddEventTypeDataByServerData(List<CALEventTypeInfo> json);


    /**
     * 获取待编辑的事件类型数据
     * @return
     */
    public List<CALEventTypeInfo> getEditEventTypeData();

    /**
     * 对本地编辑类型数据同步服务器返回数据
     * @param json
     */
    public void updateLocalEditEventTypeDataByServerData(List<CALEventTypeInfo> json);

    /**
     * 编辑日历提醒
     *
     * @param eventInfo      待编辑的日历数据
     * @param callBack       执行结果回调
     */
    public void editEvent(EditEventDO eventInfo, ICalendarOperateCallBack callBack);

    /**
     * 获取待删除的事件ID数据
     *
     * @return
     */
    public List<String> getDeleteEventIds();

    /**
     * 获取待删除的事件数据
     *
     * @return
     */
    public List<T_CAL_EventInfo> getDeleteEvent();

    /**
     * 删除日历提醒
     *
     * @param eventId  需要删除的日历事件ID
     * @param callBack 执行结果回调
     */
    public void deleteEvent(String eventId, ICalendarOperateCallBack callBack);

    /**
     * 基于服务器反馈数据更新本地添加或编辑用数据
     *
     * @param json
     */
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> json,T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindinfo);


    /**
     * 基于服务器反馈数据更新本地添加或编辑用数据
     *
     * @param json
     */
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> json);


    /**
     * 获取待添加的事件数据
     *
     * @return
     */
    public List<CALEventAllInfo> getAddEvent();


    /**
     * 获取待编辑的事件数据
     *
     * @return
     */
    public List<CALEventAllInfo> getEditEvent();

    /**
     * 基于服务器反馈数据更新本地删除用数据
     *
     * @param ids
     */
    public void updateLocalDeleteEventDataByServerData(List<String> ids);

    /**
     * 基于服务器反馈数据更新本地添加或编辑用数据
     *
     * @param json
     */
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo json);

    /**
     * 基于服务器反馈数据更新本地添加或编辑用数据
     *
     * @param json
     */
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo json, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo);


    /**
     * 删除日历
     *
     * @param eventInfo
     * @param mCalendarOperateCallBack
     */
    void deleteEvent(Context context, T_CAL_EventInfo eventInfo, ICalendarOperateCallBack mCalendarOperateCallBack);



    /**
     * 获取日历详细信息
     *
     * @param mEID
     * @param mCallBack
     */
    public void getEventDetail(String mEID, IGetEventDetailCallBack mCallBack);

    /**
     * 获取日历邀约信息
     *
     * @param mEID
     * @param mCallBack
     */
    public void getEventInviteInfo(String mEID, IGetInviteInfoCallBack mCallBack);

    /**
     * 获取日历邀请关联邮件
     *
     * @param mEID
     * @param mIEID
     * @param mCallBack
     */
    public void getEventRefInvite(String mEID, String mIEID, IGetEventRefInviteCallBack mCallBack);

    /**
     * 同意邀约
     *
     * @param mIEID
     * @param mCallBack
     */
    public void agreeInvite(String mUserCode, String mIEID, IHandleCalendarInviteCallBack mCallBack);

    /**
     * 拒绝会议
     *
     * @param mIeid
     * @param mRefuseReason
     * @param mCallBack
     */
    public void refuseInvite(String mUserCode, String mIeid, String mRefuseReason, IHandleCalendarInviteCallBack mCallBack);

    /**
     * 事件占用(添加及修改)
     *
     * @param code      入参实体类，仅供接口数据传递数据
     * @param callBack  操作回调
     */
    void addTakeup(final ManagerNoInterruptDO code, IManagerTakeupCallBack callBack);

    /**
     * 事件占用(取消)
     *
     * @param takeupID  占用ID
     * @param callBack  操作回调
     */
    public void delTakeup(String takeupID, IDelTakeupCallBack callBack);

    /**
     * 无打扰查询冲突(占用查询)
     *
     * @param user_code  用户代码
     * @param EID        事件ID
     * @param Key_and_EIditemList 目标keyId
     * @param startTime  开始时间
     * @param endTime    结束
     * @param callback   回调操作
     */

    void queryConfligFromTakeupList(List<T_ZM_ContactInfo> Key_and_EIditemList, String user_code, String EID, String startTime, String endTime, ConflictCallBack callback);

    /**
     * 日程精准提醒
     *
     * @param remindTime
     * @param callBack
     */
    void calendarNotfiyQuery(String remindTime, ICommonCallBack callBack);


    /**
     * 日程提醒开关
     *
     * @param syncSystemCalendar  提醒开关
     * @param callBack
     */
    void calendarNotifyManage(List<CalNotifyManageInfo> syncSystemCalendar,ICommonCallBack callBack);


    /**
     * 共享日历权限查询
     *
     * @param queryObject
     * @param callBack
     */
    void calendarAuthMembersQuery(final AuthMemberFetchObject queryObject, ICommonCallBack callBack);

    /**
     * 共享日历权限添加
     *
     * @param authMembers
     * @param calendar_id
     * @param callBack
     */
    void calendarAuthAdd(List<T_Auth_MemberInfo> authMembers,String calendar_id, ICommonCallBack callBack);

    /**
     * 共享日历权限删除
     *
     * @param authMembers
     * @param calendar_id
     * @param callBack
     */
    void calendarAuthDel(List<T_Auth_MemberInfo> authMembers,String calendar_id, ICommonCallBack callBack);



    /**
     * 日程备忘录添加
     *
     * @param notes
     * @param callBack
     */
    void calendarMemoAdd(List<CalMemoInfo> notes, ICommonCallBack callBack);


    /**
     * 日程备忘录删除
     *
     * @param notes
     * @param callBack
     */
    void calendarMemoDelete(List<String> notes, ICommonCallBack callBack);




    /**
     * 日程备忘录查询
     *
     * @param startTime
     * @param endTime
     * @param pagin
     * @param callBack
     */
    void calendarMemoQuery(String startTime, String endTime, int pagin, ICommonCallBack callBack);


    /**
     * 日程修改记录查询
     *
     * @param timestamp
     * @param callBack
     */
    void calendarModifyRecord(String timestamp, ICommonCallBack callBack);


    /**
    * 根据过滤条件获取事件
     */

    List<IEvent> getEventsByFilterFromCache(EventSummaryFetchObject obj);

    /**
     * Takes the same EventSummaryFetchObject as getEventsByFilterFromCache. A change to that
     * filter object affects both lookups.
     */
    List<IEvent> getEventsByFetchObj(EventSummaryFetchObject obj);


    /**
     * Returns nothing; the query result arrives only through callBack.
     */
    void calendarUserConfigQuery(CalUserConfigQuery query, ICommonCallBack callBack);
    /**
     * Lists the events whose invitation for userCode is still waiting to be handled. It is paired
     * with getRefuseInviteEvent, and both are keyed by user code rather than event ID.
     */
    List<IEvent> getWaitHandleInviteEvent(String userCode);



    /**
     * Lists the events whose invitation userCode refused.
     */
    List<IEvent> getRefuseInviteEvent(String userCode);
    /**
     * 获取缓存中指定会议的邀约信息
     * @return
     */
    List<InviteInfo> getInviteInfoList(String eid);

}
