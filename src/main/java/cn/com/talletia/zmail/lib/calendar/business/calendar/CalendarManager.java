/*
 * Gives each mail account one calendar manager, cached by the account's email address. Most
 * methods fetch the account's ICalendarSrv from ModuleServer on every call and hand the work to
 * it. A few methods do their own work first: they build invite replies, filter invites by status,
 * decide whether an event reminder should pop up, collect auth ids before a delete, and turn a
 * busy-time query into per-contact conflicts. For that last one, queryConfligFromTakeupList starts
 * the service query, its callback calls handleConflictData, and ContactEventConflict.calc tags
 * each contact and counts schedule and disturb hits before ConflictCallBack.success or failure
 * runs.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.business.calendar.ifs.ConflictCallBack;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.enumHandleCalendarInvite;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthContactInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteReplyInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupRespInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifyManageInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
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
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc.CalUserConfigQuery;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CalendarManager extends AppEMailAccountManager implements ICalendarManager {
    /**
     * Maps an owner email address to its shared manager; getIns reads and writes it only while
     * holding the CalendarManager class lock.
     */
    private static HashMap<String, CalendarManager> insPairs = new HashMap<>();
    private final String TAG = "CalendarManager";

    /**
     * 构造函数
     *
     * @param account 邮箱账户
     */
    public CalendarManager(EMailAccountInfo account) {
        // Calling this constructor directly skips the insPairs cache; getIns is the path that
        // reuses one instance per email address.
        super(account);
    }

    @Override
    public EMailAccountInfo getZmailAccount() {
        // Returns the inherited account; later methods use this or geteMailAccountInfo() to pick
        // the account-scoped ICalendarSrv.
        return geteMailAccountInfo();
    }

    /**
     * The lookup and the insert both happen inside one synchronized block, so two threads asking
     * for the same email get the same instance. For example, the first call for a@x builds and
     * stores a manager, and every later call for a@x returns it. CalendarAccount is passed
     * straight to the EMailAccountInfo constructor, so it must be an EMailAccountInfo subtype.
     */
    public static CalendarManager getIns(CalendarAccount calendarAccount) {
        String ownerEmailAddress = calendarAccount.getEMail();

        CalendarManager ins;
        synchronized (CalendarManager.class) {
            // The key is checked with containsKey before get, so a missing key and a key stored
            // with a null value both lead to a new manager being built.
            CalendarManager ret = insPairs.containsKey(ownerEmailAddress) ? insPairs.get(ownerEmailAddress) : null;
            if (ret != null) {
                return ret;
            }
            ret = new CalendarManager(calendarAccount);
            insPairs.put(ownerEmailAddress, ret);
            ins = ret;
        }

        return ins;
    }

    @Override
    public T_CAL_EventInfo selectEventInfoForID(String evenId) {
        // The service is looked up through ModuleServer on every call rather than held in a field,
        // so each call uses whatever ICalendarSrv is registered for this account at that moment.
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).selectEventInfoForID(evenId);
    }

    @Override
    public T_CAL_EventInfo selectEventInfoForBID(String bid) {
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).selectEventInfoForBID(bid);
    }

    @Override
    public T_CAL_RemindInfo selectRemindInfoForEID(String evenId) {
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).selectRemindInfoForEID(evenId);
    }

    @Override
    public List<CALEventTypeInfo> getEditEventTypeData() {
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).getEditEventTypeData();
    }

    @Override
    public List<CALEventTypeInfo> getAddEventTypeData() {
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).getAddEventTypeData();
    }

    @Override
    public List<String> getDeleteEventIds() {
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).getDeleteEventIds();
    }

    @Override
    public List<T_CAL_EventInfo> getDeleteEvent() {
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).getDeleteEvent();
    }

    @Override
    public List<CALEventAllInfo> getEditEvent() {
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).getEditEvent();
    }

    @Override
    public List<CALEventAllInfo> getAddEvent() {
        return ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).getAddEvent();
    }

    @Override
    public List<IEvent> getEventsByFetchObj(EventSummaryFetchObject eventSummaryFetchObject) {
        // The service result goes through ObjectUtil.emptyIfNull before the log line below calls
        // size() on it.
        List<IEvent> eventInfos = ObjectUtil
                .emptyIfNull(ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).getEventsByFetchObj(eventSummaryFetchObject));

        LogTools.d(TAG, "getEventsByFetchObj: %s ,eventInfos: %d", eventSummaryFetchObject.selectDay, eventInfos.size());
        return eventInfos;
    }

    @Override
    public List<IEvent> getEventsByFilterFromCache(EventSummaryFetchObject eventSummaryFetchObject) {
        // Logs the filter's start time and filter-all flag before the cache query; the log line
        // after the query records the selected day and how many events came back.
        LogTools.d(TAG, "getEventsByFilterFromCache: %s ,isFilterAll: %s", eventSummaryFetchObject.startDateTime, eventSummaryFetchObject.isFilterAll());
        List<IEvent> eventInfos = ObjectUtil
                .emptyIfNull(ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).getEventsByFilterFromCache(eventSummaryFetchObject));

        LogTools.d(TAG, "getEventsByFilterFromCache: %s ,eventInfos: %d", eventSummaryFetchObject.selectDay, eventInfos.size());
        return eventInfos;
    }

    @Override
    public void calendarModifyRecord(String modifyDate, ICommonCallBack callback) {
        ModuleServer.get(this.geteMailAccountInfo(), ICalendarSrv.class).calendarModifyRecord(modifyDate, callback);
    }

    @Override
    public void addEvent(Context context, AddEventDO addEventDo, ICalendarOperateCallBack callback) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).addEvent(addEventDo, callback);
    }

    @Override
    public void editEvent(EditEventDO ediEventDo, ICalendarOperateCallBack callback) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).editEvent(ediEventDo, callback);
    }

    @Override
    public void deleteEvent(Context context, T_CAL_EventInfo t_cal_eventInfo, ICalendarOperateCallBack callback) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).deleteEvent(t_cal_eventInfo, callback);
    }

    @Override
    public void deleteEvent(String eventID, ICalendarOperateCallBack callback) {
        // The single id is wrapped in a one-element list from Arrays.asList, because the service's
        // delete takes a list of ids.
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).deleteEvent(Arrays.asList(eventID), callback);
    }

    @Override
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> addEvents) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).updateLocalAddOrEditAllEventDataByServerData(addEvents);
    }

    @Override
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> addEvents, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).updateLocalAddOrEditAllEventDataByServerData(addEvents, eventInfo, remindInfo);
    }

    @Override
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo addEvents) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).updateLocalAddOrEditEventDataByServerData(addEvents);
    }

    @Override
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo addEvents, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).updateLocalAddOrEditEventDataByServerData(addEvents, eventInfo, remindInfo);
    }

    @Override
    public void updateLocalDeleteEventDataByServerData(List<String> deleteEvents) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).updateLocalDeleteEventDataByServerData(deleteEvents);
    }

    @Override
    public void updateLocalAddEventTypeDataByServerData(List<CALEventTypeInfo> addEvents) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).updateLocalAddEventTypeDataByServerData(addEvents);
    }

    @Override
    public void updateLocalEditEventTypeDataByServerData(List<CALEventTypeInfo> editEvents) {
        // Edited event types are written through the same routine used for added types, so both go
        // down one update path.
        updateLocalAddEventTypeDataByServerData(editEvents);
    }

    public String selectMailIdInfoForEID(String evenId) {
        // Returns the mail id the service links to this event id.
        return ModuleServer.get(getZmailAccount(), ICalendarSrv.class).selectMailIdInfoForEID(evenId);
    }

    @Override
    public T_CAL_EventRefMail selectEventRefMailInfoForEID(String eid) {
        return  ModuleServer.get(getZmailAccount(), ICalendarSrv.class).selectEventRefMailInfoForEID(eid);
    }

    public UserDaoFactory getDaoFactory() {
        // Exposes the service's DAO factory so callers can reach this account's user database.
        return ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getDaoFactory();
    }

    public void deleteEventRefMailByMailIdToLocal(String mailId) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).deleteEventRefMailByMailIdToLocal(mailId);
    }

    @Override
    public void refuseInvite(String eid, String lastUpdateDate, String remarkMsg, IHandleCalendarInviteCallBack iCalendarOperateCallBack) {
        // A refusal carries the event id, the V_REFUSE verdict, the free-text remark in M and the
        // last-update date in LUD; agreeInvite fills the same fields except M.
        InviteReplyInfo inviteReplyInfo = new InviteReplyInfo();
        inviteReplyInfo.setEID(eid);
        inviteReplyInfo.setV(InviteReplyInfo.V_REFUSE);
        inviteReplyInfo.setM(remarkMsg);
        inviteReplyInfo.setLUD(lastUpdateDate);

        handleInvite(inviteReplyInfo, iCalendarOperateCallBack);
    }

    @Override
    public void agreeInvite(String eid, String lastUpdateDate, IHandleCalendarInviteCallBack iCalendarOperateCallBack) {
        InviteReplyInfo inviteReplyInfo = new InviteReplyInfo();
        inviteReplyInfo.setEID(eid);
        inviteReplyInfo.setV(InviteReplyInfo.V_RECEIVE);
        inviteReplyInfo.setLUD(lastUpdateDate);

        handleInvite(inviteReplyInfo, iCalendarOperateCallBack);
    }

    /**
     * Both agreeInvite and refuseInvite send their replies through this method, and callers that
     * build their own InviteReplyInfo can use it too.
     */
    public void handleInvite(InviteReplyInfo inviteReplyInfo, IHandleCalendarInviteCallBack iCalendarOperateCallBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).handleInvite(inviteReplyInfo, iCalendarOperateCallBack);
    }

    @Override
    public void getEventInviteInfo(String BID, IGetInviteInfoCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getEventInviteInfo(BID, callBack);
    }

    public List<T_CAL_EventInfo> getNotHandleInviteEvent(String conditions) {
        // The invite status is sent to the service as the enum constant's toString() text, here
        // NO_HANDLE.
        return getInviteEventByType(conditions, enumHandleCalendarInvite.NO_HANDLE.toString());
    }

    public List<T_CAL_EventInfo> getHasRefuseInviteEvent(String conditions) {
        return getInviteEventByType(conditions, enumHandleCalendarInvite.REFUSE.toString());
    }

    /**
     * getNotHandleInviteEvent and getHasRefuseInviteEvent both use this method; only the status
     * string they pass differs.
     */
    public List<T_CAL_EventInfo> getInviteEventByType(String conditions, String status) {
        return ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getInviteEventByType(conditions, status);
    }

    @Override
    public T_CAL_EventInviteRefInfo getInviteInfoByIEid(String iEid) {
        return ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getInviteInfoByIEid(iEid);
    }

    @Override
    public List<IEvent> getWaitHandleInviteEvent(String conditions) {
        // Pending invites are queried together with the current date from CalendarDBConvertUtil.
        return getEventByType(conditions, enumHandleCalendarInvite.NO_HANDLE.toString(), CalendarDBConvertUtil.getCurrentDate());
    }

    @Override
    public List<IEvent> getRefuseInviteEvent(String conditions) {
        // Refused invites are queried with an empty string in place of the current date that
        // getWaitHandleInviteEvent passes.
        return getEventByType(conditions, enumHandleCalendarInvite.REFUSE.toString(), "");
    }

    public List<IEvent> getEventByType(String conditions, String status, String currentDate) {
        return ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getEventByType(conditions, status, currentDate);
    }

    public boolean isHasNewWaitHandleCalendar(String conditions) {
        // Pending invites go through CalendarUtils.getEffectiveData first; the method returns true
        // only if that result is non-null and holds at least one event.
        List<T_CAL_EventInfo> calEventInfos = CalendarUtils.getEffectiveData(getNotHandleInviteEvent(conditions));

        return (calEventInfos != null && !calEventInfos.isEmpty());
    }

    @Override
    public List<InviteInfo> getInviteInfoList(String eventId) {
        return ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getInviteInfoList(eventId);
    }

    /**
     * Returns a yes/no answer, not the events themselves. Only references whose isWaitHandle() is
     * true are passed to the service. A null or empty input still sends an empty list to the
     * service.
     */
    public boolean getEventInfoByInvite(List<T_CAL_EventInviteRefInfo> inviteRefInfos) {
        List<T_CAL_EventInviteRefInfo> waitHandleInviteRefs = new ArrayList<>();
        if (inviteRefInfos != null && !inviteRefInfos.isEmpty()) {
            for (T_CAL_EventInviteRefInfo eventInviteRefInfo : inviteRefInfos) {
                if (eventInviteRefInfo.isWaitHandle()) {
                    waitHandleInviteRefs.add(eventInviteRefInfo);
                }
            }
        }

        List<T_CAL_EventInfo> calEventInfos = CalendarUtils.getEffectiveData(ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getEventInfoByInvite(waitHandleInviteRefs));
        // True when the effective events found for the pending references are non-null and
        // non-empty.
        return (calEventInfos != null && calEventInfos.size() > 0);
    }

    @Override
    public void getEventDetail(String bid, IGetEventDetailCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getEventDetail(bid, callBack);
    }

    @Override
    public void getEventRefInvite(String mailId, String eventId, IGetEventRefInviteCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).getEventRefInvite(mailId, eventId, callBack);
    }

    @Override
    public void queryConfligFromTakeupList(final List<T_ZM_ContactInfo> contactInfos, final String serialNo,
                                           String BT, String takeupTime,
                                           String fields, final ConflictCallBack callBack) {

        // The takeup query runs through a callback. The anonymous callback keeps the final
        // contactInfos, serialNo and callBack, and forwards the response to handleConflictData.
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).queryTakeupList(contactInfos, BT, takeupTime, fields,
                new IQueryTakeupListCallBack() {
                    @Override
                    public void callback(ResponseInfo responseInfo) {
                        handleConflictData(contactInfos, serialNo, responseInfo, callBack);
                    }

                });
    }

    @Override
    public void addTakeup(ManagerNoInterruptDO managerNoInterruptDO, IManagerTakeupCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).managerTakeup(managerNoInterruptDO, callBack);
    }

    @Override
    public void delTakeup(String bid, IDelTakeupCallBack callBack) {
        // One bid is wrapped in a new list, because the service deletes takeups in bulk.
        List<String> bids = new ArrayList<>();
        bids.add(bid);
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).delTakeup(bids, callBack);
    }

    @Override
    public boolean isEventRemind(String eventID) {
        LogTools.d(TAG, "isEventRemind==" + eventID);
        // The incoming id is tried first as a local event ID and then as a BID, so either kind of
        // identifier works. If neither lookup finds an event, no reminder is shown.
        T_CAL_EventInfo eventInfo = selectEventInfoForID(eventID);
        if (eventInfo == null) {
            eventInfo = selectEventInfoForBID(eventID);
        }

        if (eventInfo == null) {
            LogTools.d(TAG, "eventInfo==null");
            return false;
        }
        //如果CDT=3，则按照如果不不是接收或者未处理则不弹窗，其余则弹窗
        if ("3".equals(eventInfo.getCDT())) {
            LogTools.d(TAG, "作为参与人同步下来的事件");
            // The invite reference is looked up by the event's BID first and then by its ID, in
            // the same order as the event lookup above.
            T_CAL_EventInviteRefInfo eventInviteRefInfo = getInviteInfoByIEid(eventInfo.getBID());
            if (eventInviteRefInfo == null) {
                eventInviteRefInfo = getInviteInfoByIEid(eventInfo.getID());
            }
            if (eventInviteRefInfo == null) {
                LogTools.d(TAG, "T_CAL_EventInviteRefInfo==null");
                return false;
            } else if ("2".equals(eventInviteRefInfo.getRealStatue())) {
                LogTools.d(TAG, "邀请拒绝了");
                return false;
            } else {
                LogTools.d(TAG, "邀请同意或者未处理");
                return true;
            }
        } else { //自己创建的事件肯定会弹窗提醒
            LogTools.d(TAG, "自己的事件");
            return true;
        }
    }

    @Override
    public void calendarMemoQuery(String bid, String modifyDate, int serverCount, ICommonCallBack callBack) {
        // Passes the memo query through unchanged, including the bid, the modify date and
        // serverCount.
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).memoQuery(bid, modifyDate, serverCount, callBack);
    }

    @Override
    public void calendarMemoDelete(List<String> BIDs, ICommonCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).memoDel(BIDs, callBack);
    }

    @Override
    public void calendarMemoAdd(List<CalMemoInfo> calMemoInfos, ICommonCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).memoAdd(calMemoInfos, callBack);
    }

    @Override
    public void calendarNotfiyQuery(String modifyDate, ICommonCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).calendarNotifyQuery(modifyDate, callBack);
    }

    @Override
    public void calendarNotifyManage(List<CalNotifyManageInfo> calNotifyManageInfos, ICommonCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).calendarNotifyManage(calNotifyManageInfos, callBack);
    }

    @Override
    public void calendarAuthMembersQuery(AuthMemberFetchObject authMemberFetchObject, ICommonCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).calendarAuthMembersQuery(authMemberFetchObject, callBack);
    }

    @Override
    public void calendarAuthAdd(List<T_Auth_MemberInfo> addContacts, String synNo, ICommonCallBack callBack) {
        // Member records are turned into AuthContactInfo objects by ZMailCalendarUtil before they
        // are sent.
        List<AuthContactInfo> authContactInfos = ZMailCalendarUtil.tAuthMemberInfos2AuthContactInfos(addContacts);
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).calendarAuthAdd(authContactInfos, synNo, callBack);
    }

    @Override
    public void calendarAuthDel(List<T_Auth_MemberInfo> delContacts, String synNo, ICommonCallBack callBack) {
        // Collects the auth ids to delete. Null entries are skipped, and so are ids that are empty
        // after ZMailCalendarUtil.stringNoNull. For example, [A with id "x1", null, B with no id]
        // gives ["x1"]. The service receives both this id list and the original delContacts list.
        // A null or empty delContacts still results in a call with an empty id list.
        List<String> calMemberDelMails = new ArrayList<>();
        if (null != delContacts && !delContacts.isEmpty()) {
            int contactSize = delContacts.size();
            for (int i = 0; i < contactSize; i++) {
                T_Auth_MemberInfo tempContact = delContacts.get(i);
                if (tempContact != null) {
                    String authId = tempContact.getAuthID();
                    if (!TextUtils.isEmpty(ZMailCalendarUtil.stringNoNull(authId))) {
                        calMemberDelMails.add(authId);
                    }
                }
            }
        }
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).calendarAuthDel(calMemberDelMails, delContacts, synNo, callBack);
    }

    @Override
    public void calendarUserConfigQuery(CalUserConfigQuery userConfigQuery, ICommonCallBack callBack) {
        ModuleServer.get(getZmailAccount(), ICalendarSrv.class).calendarUserConfigQuery(userConfigQuery, callBack);
    }

    @Override
    public void insertLocalSystemCalendar(T_CAL_EventInfo eventInfo) {
        // Only the event's BID and the account go to
        // LocalCalendarSyncSystemCalendarManager.checkSyncToSystemCalendar, so eventInfo must be
        // non-null; the rest of the event is not used here.
        LocalCalendarSyncSystemCalendarManager.checkSyncToSystemCalendar(getZmailAccount(), eventInfo.getBID());
    }

    /**
     * Turns a takeup query response into one callback call. If callBack is null, nothing runs. A
     * successful response with a non-null object is cast to a list of QueryTakeupRespInfo; any
     * exception thrown while casting or computing conflicts is reported through failure(e). An
     * unsuccessful response, or one with a null object, reaches the failure at the end of the
     * method.
     */
    private void handleConflictData(List<T_ZM_ContactInfo> contactInfos, String serialNo,
                                    ResponseInfo responseInfo, ConflictCallBack callBack) {

        if (callBack == null) {
            return;
        }

        if (responseInfo.isSuccess()) {
            Object object = responseInfo.getObject();
            if (object != null) {
                try {
                    // The cast is unchecked, so a list holding the wrong element type only fails
                    // when calc reads its elements; that exception is caught by the catch below.
                    List<QueryTakeupRespInfo> queryTakeupRespInfos = (List<QueryTakeupRespInfo>) object;
                    if (queryTakeupRespInfos == null || queryTakeupRespInfos.isEmpty()) {
                        if (contactInfos != null) {
                            for (T_ZM_ContactInfo contactInfo : contactInfos) {
                                contactInfo.setMeetingInviteType(T_ZM_ContactInfo.MEETING_INVITE_TYPE.NONE);
                            }
                        }
                        // With no busy entries, every contact is reset to NONE and both counts are
                        // zero; contactInfos itself is passed back, and it may be null here.
                        callBack.success(0, 0, contactInfos);
                    } else {
                        // ContactEventConflict copies contactInfos in its constructor, so a null
                        // contact list throws at that point and is reported through the catch
                        // below.
                        ContactEventConflict contactEventConflict = new ContactEventConflict(queryTakeupRespInfos, contactInfos, serialNo).calc();
                        callBack.success(contactEventConflict.getScheduleCount(), contactEventConflict.getDisturbCount(), contactEventConflict.getResultData());
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failure(e);
                    return;
                }
            }
        }
        // The failure message includes the value of responseInfo.isFailure(), which shows whether
        // the response itself reported a failure or just carried no object.
        callBack.failure(new Exception("info is failure=" + responseInfo.isFailure()));
    }

    /**
     * Works out each contact's conflict type from the takeup entries and counts how many contacts
     * are schedule conflicts and how many are disturb conflicts. calc changes the contact objects
     * in source; result is a new list holding those same objects, so it shows the new types. The
     * counts and the result are only meaningful after calc has run.
     */
    class ContactEventConflict {
        private List<QueryTakeupRespInfo> queryTakeupRespInfos;
        private List<T_ZM_ContactInfo> source;
        private List<T_ZM_ContactInfo> result;
        private int scheduleCount;
        private int disturbCount;
        private String serialNo;

        public ContactEventConflict(List<QueryTakeupRespInfo> queryTakeupRespInfos, List<T_ZM_ContactInfo> contactInfos, String serialNo) {
            this.queryTakeupRespInfos = queryTakeupRespInfos;
            this.source = contactInfos;
            // A shallow copy: the list is new, but its elements are the same contact objects that
            // calc later updates.
            this.result = new ArrayList<>(contactInfos);
            this.scheduleCount = 0;
            this.disturbCount = 0;
            this.serialNo = serialNo;
        }

        /**
         * Works in two passes. The first pass counts, per email address, the valid entries with BT
         * "1" (disturb) and BT "2" (schedule). The second pass tags each source contact. A contact
         * can end up in only one count: if it has both kinds of entry, disturb wins. For example,
         * entries a/BT2, a/BT1 and b/BT2 with contacts a, b and c give a=DISTURB, b=SCH and
         * c=NONE, with scheduleCount 1 and disturbCount 1.
         */
        public ContactEventConflict calc() {
            HashMap<String, Integer> scheduleMap = new HashMap<>();
            HashMap<String, Integer> disturbMap = new HashMap<>();
            Iterator<QueryTakeupRespInfo> iterator = queryTakeupRespInfos.iterator();
            while (iterator.hasNext()) {
                QueryTakeupRespInfo queryTakeupRespInfo = iterator.next();
                // skip disabled entries, entries with BT "0" and entries without participant data
                if (TextUtils.isEmpty(queryTakeupRespInfo.getEF())
                    || "N".equals(queryTakeupRespInfo.getEF())
                    || TextUtils.isEmpty(queryTakeupRespInfo.getBT())
                    || "0".equals(queryTakeupRespInfo.getBT())
                    || TextUtils.isEmpty(queryTakeupRespInfo.getP())) {

                    LogTools.w(TAG, "enableFlag=%s, bt=%s, p=%s", queryTakeupRespInfo.getEF(), queryTakeupRespInfo.getBT(), queryTakeupRespInfo.getP());
                    continue;
                }

                // When the caller gave a non-empty serialNo, entries whose SYNNO equals it are
                // left out of the counts.
                if (!TextUtils.isEmpty(serialNo)
                    && !TextUtils.isEmpty(queryTakeupRespInfo.getSYNNO())
                    && serialNo.equals(queryTakeupRespInfo.getSYNNO())) {

                    LogTools.w(TAG, "bid 相同  serialNo=%s, BID=%s, BT=%s, SD=%s, ED=%s"
                            , serialNo, queryTakeupRespInfo.getBID(), queryTakeupRespInfo.getBT(), queryTakeupRespInfo.getSD(), queryTakeupRespInfo.getED());
                    continue;
                }

                // P holds the participant as JSON, and its E field becomes the map key. Keys are
                // compared as exact strings against T_ZM_ContactInfo.getEmail(), so addresses that
                // differ only in letter case do not match.
                ContactInfo contactInfo = JsonUtil.fromJson(queryTakeupRespInfo.getP(), ContactInfo.class);
                String email = contactInfo.getE();

                // BT "1": disturb, BT "2": schedule
                if ("1".equals(queryTakeupRespInfo.getBT())) {
                    int nums = disturbMap.containsKey(email) ? disturbMap.get(email) + 1 : 1;
                    disturbMap.put(email, nums);
                } else if ("2".equals(queryTakeupRespInfo.getBT())) {
                    int nums = scheduleMap.containsKey(email) ? scheduleMap.get(email) + 1 : 1;
                    scheduleMap.put(email, nums);
                } else {
                    // Any other BT value is logged and adds to neither map.
                    LogTools.e(TAG, "BT Error info.getBT()=%s", queryTakeupRespInfo.getBT());
                }
            }

            for (T_ZM_ContactInfo contactInfo : source) {
                String email = contactInfo.getEmail();
                boolean isSchedule = false;
                // Every contact is reset to NONE first, so a type left over from an earlier query
                // cannot survive.
                contactInfo.setMeetingInviteType(T_ZM_ContactInfo.MEETING_INVITE_TYPE.NONE);
                // Counts start at 1 when first stored, so any email that is in the map has a
                // nonzero count.
                if (scheduleMap.containsKey(email) && scheduleMap.get(email) != 0) {
                    isSchedule = true;
                    contactInfo.setMeetingInviteType(T_ZM_ContactInfo.MEETING_INVITE_TYPE.SCH);
                    scheduleCount++;
                }
                if (disturbMap.containsKey(email) && disturbMap.get(email) != 0) {
                    // DISTURB overwrites an SCH set just above, so disturb takes priority.
                    contactInfo.setMeetingInviteType(T_ZM_ContactInfo.MEETING_INVITE_TYPE.DISTURB);
                    if (isSchedule) {
                        // This undoes the scheduleCount increment made above, so a contact with
                        // both kinds of entry is counted only as disturb.
                        scheduleCount = scheduleCount - 1;
                    }
                    disturbCount++;
                }
            }
            return this;
        }

        public int getScheduleCount() {
            return scheduleCount;
        }

        public int getDisturbCount() {
            return disturbCount;
        }

        public List<T_ZM_ContactInfo> getResultData() {
            // Returns the shallow copy made in the constructor; its contacts carry the types set
            // by calc.
            return result;
        }
    }
}
