package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs;

import android.util.SparseArray;

import cn.com.talletia.lib.zm.base.module.server.IModuleAccountServer;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthContactInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteReplyInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupReqInfo;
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
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IQueryTakeupListCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ISyncCalendarCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc.CalUserConfigQuery;

import java.util.List;

/**
 * 日程服务接口定义
 *
 * 日程服务：
 *      1、日程通知服务；
 *      2、日程操作服务(增删改)；
 *      3、日程状态服务(日程展示、提醒);
 */

public interface ICalendarSrv extends IModuleAccountServer {

    /**
     * 添加日程
     * @param calEventAllInfo
     * @param callBack
     */
    void addEvent(CALEventAllInfo calEventAllInfo, ICalendarOperateCallBack callBack);

    /**
     * 编辑日程
     * @param doo
     * @param callBack
     */
    void editEvent(EditEventDO doo, ICalendarOperateCallBack callBack);

    /**
     * 批量补充日程到服务器
     * @param memoInfoList
     * @param callBack
     */
    void memoAdd(List<CalMemoInfo> memoInfoList, ICommonCallBack callBack);

    /**
     * 删除日程
     * @param mermoIdList
     * @param callBack
     */
    void memoDel(List<String> mermoIdList, ICommonCallBack callBack);

    /**
     * 查询补充日程
     * @param timezoneOffset
     * @param language
     * @param eventType
     * @param callBack
     */
    void memoQuery(String timezoneOffset, String language, int eventType, ICommonCallBack callBack);

    /**
     * 删除日程
     * @param eventId
     * @param callBack
     */
    void deleteEvent(T_CAL_EventInfo eventId, ICalendarOperateCallBack callBack);

    /**
     * 删除改日程重复日程中涉及到的所有日程
     *
     * @param eventIds
     * @param callBack
     */
    void deleteEvent(List<String> eventIds, ICalendarOperateCallBack callBack);

    /**
     * 订阅日程编辑删除消息
     * @param callback
     */
    void calendarNotifyManage(List<CalNotifyManageInfo> reqData, ICommonCallBack callback);

    /**
     * 查询是否订阅日历编辑消息
     * @param calendarId
     * @param callBack
     */
    void calendarNotifyQuery(String calendarId,ICommonCallBack callBack);

    /**
     * 设置日历
     * @param reqData
     * @param callBack
     */
    void calendarUserConfigQuery(CalUserConfigQuery reqData,ICommonCallBack callBack);

    /**
     * 查询日历修改记录；
     * @param calendarID
     * @param callBack
     */
    void calendarModifyRecord(String calendarID, ICommonCallBack callBack);

    /**
     * 查询邀请日程信息 通过服务器获取
     * @param eventId
     * @param callback
     */
    void getEventInviteInfo(String eventId, IGetInviteInfoCallBack callback);

    /**
     * 查询日程的邀请信息列表
     * @param eventId
     * @return
     */
    List<InviteInfo> getInviteInfoList(String eventId);


    /**
     * 请求删除待授时日程
     * @param removeTakeupEventIds
     * @param callback
     */
    void delTakeup(List<String> removeTakeupEventIds, IDelTakeupCallBack callback);

    /**
     * 授权搜索
     * @param calendarId
     * @param callBack
     */
    void getAuthSimpleEventList(String calendarId,ICommonCallBack callBack);

    /**
     * 添加授权成员
     * @param memberData
     * @param callBack
     */
    void calendarAuthAdd(List<AuthContactInfo> memberData, String calendarId,ICommonCallBack callBack);

    /**
     * 删除授权成员
     * @param remindIds
     * @param memberData
     * @param calendarId
     * @param callBack
     */
    void calendarAuthDel(List<String> remindIds, List<T_Auth_MemberInfo> memberData, String calendarId,ICommonCallBack callBack);

    /**
     * 查询授权成员
     * @param authMemberFetchObject
     * @param callBack
     */
    void calendarAuthMembersQuery(AuthMemberFetchObject authMemberFetchObject,ICommonCallBack callBack);

    /**
     * 日程邀请处理
     * @param inviteReplyInfo
     * @param callBack
     */
    void handleInvite(final InviteReplyInfo inviteReplyInfo, IHandleCalendarInviteCallBack callBack);

    /**
     * 根据iEid查询日程信息
     * @param eventId
     * @return
     */
    T_CAL_EventRefMail selectEventRefMailInfoForEID(String eventId);

    /**
     * 根据iEid查询日程信息
     * @param eventId
     * @return
     */
    String selectMailIdInfoForEID(String eventId);

    /**
     * 根据IEid查询日程信息
     * @param ieId
     * @return
     */
    T_CAL_EventInviteRefInfo getInviteInfoByIEid(String ieId);

    /**
     * 获取添加日程类型
     * @return
     */
    List<CALEventTypeInfo> getAddEventTypeData();

    /**
     * 获取修改日程类型
     * @return
     */
    List<CALEventTypeInfo> getEditEventTypeData();

    /**
     * 获取所有的类别标签
     * @return
     */
    SparseArray<Integer[]> getAllEventTypeLabels();

    /**
     * 获取添加日程信息
     * @return
     */
    List<CALEventAllInfo> getAddEvent();

    /**
     * 获取添加日程信息
     * @return
     */
    List<CALEventAllInfo> getAddEvent(T_CAL_EventInfo task);

    /**
     * 获取修改日程信息
     * @return
     */
    List<CALEventAllInfo> getEditEvent();

    /**
     * 获取修改日程信息
     * @param task
     * @return
     */
    List<CALEventAllInfo> getEditEvent(T_CAL_EventInfo task, T_CAL_RemindInfo remindInfo);

    /**
     * 获取删除日程信息
     * @return
     */
    List<T_CAL_EventInfo> getDeleteEvent();

    /**
     * 获取删除日程的ID列表
     * @return
     */
    List<String> getDeleteEventIds();

    /**
     * 获取删除日程的ID列表
     * @return
     */
    List<String> getDeleteEventIds(T_CAL_EventInfo task);

    /**
     * 修改删除日程状态
     */
    void changeDeleteEventState(T_CAL_EventInfo task);

    /**
     * 修改新增和修改日程状态
     * @param callbackInfo
     */
    void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo callbackInfo);

    /**
     * 修改新增和修改日程状态
     * @param callbackInfo
     * @param task
     * @param remindInfo
     */
    void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo callbackInfo, T_CAL_EventInfo task, T_CAL_RemindInfo remindInfo);

    /**
     * 批量修改新增和修改日程状态
     * @param callbackInfoList
     * @param task
     * @param remindInfo
     */
    void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> callbackInfoList, T_CAL_EventInfo task, T_CAL_RemindInfo remindInfo);

    /**
     * 修改新增和修改日程状态
     * @param callbackInfoList
     */
    void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> callbackInfoList);

    /**
     * 删除日程状态
     * @param eventIdList
     */
    void updateLocalDeleteEventDataByServerData(List<String> eventIdList);

    /**
     * 修改日程类别状态
     * @param typeInfoList
     */
    void updateLocalAddEventTypeDataByServerData(List<CALEventTypeInfo> typeInfoList);

    /**
     * 插入或更新待授时日程
     * @param typeInfoList
     */
    void insertAndUpdateTCALTakeups(List<T_CAL_Takeup> typeInfoList);

    /**
     * 设置提醒策略
     * @param manager
     * @param callback
     */
    void managerTakeup(ManagerNoInterruptDO manager, IManagerTakeupCallBack callback);

    /**
     * 同步待授时日程
     * @param startTime
     * @param endTime
     * @param callBack
     */
    void queryTakeupList(List<T_ZM_ContactInfo> groupInfoList, String startTime, String endTime, String timeZoneOffset, IQueryTakeupListCallBack callBack);

    /**
     * 异步同步待授时日程
     * @param queryTakeupReqInfo
     * @param callBack
     */
    void queryAsyncTakeupList(QueryTakeupReqInfo queryTakeupReqInfo, ISyncCalendarCallBack callBack);

    /**
     * 异步同步待授时日程
     * @param groupInfoList
     * @param startTime
     * @param endTime
     * @param timeZoneOffset
     * @param callBack
     */
    void queryAsyncTakeupList(List<T_ZM_ContactInfo> groupInfoList, String startTime, String endTime, String timeZoneOffset, ISyncCalendarCallBack callBack);


    /**
     * 查询日程列表
     * @param pageInput
     * @param callBack
     */
    void getSimpleEventList(PageInput pageInput, ICommonCallBack callBack);

    /**
     * 查询筛选的日程信息
     * @param eventSummaryFetchObject
     * @return
     */
    List<IEvent> getEventsByFetchObj(EventSummaryFetchObject eventSummaryFetchObject);

    /**
     * 从数据库中按天查询日程信息
     * @param date
     * @return
     */
    List<IEvent> getEventsByDayFromDB(String date);

    /**
     * 获取今天的日程
     * @return
     */
    List<IEvent> queryTodayEvents();

    /**
     * 查询获取新的cid后删除拉去的新日程
     * @param callBack
     * @param count
     * @param cid
     */
    void getNewEventList(ISyncCalendarCallBack callBack, int count, String cid);

    /**
     *从缓存中查询待授时日程信息(按照日期降序-asc: startTime 升序)
     * @param startTime
     * @param endTime
     * @param callBack
     */
    void queryTakeupListFromCache(String startTime, String endTime, IQueryTakeupListCallBack callBack);

    /**
     * 从缓存中查询待授时日程信息(按照日期降序-asc: startTime 升序)
     * @param filterFetchObject
     * @return
     */
    List<IEvent> getEventsByFilterFromCache(EventSummaryFetchObject filterFetchObject);

    /**
     * 将新的数据保存在缓存中
     * @param account
     * @param typeAllData
     */
    void queryTakeupListToCache(String account, List<T_CAL_Takeup> typeAllData);

    /**
     * 获取有效的缓存日期
     * @return
     */
    String getValidCalendarCacheDateTime();

    /**
     * 获取类别为year或者month的事件消息
     * @param startTimeStr
     * @param endTimeStr
     * @param type
     * @return
     */
    List<IEvent> getEventByType(String startTimeStr, String endTimeStr, String type);

    /**
     * 获取invite类型事件消息
     * @param startTimeStr
     * @param endTimeStr
     * @return
     */
    List<T_CAL_EventInfo> getInviteEventByType(String startTimeStr, String endTimeStr);

    /**
     * 查询筛选的Event对象信息。
     * @param eventSummaryFetchObject
     * @return
     */
    List<T_CAL_EventInfo> getScreenEventInfo(EventSummaryFetchObject eventSummaryFetchObject);

    /**
     * 查询日程信息 通过服务器获取
     * @param eventId
     * @param callback
     */
    void getEventDetail(String eventId, IGetEventDetailCallBack callback);

    /**
     * 根据邀请信息批量查询日程信息。
     * @param listData
     * @return
     */
    List<T_CAL_EventInfo> getEventInfoByInvite(List<T_CAL_EventInviteRefInfo> listData);

    /**
     * 批量获取Event对象中带有提醒任务的event对象
     * @param listEventData
     * @return
     */
    List<T_CAL_EventInfo> getEventListDataHaveRemindState(List<T_CAL_EventInfo> listEventData);

    /**
     * 保存日程信息
     * @param event
     */
    void saveEventInfoToLocal(T_CAL_EventInfo event);

    /**
     * 删除日程信息
     * @param eventId
     */
    void deleteEventInfoToLocal(String eventId);

    /**
     * 保存提醒信息
     * @param remind
     */
    void saveRemindInfoToLocal(T_CAL_RemindInfo remind);

    /**
     * 删除提醒信息
     * @param eventId
     */
    void deleteRemindInfoToLocal(String eventId);

    /**
     * 保存日程引用邮件信息
     * @param eventMail
     */
    void saveEventRefMailToLocal(T_CAL_EventRefMail eventMail);

    /**
     * 删除日程引用邮件信息
     * @param eventId
     */
    void deleteEventRefMailToLocal(String eventId);

    /**
     * 根据日程Id查询日程信息
     * @param eventId
     * @return
     */
    T_CAL_EventInfo selectEventInfoForID(String eventId);

    /**
     * 根据日程Id查询提醒信息
     * @param eventId
     * @return
     */
    T_CAL_RemindInfo selectRemindInfoForEID(String eventId);

    /**
     * 根据日程邀请Id查询日程信息
     * @param eventId
     */
    void getEventRefInvite(String eventId, String status, IGetEventRefInviteCallBack callback);

    /**
     * 根据日程邀请Id查询日程信息(返回T_CAL_EventInfo数据)
     * @param bId
     * @return
     */
    T_CAL_EventInfo selectEventInfoForBID(String bId);

    /**
     * Overload of addEvent(CALEventAllInfo, ICalendarOperateCallBack). The first parameter types
     * are unrelated, so a call passing a bare null as the first argument does not compile until it
     * is cast to one of them. Callers building an event from an AddEventDO use this form. Callers
     * already holding a CALEventAllInfo use the other one. Both report through the same
     * ICalendarOperateCallBack type, so callback handling code can be shared between them.
     */
    void addEvent(AddEventDO addEventDO, ICalendarOperateCallBack callback);

    /**
     * 删除已引用邮件ID
     * @param eventId
     */
    void deleteEventRefMailByMailIdToLocal(String eventId);

    /**
     * Takes the invite reference id and the status as plain strings, the same status form passed
     * to getEventRefInvite. Per its name, the call writes the status whether or not a record for
     * that id already exists, so callers do not check for an existing record first.
     */
    void insertOrUpdateEventRefInviteStatus(String ieid, String status);

    /**
     * Exposes the DAO factory backing this calendar server. Callers that read or write tables
     * directly through it go around the local save and delete methods declared above, such as
     * saveEventInfoToLocal and deleteRemindInfoToLocal.
     */
    UserDaoFactory getDaoFactory();
}
