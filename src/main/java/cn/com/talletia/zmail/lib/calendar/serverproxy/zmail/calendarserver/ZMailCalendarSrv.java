/*
 * Implements the calendar server proxy for one mail account. Each add, edit or delete is written
 * to the local user database and the month cache first, then announced through AlarmService, then
 * sent to the server through CalendarHttpUtil. Server replies come back through the
 * updateLocal...ByServerData methods, which stamp server IDs and sync numbers onto local rows or
 * remove rows by server ID. Pending changes are gathered from the DAOs into CALEventAllInfo
 * bundles (event, mail links, reminders) for upload. Busy-time (takeup) queries go over HTTP with
 * tracker logging and can be kept in an encrypted per-account cache, while UI reads combine DAO
 * queries, the month cache and takeup rows.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.calendarserver;

import cn.com.talletia.zmail.lib.calendar.data.EventConsts;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.commonutils.DesUtils;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.cache.ACache;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.business.cache.CalPersistCache;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarDBDataUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInviteDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventRefInviteStatusDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventRefMailDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.SystemEventTypeDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.TakeupDBDao;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefInviteStatus;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_SystemEventType;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.create.EventCreateTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.edit.EventDetailTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadEventSummaryListHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadNoInterruptListHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventRefMailInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteReplyInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteUpdateInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.ManagerTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthCache;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.base.BaseCalendarSrv;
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
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ISyncCalendarCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpResponseHandler;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpUtil;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventSimpleListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.QueryTakeupListRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.DelTaskupResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventSimpleListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.QueryTakeupListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup.CalendarTakeupResponseHandler;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup.ManagerTaskupResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup.TakeupResult;
import cn.com.talletia.zmail.lib.calendar.service.AlarmService;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUnitTools;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUtils;

import com.google.gson.reflect.TypeToken;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Extends BaseCalendarSrv, which supplies the mail account, visit type, role and account numbers,
 * the callback-cache helpers and filterWith used below; every DAO here is reached through its
 * getInstance singleton.
 */
public class ZMailCalendarSrv extends BaseCalendarSrv {

    protected static final int PSIZE = 100;
    private boolean isDebug = false;

    /**
     * Binds the proxy to one mail account and starts the visit type at the owner role's value;
     * that value is sent with add requests and passed to every tracker call in this class.
     */
    public ZMailCalendarSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
        visitType(Role.Owner.visitType());
    }

    /**
     * Writes the event, its reminder and its mail link locally before anything else, then puts a
     * summary into the month cache and broadcasts the event ID through AlarmService. The upload
     * bundle is rebuilt by getAddEvent(T_CAL_EventInfo), which reads mail links and reminders back
     * from the database, so the three saves must come first or the request would miss them. That
     * overload always returns exactly one bundle, which is what makes get(0) safe. The caller's
     * tranId is copied onto the bundle before sending.
     */
    @Override
    public void addEvent(AddEventDO addEventDO, ICalendarOperateCallBack callBack) {
        T_CAL_EventInfo eventInfo = addEventDO.eventInfo;
        T_CAL_RemindInfo remindInfo = addEventDO.remindInfo;
        T_CAL_EventRefMail eventRefMail = addEventDO.eventRefMail;
        saveEventInfoToLocal(eventInfo);
        saveRemindInfoToLocal(remindInfo);
        saveEventRefMailToLocal(eventRefMail);

        CalEventMonthProvider.cachePut(getRoleAccountNo(), SimpleEventInfo.fromDataModel(eventInfo, remindInfo));

        String[] eventIDs = new String[]{eventInfo.getID()};
        AlarmService.sendEventChangeBroadCast(ContextProviderKt.context(), eventIDs, geteMailAccountInfo());
        List<CALEventAllInfo> simpleEventAllInfos = getAddEvent(eventInfo);
        CALEventAllInfo calEventAllInfo = simpleEventAllInfos.get(0);
        calEventAllInfo.transId = addEventDO.tranId;

        CalendarHttpUtil.addEvent(geteMailAccountInfo(), calEventAllInfo, visitType(), getaAccreditAccNo(), callBack);
    }

    /**
     * Sends a bundle the caller has already built; no local write, cache update or broadcast
     * happens here, so the caller owns that bookkeeping.
     */
    @Override
    public void addEvent(CALEventAllInfo calEventAllInfo, ICalendarOperateCallBack callBack) {
        CalendarHttpUtil.addEvent(geteMailAccountInfo(), calEventAllInfo, visitType(), getaAccreditAccNo(), callBack);
    }

    /**
     * Saves the edited event locally, reconciles the reminder, broadcasts the change and, only
     * when the device is online, sends a single-event edit bundle. A non-null reminder is simply
     * saved; a null one means the reminder was removed.
     */
    @Override
    public void editEvent(EditEventDO editEventDO, ICalendarOperateCallBack callBack) {
        T_CAL_EventInfo eventInfo = editEventDO.eventInfo;
        T_CAL_RemindInfo remindInfo = editEventDO.remindInfo;

        saveEventInfoToLocal(eventInfo);
        // With no reminder supplied, the existing reminder is fetched first (by local ID for an
        // event never synced, otherwise by server ID) so it can still be sent to the server as a
        // disabled entry after its rows are deleted.
        if (remindInfo == null) {
            if (TextUtils.isEmpty(eventInfo.getBID())) {
                remindInfo = RemindInfoDBDao.getInstance().selectForEventIDDataFirst(eventInfo.getID());
                LogTools.e(TAG,"editEvent delete local remind:: ",editEventDO);
            } else {
                remindInfo = RemindInfoDBDao.getInstance().selectForEventIDDataFirst(eventInfo.getBID());
            }
            // Rows are deleted under both the local ID and, when present, the server ID, because a
            // reminder may be stored under either key; getAddEvent looks reminders up by server
            // ID.
            RemindInfoDBDao.getInstance().deleteDataByEventID(eventInfo.getID());
            if (!TextUtils.isEmpty(eventInfo.getBID())) {
                RemindInfoDBDao.getInstance().deleteDataByEventID(eventInfo.getBID());
            }
            // The fetched copy is only changed in memory; it is no longer in the database, and
            // getEditEvent puts it into the request with its enabled flag off. If no reminder
            // existed, the request carries an empty reminder list.
            if (remindInfo != null) {
                remindInfo.setNotEnable();
            }
        } else {
            saveRemindInfoToLocal(remindInfo);
        }

        String[] eventIDs = new String[]{eventInfo.getID()};
        AlarmService.sendEventChangeBroadCast(ContextProviderKt.context(), eventIDs, geteMailAccountInfo());

        // Offline edits return here without calling callBack; the local writes and the broadcast
        // above have already happened.
        if (!NetWorkUtil.netIsConnect(ContextProviderKt.context())) {
            return;
        }
        List<CALEventAllInfo> editEventAllInfos = getEditEvent(eventInfo, remindInfo);

        CalendarHttpUtil.editEvent(geteMailAccountInfo(), editEventAllInfos, getaAccreditAccNo(), callBack);
    }

    /**
     * Takes server IDs and only calls the server; local rows stay as they are until
     * updateLocalDeleteEventDataByServerData removes them.
     */
    @Override
    public void deleteEvent(List<String> bid, ICalendarOperateCallBack callBack) {
        CalendarHttpUtil.deleteEvent(geteMailAccountInfo(), bid, getaAccreditAccNo(), callBack);
    }

    /**
     * Applies each server add/edit reply in turn: the inherited updateEventAddCallbackCache first,
     * then the database update in updateLocalAddOrEditEventDataWithData. A null or empty list
     * changes nothing.
     */
    @Override
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> response) {
        if (response != null && !response.isEmpty()) {
            CALAddEventCallbackInfo calAddEventCallbackInfo;
            for (int i = 0; i < response.size(); i++) {
                calAddEventCallbackInfo = response.get(i);
                updateEventAddCallbackCache(calAddEventCallbackInfo);
                updateLocalAddOrEditEventDataWithData(calAddEventCallbackInfo);
            }
        }
    }

    /**
     * Same loop as the one-argument overload, except that each reply first goes to the inherited
     * updateLocalAddOrEditEventData together with the request's event and reminder, instead of to
     * updateEventAddCallbackCache.
     */
    @Override
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> response, T_CAL_EventInfo reqEventInfo, T_CAL_RemindInfo reqRemindInfo) {
        if (response != null && !response.isEmpty()) {
            CALAddEventCallbackInfo calAddEventCallbackInfo;
            for (int i = 0; i < response.size(); i++) {
                calAddEventCallbackInfo = response.get(i);
                updateLocalAddOrEditEventData(calAddEventCallbackInfo, reqEventInfo, reqRemindInfo);
                updateLocalAddOrEditEventDataWithData(calAddEventCallbackInfo);
            }
        }
    }

    /**
     * Single-reply form of the list overload above, but without the updateEventAddCallbackCache
     * step; a null reply is ignored.
     */
    @Override
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo response) {
        if (response == null) {
            return;
        }
        updateLocalAddOrEditEventDataWithData(response);
    }

    /**
     * Single-reply form that first hands the reply plus the request's event and reminder to
     * updateLocalAddOrEditEventData, then does the database update.
     */
    @Override
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo response, T_CAL_EventInfo reqEventInfo, T_CAL_RemindInfo reqRemindInfo) {
        if (response == null) {
            return;
        }
        updateLocalAddOrEditEventData(response, reqEventInfo, reqRemindInfo);
        updateLocalAddOrEditEventDataWithData(response);
    }

    /**
     * Copies the IDs the server assigned onto local rows: the event row gets its server ID and
     * sync number, and the EM and RI key/value lists are handed to the mail-link and reminder
     * DAOs. A null reply is ignored.
     */
    private void updateLocalAddOrEditEventDataWithData(CALAddEventCallbackInfo cbInfo) {
        if (cbInfo == null) {
            return;
        }
        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();

        String eventLocalId = cbInfo.getID();
        String eventServerId = cbInfo.getBID();
        String syncNo = cbInfo.getSYNNO();

        //同步号为空，则根据serverid查询同步号
        if (TextUtils.isEmpty(syncNo)) {
            // A reply without a sync number falls back to the SYNNO column of the local row whose
            // BID matches the reply's server ID; if no such row exists it stays empty and the
            // event row is not updated.
            syncNo = CalendarDBDataUtil.selectKeyByCondition(
                    "BID", eventServerId, "SYNNO", eventInfoDBDao);
        }

        //更新eventinfodao 表的 ID SYNNO ServerID 字段 接口返回的字段
        if (!TextUtils.isEmpty(eventLocalId) && !TextUtils.isEmpty(eventServerId) && !TextUtils.isEmpty(syncNo)) {
            // Runs only when local ID, server ID and sync number are all non-empty, so a partial
            // reply never overwrites a row. The same three values then update the in-memory
            // add-callback cache, keeping it in step with the database.
            eventInfoDBDao.updateEventStateById(eventLocalId, eventServerId, syncNo, "1", "Y");

            updateEventAddCallbackCache(eventLocalId, eventServerId, syncNo);
        }

        // Each mail-link pair is applied only when both its key and value are non-empty, and the
        // event's server ID is passed along. This runs even if the event row update above was
        // skipped.
        List<FilterInfo> eventReflMailInfos = cbInfo.getEM();
        if (eventReflMailInfos != null && !eventReflMailInfos.isEmpty()) {
            FilterInfo eventReflMailInfo;
            EventRefMailDBDao eventRefMailDao = EventRefMailDBDao.getInstance();
            for (int i = 0; i < eventReflMailInfos.size(); i++) {
                eventReflMailInfo = eventReflMailInfos.get(i);
                if (eventReflMailInfo != null && !TextUtils.isEmpty(eventReflMailInfo.getK()) && !TextUtils.isEmpty(eventReflMailInfo.getV())) {
                    eventRefMailDao.updateDataByIDAndBID(eventReflMailInfo.getK(), eventReflMailInfo.getV(), eventServerId);
                }
            }
        }

        // Reminder pairs follow the same rule as mail links, but the event's server ID is not
        // passed to this DAO call.
        List<FilterInfo> eventRemindInfos = cbInfo.getRI();
        if (eventRemindInfos != null && !eventRemindInfos.isEmpty()) {
            FilterInfo eventRemindInfo;
            RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();
            for (int i = 0; i < eventRemindInfos.size(); i++) {
                eventRemindInfo = eventRemindInfos.get(i);
                if (eventRemindInfo != null && !TextUtils.isEmpty(eventRemindInfo.getK()) && !TextUtils.isEmpty(eventRemindInfo.getV())) {
                    remindInfoDBDao.updateDataByIDAndBID(eventRemindInfo.getK(), eventRemindInfo.getV());
                }
            }
        }
    }

    /**
     * Removes local data for events the server has confirmed as deleted. For each non-empty server
     * ID that matches a local row, its mail links and reminders are deleted by local ID and its
     * invite status by server ID. Takeup rows and month-cache entries are then removed for the
     * whole list.
     */
    @Override
    public void updateLocalDeleteEventDataByServerData(List<String> bid) {
        if (bid == null || bid.isEmpty()) {
            return;
        }

        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
        EventRefMailDBDao eventRefMailDBDao = EventRefMailDBDao.getInstance();
        RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();
        EventRefInviteStatusDBDao eventRefInviteStatusDBDao = EventRefInviteStatusDBDao.getInstance();

        List<T_CAL_EventInfo> realDeleteEventInfos = new ArrayList<>();
        T_CAL_EventInfo calEventInfo;
        String eventID;
        String eventServerId;
        for (int i = 0; i < bid.size(); i++) {
            eventServerId = bid.get(i);
            if (TextUtils.isEmpty(eventServerId)) {
                continue;
            }
            // Server IDs with no local row are skipped here, so their dependent tables are left as
            // they are.
            calEventInfo = eventInfoDBDao.selectForBIDData(eventServerId);
            if (calEventInfo != null) {
                realDeleteEventInfos.add(calEventInfo);
                eventID = calEventInfo.getID();
                eventRefMailDBDao.deleteDataByEventID(eventID);
                remindInfoDBDao.deleteDataByEventID(eventID);
                eventRefInviteStatusDBDao.deleteDataByEventServerID(eventServerId);
            }
        }

        //批量删除事件数据
        if (!realDeleteEventInfos.isEmpty()) {
            // Runs once at least one ID matched, and then passes the full server-ID list,
            // including blank and unmatched entries, to the batch delete.
            eventInfoDBDao.deleteDataByEventID(bid);
        }

        //清除忙碌数据和月视图缓存中的事件
        TakeupDBDao.getInstance().deleteDataByEventID(bid);
        // Unlike the event delete above, the takeup delete before this line and the month-cache
        // removal run for the whole list even when nothing matched locally. Example: for ["b1",
        // "b9"] with only b1 stored, b1's rows go, and both IDs are removed from takeups and the
        // cache.
        CalEventMonthProvider.cacheEventRemoveByEventId(getRoleAccountNo(), bid);
    }

    /**
     * Splits server event types into rows to upsert and rows to delete according to each type's
     * enabled flag, then runs both batches. Entries whose converted type is null are skipped. A
     * null list returns at once.
     */
    @Override
    public void updateLocalAddEventTypeDataByServerData(List<CALEventTypeInfo> events) {
        if (events == null) {
            return;
        }

        List<T_CAL_SystemEventType> insertEventTypes = new ArrayList<>();
        List<T_CAL_SystemEventType> deleteEventTypes = new ArrayList<>();

        SystemEventTypeDBDao systemEventTypeDBDao = SystemEventTypeDBDao.getInstance();

        if (events != null) {
            CALEventTypeInfo eventTypeInfo;
            T_CAL_SystemEventType calSystemEventType;
            for (int i = 0; i < events.size(); i++) {
                eventTypeInfo = events.get(i);
                calSystemEventType = eventTypeInfo.getT_CAL_SystemEventType();
                if (calSystemEventType != null) {
                    if (TextUtils.isEmpty(calSystemEventType.getID())) {
                        calSystemEventType.setID(CalendarDBDataUtil.getLocalIdFromEventType(calSystemEventType.getBID(), true, systemEventTypeDBDao));
                    } else {
                        calSystemEventType.setID(ValueHelp.Get32GUID());
                    }
                    calSystemEventType.setSubmit();

                    // Types whose flag is empty, or neither enabled nor disabled, go into neither
                    // batch, so their local rows stay unchanged.
                    if (!TextUtils.isEmpty(calSystemEventType.getEnabledFlag())) {
                        if (calSystemEventType.isEnable()) {
                            insertEventTypes.add(calSystemEventType);
                        } else if (calSystemEventType.isNotEnable()) {
                            deleteEventTypes.add(calSystemEventType);
                        }
                    }
                }
            }
            // Upserts run before deletes. A type appears in at most one of the two lists, so the
            // order does not change the outcome.
            systemEventTypeDBDao.batchInsertOrUpdateAll(insertEventTypes);
            systemEventTypeDBDao.batchDeleteAll(deleteEventTypes);
        }
    }

    /**
     * Removes only the event row by local ID; reminders and mail links need their own calls, as
     * deleteEvent(T_CAL_EventInfo) does.
     */
    @Override
    public void deleteEventInfoToLocal(String id) {
        EventInfoDBDao.getInstance().deleteEventByID(id);
    }

    /**
     * Removes every reminder stored under the given event ID; pass the server ID as well when a
     * reminder may be keyed by it, as editEvent does.
     */
    @Override
    public void deleteRemindInfoToLocal(String id) {
        RemindInfoDBDao.getInstance().deleteDataByEventID(id);
    }

    @Override
    public T_CAL_EventInfo selectEventInfoForID(String id) {
        return EventInfoDBDao.getInstance().selectForIDDataFirst(id);
    }

    @Override
    public T_CAL_EventInfo selectEventInfoForBID(String bid) {
        return EventInfoDBDao.getInstance().selectForBIDData(bid);
    }

    @Override
    public void deleteEventRefMailToLocal(String eventID) {
        EventRefMailDBDao.getInstance().deleteDataByEventID(eventID);
    }

    @Override
    public void deleteEventRefMailByMailIdToLocal(String mailIdWithAccount) {
        EventRefMailDBDao.getInstance().deleteDataByMailServerID(mailIdWithAccount);
    }

    /**
     * addEvent reads these rows back through getAddEvent, so this upsert has to land before that
     * request is built.
     */
    @Override
    public void saveEventInfoToLocal(T_CAL_EventInfo eventInfo) {
        EventInfoDBDao.getInstance().insertOrUpdatData(eventInfo);
    }

    @Override
    public void saveRemindInfoToLocal(T_CAL_RemindInfo remindInfo) {
        RemindInfoDBDao.getInstance().insertOrUpdatData(remindInfo);
    }

    @Override
    public void saveEventRefMailToLocal(T_CAL_EventRefMail eventReflMail) {
        EventRefMailDBDao.getInstance().insertOrUpdatData(eventReflMail);
    }

    /**
     * Marks the row as deleted instead of removing it, so it can still be found by server ID once
     * the server delete succeeds.
     */
    @Override
    public void changeDeleteEventState(T_CAL_EventInfo eventInfo) {
        EventInfoDBDao.getInstance().changeDeleteEventState(eventInfo);
    }

    /**
     * Fills each event's show-clock flag from its reminder receive status, using one batched query
     * for all IDs. Events without an entry in the returned map keep their current flag. The same
     * list is changed in place and returned, and null comes back as null.
     */
    @Override
    public List<T_CAL_EventInfo> getEventListDataHaveRemindState(List<T_CAL_EventInfo> eventInfos) {
        RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();
        if (eventInfos != null) {
            List<String> eventIds = new ArrayList<>(eventInfos.size());
            for (T_CAL_EventInfo calEventInfo : eventInfos) {
                eventIds.add(calEventInfo.getID());
            }
            HashMap<String, String> eventIehIsShowClock = remindInfoDBDao.selectRecvStatusForEventIDData(eventIds);
            for (T_CAL_EventInfo calEventInfo : eventInfos) {
                if (!eventIehIsShowClock.containsKey(calEventInfo.getID())) {
                    continue;
                }
                calEventInfo.setIsShowClock(eventIehIsShowClock.get(calEventInfo.getID()));
            }
        }
        return eventInfos;
    }

    /**
     * Builds a map from a date key to the distinct type label icons of the events starting on that
     * date. It relies on the rows arriving sorted by start time, so that all events of a date are
     * next to each other. Example: rows dated 1st (meeting), 1st (task) and 2nd (meeting) give
     * key(1st) → {meeting icon, task icon} and key(2nd) → {meeting icon}. If a date shows up again
     * later, SparseArray.put replaces its earlier entry.
     */
    @Override
    public SparseArray<Integer[]> getAllEventTypeLabels() {
        SparseArray<Integer[]> labels = new SparseArray<>();
        List<T_CAL_EventInfo> calEventInfos = EventInfoDBDao.getInstance().selectAllDataByStartTime();
        LogTools.jsonD("lin", "查询到的全部数据：", calEventInfos);
        HashSet<Integer> labelIcons = new HashSet<>();
        if (calEventInfos != null && !calEventInfos.isEmpty()) {
            String lastDate = "";
            for (T_CAL_EventInfo calEventInfo : calEventInfos) {
                String esDate = calEventInfo.getESDate();
                // Rows without a start date are skipped and do not end the current date group.
                if (esDate == null) {
                    continue;
                }
                String date = CalendarDBConvertUtil.getUiRepeatEndTime(esDate);
                // Same date as the previous row: only add this row's icon. The HashSet drops
                // repeated types on one day.
                if (date.equals(lastDate)) {
                    labelIcons.add(EventType.fromString(calEventInfo.getEType()).getTypeCalendarLabelIcon(ContextProviderKt.context()));
                    continue;
                }
                // A new date closes the previous group. The empty initial lastDate means nothing
                // is written before the first row.
                if (!lastDate.isEmpty()) {
                    labels.put(CalendarUnitTools.generateKey(lastDate), labelIcons.toArray(new Integer[labelIcons.size()]));
                    LogTools.d("AlarmManager", "date=" + lastDate + ", size=" + labelIcons.size());
                }
                labelIcons = new HashSet<>();
                labelIcons.add(EventType.fromString(calEventInfo.getEType()).getTypeCalendarLabelIcon(ContextProviderKt.context()));
                lastDate = date;
            }
            // The loop writes a group only when the next date appears, so the last date has to be
            // written here.
            if (!lastDate.isEmpty()) {
                labels.put(CalendarUnitTools.generateKey(lastDate), labelIcons.toArray(new Integer[labelIcons.size()]));
            }
        }
        return labels;
    }

    @Override
    public T_CAL_RemindInfo selectRemindInfoForEID(String eid) {
        return RemindInfoDBDao.getInstance().selectForEventIDDataFirst(eid);
    }

    /**
     * Events never synced (no server ID) are deleted locally, broadcast and reported as successful
     * at once, with no server call. Synced events are only marked deleted, broadcast, and then
     * deleted on the server by the IDs the inherited getDeleteEventIds(eventInfo) returns.
     */
    @Override
    public void deleteEvent(T_CAL_EventInfo eventInfo, ICalendarOperateCallBack callBack) {
        String[] eventIDs = new String[]{eventInfo.getID()};

        //新建日程删除,不需要请求接口
        if (TextUtils.isEmpty(eventInfo.getBID())) {
            deleteEventInfoToLocal(eventInfo.getID());
            deleteRemindInfoToLocal(eventInfo.getID());
            AlarmService.sendEventChangeBroadCast(ContextProviderKt.context(), eventIDs, geteMailAccountInfo());
            callBack.callback(new ResponseInfo<>().setSuccess());
            return;
        }
        changeDeleteEventState(eventInfo);
        AlarmService.sendEventChangeBroadCast(ContextProviderKt.context(), eventIDs, geteMailAccountInfo());
        List<String> eventIds = getDeleteEventIds(eventInfo);
        deleteEvent(eventIds, callBack);
    }

    /**
     * Returns the mail ID of the first linked mail for the event ID, or null when there is no
     * link.
     */
    @Override
    public String selectMailIdInfoForEID(String eid) {
        List<T_CAL_EventRefMail> eventRefMails = EventRefMailDBDao.getInstance().seleteEventRefMailsByEventID(eid);
        if (eventRefMails != null && eventRefMails.size() > 0) {
            return eventRefMails.get(0).getMailID();
        }
        return null;
    }

    @Override
    public T_CAL_EventRefMail selectEventRefMailInfoForEID(String eid) {
        return EventRefMailDBDao.getInstance().seleteEventRefMailFirstByEventID(eid);
    }

    /**
     * Builds one upload bundle for each event the DAO reports as pending add, each with its mail
     * links (found by local ID) and reminders (found through the event's server ID). No pending
     * events gives an empty list, never null.
     */
    @Override
    public List<CALEventAllInfo> getAddEvent() {
        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
        EventRefMailDBDao eventRefMailDBDao = EventRefMailDBDao.getInstance();
        RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();

        List<CALEventAllInfo> simpleEventAllInfos = new ArrayList<>();
        List<T_CAL_EventInfo> calEventInfos = eventInfoDBDao.getAddEvent();
        if (calEventInfos != null && !calEventInfos.isEmpty()) {
            T_CAL_EventInfo calEventInfo;
            CALEventAllInfo simpleEventAllInfo;
            for (int i = 0; i < calEventInfos.size(); i++) {
                calEventInfo = calEventInfos.get(i);
                simpleEventAllInfo = new CALEventAllInfo();
                simpleEventAllInfo.setEI(new CALEventInfo(calEventInfo));//事件数据

                List<CALEventRefMailInfo> simpleReflMailInfos = new ArrayList<>();//邮件关联数据
                List<T_CAL_EventRefMail> calEventRefMails = eventRefMailDBDao.seleteEventRefMailsByEventID(calEventInfo.getID());
                if (calEventRefMails != null && !calEventInfos.isEmpty()) {
                    T_CAL_EventRefMail calEventRefMail;
                    for (int j = 0; j < calEventRefMails.size(); j++) {
                        calEventRefMail = calEventRefMails.get(j);
                        simpleReflMailInfos.add(new CALEventRefMailInfo(calEventRefMail));
                    }
                }
                simpleEventAllInfo.setEM(simpleReflMailInfos);

                List<CALRemindInfo> mpleRemindInfos = new ArrayList<>();//提醒数据
                // Reminders are looked up through the server ID, not the local ID, so for a
                // never-synced event this depends on how selectForEventIDOrBID treats an empty
                // BID.
                List<T_CAL_RemindInfo> calRemindInfos = remindInfoDBDao.selectForEventIDOrBID(calEventInfo.getBID());
                if (calRemindInfos != null && !calEventInfos.isEmpty()) {
                    T_CAL_RemindInfo remindInfo;
                    for (int k = 0; k < calRemindInfos.size(); k++) {
                        remindInfo = calRemindInfos.get(k);
                        mpleRemindInfos.add(new CALRemindInfo(remindInfo));
                    }

                }
                simpleEventAllInfo.setRI(mpleRemindInfos);

                simpleEventAllInfos.add(simpleEventAllInfo);
            }
        }
        return simpleEventAllInfos;
    }

    /**
     * Single-event form of getAddEvent() used by addEvent. It never queries the event table, so
     * the given object is sent exactly as passed, and the result always holds exactly one bundle.
     */
    @Override
    public List<CALEventAllInfo> getAddEvent(T_CAL_EventInfo calEventInfo) {
        EventRefMailDBDao eventRefMailDBDao = EventRefMailDBDao.getInstance();
        RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();

        List<CALEventAllInfo> simpleEventAllInfos = new ArrayList<>();
        CALEventAllInfo simpleEventAllInfo = new CALEventAllInfo();
        simpleEventAllInfo.setEI(new CALEventInfo(calEventInfo));//事件数据

        List<CALEventRefMailInfo> simpleReflMailInfos = new ArrayList<>();//邮件关联数据
        List<T_CAL_EventRefMail> calEventRefMails = eventRefMailDBDao.seleteEventRefMailsByEventID(calEventInfo.getID());
        if (calEventRefMails != null && !calEventRefMails.isEmpty()) {
            for (T_CAL_EventRefMail calEventRefMail : calEventRefMails) {
                simpleReflMailInfos.add(new CALEventRefMailInfo(calEventRefMail));
            }
        }
        simpleEventAllInfo.setEM(simpleReflMailInfos);

        List<CALRemindInfo> mpleRemindInfos = new ArrayList<>();//提醒数据
        List<T_CAL_RemindInfo> calRemindInfos = remindInfoDBDao.selectForEventIDOrBID(calEventInfo.getBID());
        if (calRemindInfos != null && !calRemindInfos.isEmpty()) {
            for (T_CAL_RemindInfo remindInfo : calRemindInfos) {
                mpleRemindInfos.add(new CALRemindInfo(remindInfo));
            }
        }
        simpleEventAllInfo.setRI(mpleRemindInfos);

        simpleEventAllInfos.add(simpleEventAllInfo);
        return simpleEventAllInfos;
    }

    /**
     * Builds one bundle for each event the DAO reports as pending edit. Each reminder's EID is set
     * to the event's server ID, so the server sees it under its own ID and not the local one.
     */
    @Override
    public List<CALEventAllInfo> getEditEvent() {
        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
        EventRefMailDBDao eventRefMailDBDao = EventRefMailDBDao.getInstance();
        RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();

        List<CALEventAllInfo> simpleEventAllInfos = new ArrayList<>();
        List<T_CAL_EventInfo> calEventInfos = eventInfoDBDao.getEditEvent();
        if (calEventInfos != null && !calEventInfos.isEmpty()) {
            T_CAL_EventInfo calEventInfo;
            CALEventAllInfo simpleEventAllInfo;
            for (int i = 0; i < calEventInfos.size(); i++) {
                calEventInfo = calEventInfos.get(i);
                simpleEventAllInfo = new CALEventAllInfo();
                simpleEventAllInfo.setEI(new CALEventInfo(calEventInfo));

                List<CALEventRefMailInfo> simpleReflMailInfos = new ArrayList<>();
                List<T_CAL_EventRefMail> calEventRefMails = eventRefMailDBDao.seleteEventRefMailsByEventID(calEventInfo.getID());
                // The fetched list is emptied before it is copied, so edit bundles always carry an
                // empty mail-link list.
                if (calEventRefMails != null) {
                    calEventRefMails.clear();//修改清除ref 邮件id
                }
                if (calEventRefMails != null && !calEventInfos.isEmpty()) {
                    T_CAL_EventRefMail calEventRefMail;
                    for (int j = 0; j < calEventRefMails.size(); j++) {
                        calEventRefMail = calEventRefMails.get(j);
                        simpleReflMailInfos.add(new CALEventRefMailInfo(calEventRefMail));
                    }
                }
                simpleEventAllInfo.setEM(simpleReflMailInfos);

                List<CALRemindInfo> mpleRemindInfos = new ArrayList<>();
                List<T_CAL_RemindInfo> calRemindInfos = remindInfoDBDao.selectForEventIDOrBID(calEventInfo.getBID());
                if (calRemindInfos != null && !calEventInfos.isEmpty()) {
                    T_CAL_RemindInfo remindInfo;
                    for (int k = 0; k < calRemindInfos.size(); k++) {
                        remindInfo = calRemindInfos.get(k);
                        CALRemindInfo calRemindInfo = new CALRemindInfo(remindInfo);
                        // The copy is changed, not the stored reminder, so the local row keeps its
                        // original EID.
                        calRemindInfo.setEID(calEventInfo.getBID());
                        mpleRemindInfos.add(calRemindInfo);
                    }

                }
                simpleEventAllInfo.setRI(mpleRemindInfos);

                simpleEventAllInfos.add(simpleEventAllInfo);
            }
        }
        return simpleEventAllInfos;
    }

    /**
     * Single-event edit bundle used by editEvent. The reminder comes from the argument, not the
     * database, because editEvent may already have deleted it locally. As in getEditEvent(), the
     * mail-link list is always empty.
     */
    @Override
    public List<CALEventAllInfo> getEditEvent(T_CAL_EventInfo calEventInfo, T_CAL_RemindInfo remindInfo) {
        EventRefMailDBDao eventRefMailDBDao = EventRefMailDBDao.getInstance();

        List<CALEventAllInfo> simpleEventAllInfos = new ArrayList<>();
        CALEventAllInfo simpleEventAllInfo = new CALEventAllInfo();
        simpleEventAllInfo.setEI(new CALEventInfo(calEventInfo));

        List<CALEventRefMailInfo> simpleReflMailInfos = new ArrayList<>();
        List<T_CAL_EventRefMail> calEventRefMails = eventRefMailDBDao.seleteEventRefMailsByEventID(calEventInfo.getID());
        if (calEventRefMails != null) {
            calEventRefMails.clear();//修改清除ref 邮件id
        }
        if (calEventRefMails != null && !calEventRefMails.isEmpty()) {
            for (T_CAL_EventRefMail calEventRefMail : calEventRefMails) {
                simpleReflMailInfos.add(new CALEventRefMailInfo(calEventRefMail));
            }
        }
        simpleEventAllInfo.setEM(simpleReflMailInfos);

        List<CALRemindInfo> mpleRemindInfos = new ArrayList<>();
        // A null reminder yields an empty reminder list; a non-null one is sent with its EID set
        // to the event's server ID.
        if (remindInfo != null) {
            CALRemindInfo calRemindInfo = new CALRemindInfo(remindInfo);
            calRemindInfo.setEID(calEventInfo.getBID());
            mpleRemindInfos.add(calRemindInfo);
        }
        simpleEventAllInfo.setRI(mpleRemindInfos);

        simpleEventAllInfos.add(simpleEventAllInfo);
        return simpleEventAllInfos;
    }

    @Override
    public UserDaoFactory getDaoFactory() {
        return getUserDaoFactory();
    }

    /**
     * Returns the DAO's delete-pending rows for the flag value "N", the same query
     * getDeleteEventIds uses.
     */
    @Override
    public List<T_CAL_EventInfo> getDeleteEvent() {
        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
        return eventInfoDBDao.getDeleteEvent("N");
    }

    /**
     * Collects the server IDs of delete-pending rows; rows without a server ID never reached the
     * server and are left out.
     */
    @Override
    public List<String> getDeleteEventIds() {
        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
        List<String> eventIds = new ArrayList<>();
        List<T_CAL_EventInfo> calEventInfos = eventInfoDBDao.getDeleteEvent("N");
        if (calEventInfos != null && !calEventInfos.isEmpty()) {
            T_CAL_EventInfo calEventInfo;
            for (int i = 0; i < calEventInfos.size(); i++) {
                calEventInfo = calEventInfos.get(i);
                if (calEventInfo != null) {
                    if (!TextUtils.isEmpty(calEventInfo.getBID())) {
                        eventIds.add(calEventInfo.getBID());
                    }
                }
            }
        }
        return eventIds;
    }

    /**
     * Wraps each event type the DAO reports as pending add for upload; empty or null DAO results
     * give an empty list.
     */
    @Override
    public List<CALEventTypeInfo> getAddEventTypeData() {
        SystemEventTypeDBDao systemEventTypeDBDao = SystemEventTypeDBDao.getInstance();

        List<CALEventTypeInfo> simpleEventTypeInfos = new ArrayList<>();
        List<T_CAL_SystemEventType> calSystemEventTypes = systemEventTypeDBDao.getAddEventType();
        if (calSystemEventTypes != null && calSystemEventTypes.size() > 0) {
            T_CAL_SystemEventType calSystemEventType;
            for (int i = 0; i < calSystemEventTypes.size(); i++) {
                calSystemEventType = calSystemEventTypes.get(i);
                simpleEventTypeInfos.add(new CALEventTypeInfo(calSystemEventType));
            }
        }

        return simpleEventTypeInfos;
    }

    /**
     * Always returns null, so callers must handle null and not expect an empty list.
     */
    @Override
    public List<CALEventTypeInfo> getEditEventTypeData() {
        return null;
    }

    /**
     * Requests a page of event summaries and reports the exchange to
     * LoadEventSummaryListHttpTracker under one transaction ID. Success passes the response data
     * on as a list of SimpleEventInfo; failure passes ResponseInfo.httpError with the server code.
     */
    @Override
    public void getSimpleEventList(PageInput pageInput, ICommonCallBack callBack) {
        Context context = ContextProviderKt.context();
        GetEventSimpleListInfoRequest eventSimpleListInfoRequest = new GetEventSimpleListInfoRequest(context, pageInput, getaAccreditAccNo(), geteMailAccountInfo());

        // The ID returned here ties the later success or failure record to this request, so it
        // must be taken before the call goes out.
        final String transId = LoadEventSummaryListHttpTracker.getIns().request(visitType(), getaAccreditAccNo(), eventSimpleListInfoRequest);
        CalendarHttpUtil.getSimpleEventList(context, eventSimpleListInfoRequest, new CalendarHttpResponseHandler<GetEventSimpleListResponse>() {
            @Override
            public void onSuccessTransTo(GetEventSimpleListResponse response) {
                LoadEventSummaryListHttpTracker.getIns().success(transId, visitType(), getaAccreditAccNo(), response);
                ResponseInfo<List<SimpleEventInfo>> responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                responseInfo.setObject((List<SimpleEventInfo>) response.getD());
                callBack.callback(responseInfo);
                Log.i("ResponseHandler", "getSimpleEventList onSuccessTransTo： " + (response.getD() != null ? response.getD().size():0));
            }

            @Override
            public void onFailureTo(Throwable e, String code, String msg) {
                LoadEventSummaryListHttpTracker.getIns().failed(transId, visitType(), accreditAccount, msg, e);
                callBack.callback(ResponseInfo.httpError(code));
            }
        });

    }

    /**
     * Fetches the invite list for one server event. A successful, non-empty list is stored as JSON
     * under that server ID before being passed on, so getInviteInfoList can read it later without
     * a network call. A null response is never forwarded, so callBack is not called in that case.
     */
    @Override
    public void getEventInviteInfo(String eventServerId, IGetInviteInfoCallBack callBack) {
        CalendarHttpUtil.getEventInviteInfo(geteMailAccountInfo(), eventServerId, getaAccreditAccNo(),
                new IGetInviteInfoCallBack() {
                    @Override
                    public void callback(ResponseInfo<List<InviteInfo>> responseInfo) {
                        LogTools.jsonD(TAG, "获取单个事件返回数据===", responseInfo);
                        if (responseInfo != null && responseInfo.isSuccess()) {
                            LogTools.jsonD(TAG, "获取单个事件返回数据===", responseInfo.getObject());
                            if (responseInfo.getObject() != null) {
                                List<InviteInfo> invites = responseInfo.getObject();
                                if (!invites.isEmpty()) {
                                    insertOrUpdateEventRefInviteStatus(eventServerId, JsonUtil.toJson(invites));
                                }
                            }
                        }
                        if (callBack != null && responseInfo != null) {
                            callBack.callback(responseInfo);
                        }
                    }

                });
    }

    /**
     * 查询某一天的全部事件
     */
    @Override
    public List<IEvent> getEventsByDayFromDB(String selectDay) {
        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
        List<T_CAL_EventInfo> meetings = eventInfoDBDao.getDayAllEvent(selectDay);
        List<IEvent> meetingList = CalendarUtils.addDateEvcents(meetings);
        return meetingList;
    }

    @Override
    public List<IEvent> getEventsByFilterFromCache(EventSummaryFetchObject eventSummaryFetchObject) {
        String earliestDateTime = CalendarSyncDataUtil.getLocalValidEarliestDateTime(geteMailAccountInfo());
        // 开始时间不早于本地有效的最早时间
        if (DateFormatUtil.compareDate(eventSummaryFetchObject.startDateTime, earliestDateTime)) {
            // The requested start is moved up to the earliest locally valid time whenever
            // DateFormatUtil.compareDate reports it lies before it.
            eventSummaryFetchObject.startDateTime = earliestDateTime;
        }
        // Raw list because it holds two kinds of element: SimpleEventInfo summaries built from
        // event rows and T_CAL_Takeup rows.
        List events = new ArrayList<>();
        List<T_CAL_EventInfo> calEventInfos = getScreenEventInfo(eventSummaryFetchObject);
        if (calEventInfos != null) {
            for (T_CAL_EventInfo calEventInfo : calEventInfos) {
                events.add(SimpleEventInfo.fromDataModel(calEventInfo));
            }
        }
        // Takeups are selected from the earliest valid time, not from the requested start, and no
        // end time is applied to them.
        List<T_CAL_Takeup> takeups = TakeupDBDao.getInstance().selectDataFromTime(earliestDateTime);
        if (takeups != null) {
            events.addAll(takeups);
        }
        return events;
    }

    /**
     * Returns today's events for this account as IEvent items. The filter code comes from the
     * account's own role when the account is a CalendarAccount, otherwise from the current UI
     * account's role when that role is the main one, otherwise it stays EVENT_FILTER_ALL. The
     * month cache is used when it holds anything; otherwise the calendar module's cached query for
     * today is used.
     */
    @Override
    public List<IEvent> queryTodayEvents() {
        String today = DateFormatUtil.format("yyyy-MM-dd", new Date());

        LogTools.d("queryTodayEvents", today);

        List<IEvent> simpleEvents = new ArrayList<>();

        String accountNo = getRoleAccountNo();

        EMailAccountInfo eMailAccountInfo = geteMailAccountInfo();
        LogTools.jsonD(TAG, "queryTodayEvents eMailAccountInfo json: ", eMailAccountInfo);

        int filterType = EventConsts.EVENT_FILTER_ALL;
        if (eMailAccountInfo instanceof CalendarAccount) {
            ICalendarRole role = ((CalendarAccount) eMailAccountInfo).getRole();
            filterType = role.getEventFilterCodeDefault();
        } else if (EMailAccountProvider.currUIAccount() != null) {
            ICalendarRole currRole = EMailAccountProvider.currUIAccount().getRole();
            LogTools.jsonD(TAG, "queryTodayEvents role: ", currRole);
            if (currRole.isMain()) {
                filterType = currRole.getEventFilterCodeDefault();
            }
        }

        LogTools.jsonD(TAG, "queryTodayEvents(" + filterType + ") eMailAccountInfo json: ", eMailAccountInfo);

        // The read-only cache is copied so the filtering below never touches the shared list.
        List<IEvent> cacheEvents = CalEventMonthCache.getReadOnlyCache(accountNo);
        List<IEvent> eventsNew = new ArrayList<>(cacheEvents);

        // The fallback query is given today's bounds converted from local system time to app time,
        // while filterWith below gets bounds converted from app time to server time.
        List<IEvent> events = eventsNew.isEmpty() ? ModuleServer.get(geteMailAccountInfo(), ICalendarSrv.class)
                .getEventsByFilterFromCache(
                        EventSummaryFetchObject.create(filterType)
                                .startDateTime(TimeZoneUtil.getLocalSystem2AppTime(today + " 00:00:00"))
                                .endDateTime(TimeZoneUtil.getLocalSystem2AppTime(today + " 23:59:59"))
                )
                : eventsNew;

        Calendar start = TimeZoneUtil.getApp2ServerCalendar(today + " 00:00:00");
        Calendar end = TimeZoneUtil.getApp2ServerCalendar(today + " 23:59:59");

        // The inherited filterWith narrows the list to today's range, filter code and account.
        List<IEvent> eventList = filterWith(events, start, end, filterType, accountNo);

        String takeupType = EventType.TAKEUP.toString();
        // Every result is turned into a summary: SimpleEventInfo and T_CAL_Takeup are kept as they
        // are, T_CAL_EventInfo is converted, and any other IEvent type is dropped.
        for (IEvent event : eventList) {
            if (event instanceof SimpleEventInfo) {
                simpleEvents.add((SimpleEventInfo) event);
            } else if (event instanceof T_CAL_Takeup) {
                simpleEvents.add(event);
            } else if (event instanceof T_CAL_EventInfo) {
                simpleEvents.add(SimpleEventInfo.fromDataModel((T_CAL_EventInfo) event));
            }
        }

        LogTools.d(TAG, "queryTodayEvents: %s (%s, %s), eventFilterCode: %d, account: %s ,%d ==> %d", today, DateFormatUtil.getDateTime(start), DateFormatUtil.getDateTime(end), filterType, accountNo, eventList.size(), simpleEvents.size());

        return simpleEvents;
    }

    /**
     * Entry name for the takeup list inside each account's cache group.
     */
    final static String Key_Cache_Takeups = "k_tu";

    /**
     * Opens the persistent cache for the given account key under CACHE_GROUP_KEY, so takeups of
     * different accounts stay apart.
     */
    public ACache getCache(String accountNo) {
        return CalPersistCache.get(accountNo, CACHE_GROUP_KEY);
    }

    /**
     * Lifetime of the cached takeup list: 15 × 24 × 60 × 60 = 1,296,000 seconds.
     */
    final int persistCacheSeconds = 15 * 24 * 60 * 60;

    // Gson 的 List<T_CAL_Takeup> 类型
    final TypeToken<List<T_CAL_Takeup>> typeNF = new TypeToken<List<T_CAL_Takeup>>() {
    };

    /**
     * Serialises the takeup list with the generic TypeToken, encrypts it with DesUtils and stores
     * it for persistCacheSeconds. Any failure is only printed, so the earlier cached value, if
     * any, stays in place. The list must be non-null, because its size is logged before the try.
     */
    @Override
    public void queryTakeupListToCache(String key, List<T_CAL_Takeup> list) {
        LogTools.w(TAG, " queryTakeupListToCache: %s => %d", key, list.size());

        try {
            String json = JsonUtil.toJson(list, typeNF.getType());
            json = DesUtils.getInstance().encrypt(json);
            getCache(key).put(Key_Cache_Takeups, json, persistCacheSeconds);
        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    /**
     * A cache hit marks the response successful before decrypting. If decrypting or parsing fails,
     * the callback gets a response that was never marked successful, as on a cache miss. A cache
     * miss yields a response that was never marked successful. Entries starting before now are
     * filtered out.
     */
    @Override
    public void queryTakeupListFromCache(String key, String now, IQueryTakeupListCallBack callBack) {
        LogTools.w(TAG, " queryTakeupListFromCache: %s =>", key);
        ACache cache = getCache(key);
        // Reads the entry written by queryTakeupListToCache; key must be the same account key used
        // there.
        String cacheJson = cache.getAsString(Key_Cache_Takeups);
        ResponseInfo<List<T_CAL_Takeup>> response = new ResponseInfo<>();
        if (cacheJson != null) {
            response.setSuccess();
            List<T_CAL_Takeup> takeups = null;
            try {
                cacheJson = DesUtils.getInstance().decrypt(cacheJson);

                takeups = JsonUtil.fromJson(cacheJson, typeNF);
                // now has to be in the same date-time format as the cached start times, since
                // CalendarUtil compares the two directly.
                takeups = CalendarUtil.filterByStartDateTime(takeups, now);
                response.setObject(takeups);
            } catch (Exception exce) {
                exce.printStackTrace();
                response = new ResponseInfo<>();
            }
        }
        // The callback runs on every path, on the caller's thread, before this method returns.
        callBack.callback(response);
    }

    /**
     * Cache group path shared by getCache for every account's takeup cache.
     */
    static String CACHE_GROUP_KEY = "/cal/takeup";

    /**
     * Queries the busy times of the given contacts within the time range, with tracker logging.
     * Success passes the response data on under AppSrv.SUCCESS; failure passes
     * AppSrv.POP_UP_HTTP_ERROR without the server code.
     */
    @Override
    public void queryTakeupList(List<T_ZM_ContactInfo> list, String startDateTime, String endDateTime, String accountId, IQueryTakeupListCallBack callback) {
        // Contacts are converted to the network ContactInfo form the request object expects.
        List<ContactInfo> contactInfoList = ContactOperationUtil.tZMContactInfosToContactInfos(list);
        QueryTakeupReqInfo reqInfo = new QueryTakeupReqInfo(contactInfoList, startDateTime, endDateTime, accountId);
        Context context = ContextProviderKt.context();
        QueryTakeupListRequest request = new QueryTakeupListRequest(context, reqInfo, geteMailAccountInfo());
        final String transId = LoadNoInterruptListHttpTracker.getIns().request(visitType(), getaAccreditAccNo(), request);
        CalendarHttpUtil.queryTakeupList(context, request, new CalendarHttpResponseHandler<QueryTakeupListResponse>() {
            @Override
            public void onSuccessTransTo(QueryTakeupListResponse response) {
                LoadNoInterruptListHttpTracker.getIns().success(transId, visitType(), getaAccreditAccNo(), response);
                ResponseInfo responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                responseInfo.setObject(((QueryTakeupListResponse) response).getD());
                callback.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable e, String code, String msg) {
                super.onFailure(e, msg);
                LoadNoInterruptListHttpTracker.getIns().failed(transId, visitType(), accreditAccount, msg, e);
                ResponseInfo<List<T_CAL_Takeup>> responseInfo = new ResponseInfo<>(AppSrv.POP_UP_HTTP_ERROR);
                callback.callback(responseInfo);
            }
        });
    }

    /**
     * Variant of queryTakeupList for an already built request; the shared handler reports through
     * syncCalendarFinish.
     */
    @Override
    public void queryAsyncTakeupList(QueryTakeupReqInfo reqInfo, ISyncCalendarCallBack syncCalendarCallBack) {
        LogTools.d(TAG, "---queryAsyncTakeupList--start--");
        Context context = ContextProviderKt.context();
        QueryTakeupListRequest request = new QueryTakeupListRequest(context, reqInfo, geteMailAccountInfo());

        final String transId = LoadNoInterruptListHttpTracker.getIns().request(visitType(), getaAccreditAccNo(), request);
        CalendarHttpUtil.queryTakeupList(context, request, getAsyncTackupResponseHandler(transId, syncCalendarCallBack));
    }

    /**
     * Builds the same request as queryTakeupList from contacts and a time range, but reports
     * through the sync callback.
     */
    @Override
    public void queryAsyncTakeupList(List<T_ZM_ContactInfo> contactInfo, String startDateTime, String endDateTime,
                                     String accountId, ISyncCalendarCallBack syncCalendarCallBack) {
        LogTools.d(TAG, "---queryAsyncTakeupList--start--");
        List<ContactInfo> contactInfoList = ContactOperationUtil.tZMContactInfosToContactInfos(contactInfo);
        QueryTakeupReqInfo reqInfo = new QueryTakeupReqInfo(contactInfoList, startDateTime, endDateTime, accountId);
        Context context = ContextProviderKt.context();
        QueryTakeupListRequest request = new QueryTakeupListRequest(context, reqInfo, geteMailAccountInfo());

        final String transId = LoadNoInterruptListHttpTracker.getIns().request(visitType(), getaAccreditAccNo(), request);
        CalendarHttpUtil.queryTakeupList(context, request, getAsyncTackupResponseHandler(transId, syncCalendarCallBack));
    }

    /**
     * Shared handler for both queryAsyncTakeupList overloads: it records the result with the
     * tracker and calls syncCalendarFinish with true and the takeup data on success, or false and
     * AppSrv.POP_UP_HTTP_ERROR on failure.
     */
    @NonNull
    private CalendarHttpResponseHandler<QueryTakeupListResponse> getAsyncTackupResponseHandler(final String transId, final ISyncCalendarCallBack syncCalendarCallBack) {
        return new CalendarHttpResponseHandler<QueryTakeupListResponse>() {
            @Override
            public void onSuccessTransTo(QueryTakeupListResponse response) {
                LoadNoInterruptListHttpTracker.getIns().success(transId, visitType(), getaAccreditAccNo(), response);
                LogTools.d("ResponseHandler", "---queryAsyncTakeupList--success--end--");
                ResponseInfo responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                responseInfo.setObject(((QueryTakeupListResponse) response).getD());
                syncCalendarCallBack.syncCalendarFinish(responseInfo, true);
            }

            @Override
            public void onFailureTo(Throwable e, String code, String msg) {
                LoadNoInterruptListHttpTracker.getIns().failed(transId, visitType(), accreditAccount, msg, e);
                LogTools.d("ResponseHandler", "---queryAsyncTakeupList--onFailure--" + Log.getStackTraceString(e));
                ResponseInfo<List<T_CAL_Takeup>> responseInfo = new ResponseInfo<>(AppSrv.POP_UP_HTTP_ERROR);
                syncCalendarCallBack.syncCalendarFinish(responseInfo, false);
            }
        };
    }

    /**
     * Creates or edits a busy-time block depending on the edit flag. The flag chooses between
     * EventDetailTracker and EventCreateTracker for both the request and the response record, and
     * the same transaction ID links them.
     */
    @Override
    public void managerTakeup(ManagerNoInterruptDO managerNoInterruptDO, IManagerTakeupCallBack callback) {
        ManagerTakeupReqInfo reqInfo = new ManagerTakeupReqInfo(managerNoInterruptDO);
        if (managerNoInterruptDO.edit) {
            EventDetailTracker.editRequest(managerNoInterruptDO.transId, visitType(), getaAccreditAccNo());
        } else {
            EventCreateTracker.createRequest(managerNoInterruptDO.transId, visitType(), getaAccreditAccNo());
        }
        CalendarHttpUtil.managerTakeup(geteMailAccountInfo(), reqInfo, managerNoInterruptDO, null, new CalendarTakeupResponseHandler() {
            @Override
            public void onSuccessTransTo(ManagerTaskupResponse response) {
                TakeupResult takeupResult = response.getD();
                String responseDesc = "";
                // A missing result is replaced by an empty TakeupResult whose ID is "", so a
                // successful callback always carries a non-null object; the tracker then gets an
                // empty description.
                if (takeupResult != null) {
                    responseDesc = JsonUtil.toJson(takeupResult);
                } else {
                    takeupResult = new TakeupResult();
                    takeupResult.ID = "";
                }
                if (managerNoInterruptDO.edit) {
                    EventDetailTracker.editResponse(managerNoInterruptDO.transId, visitType(), getaAccreditAccNo(), true, responseDesc);
                } else {
                    EventCreateTracker.createResponse(managerNoInterruptDO.transId, visitType(), getaAccreditAccNo(), true, responseDesc);
                }
                ResponseInfo<TakeupResult> responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                responseInfo.setObject(takeupResult);
                if (callback != null) {
                    callback.callback(responseInfo);
                }
            }

            @Override
            public void onFailureTransTo(ManagerTaskupResponse response) {
                // A server-side failure with a response passes the server code and description on;
                // without a response only AppSrv.FAILURE is reported.
                if (response != null) {
                    ResponseInfo<TakeupResult> responseInfo = new ResponseInfo<>(ResponseInfo.enumResponseCode.FAILURE);
                    responseInfo.setCode(response.getC());
                    responseInfo.setErrMsg(response.getResultDesc());
                    callback.callback(responseInfo);
                } else {
                    ResponseInfo<TakeupResult> responseInfo = new ResponseInfo<>(AppSrv.FAILURE);
                    callback.callback(responseInfo);
                }

                // The tracker record is written after the callback here, the reverse of the
                // success path.
                String responseDesc = "";
                if (response != null) {
                    responseDesc = JsonUtil.toJson(response.getD());
                }
                if (managerNoInterruptDO.edit) {
                    EventDetailTracker.editResponse(managerNoInterruptDO.transId, visitType(), getaAccreditAccNo(), false, responseDesc);
                } else {
                    EventCreateTracker.createResponse(managerNoInterruptDO.transId, visitType(), getaAccreditAccNo(), false, responseDesc);
                }
            }

            @Override
            public void onFailureTo(Throwable e, String code, String msg) {
                if (managerNoInterruptDO.edit) {
                    EventDetailTracker.editResponse(managerNoInterruptDO.transId, visitType(), getaAccreditAccNo(), false, EventDetailTracker.respDescript(msg, e));//请求失败返回原因的。
                } else {
                    EventCreateTracker.createResponse(managerNoInterruptDO.transId, visitType(), getaAccreditAccNo(), false, EventDetailTracker.respDescript(msg, e));//请求失败返回原因的。
                }
                // Transport failures pass AppSrv.POP_UP_HTTP_ERROR together with the code; the
                // tracker gets a description built from the message and the exception.
                ResponseInfo<TakeupResult> responseInfo = new ResponseInfo<>(AppSrv.POP_UP_HTTP_ERROR, code);
                callback.callback(responseInfo);
            }
        });
    }

    /**
     * Deletes busy-time blocks on the server only; no local takeup rows or caches are changed
     * here. Success reports AppSrv.SUCCESS with no object.
     */
    @Override
    public void delTakeup(List<String> takeupIds, IDelTakeupCallBack callback) {
        CalendarHttpUtil.delTakeup(geteMailAccountInfo(), takeupIds, getaAccreditAccNo(), new CalendarHttpResponseHandler<DelTaskupResponse>() {
            @Override
            public void onSuccessTransTo(DelTaskupResponse response) {
                super.onSuccessTransTo(response);
                ResponseInfo<TakeupResult> responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                callback.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable e, String code, String msg) {
                super.onFailure(e, msg);
                ResponseInfo<TakeupResult> responseInfo = new ResponseInfo<>(AppSrv.POP_UP_HTTP_ERROR, code);
                callback.callback(responseInfo);
            }
        });
    }

    /**
     * Finds invite records for the account and receive status, then loads the events they point
     * to; returns null when nothing matches.
     */
    @Override
    public List<T_CAL_EventInfo> getInviteEventByType(String userAccount, String realViewReceviceStatue) {
        EventInviteDBDao eventInviteDBDao = EventInviteDBDao.getInstance();
        List<T_CAL_EventInviteRefInfo> list = eventInviteDBDao.selectDataByIUNOAndState(userAccount, realViewReceviceStatue);
        return getEventInfoByInvite(list);
    }

    /**
     * Full replacement: every stored takeup row is deleted before the new list is written, so
     * passing an empty list clears the table.
     */
    @Override
    public void insertAndUpdateTCALTakeups(List<T_CAL_Takeup> simpleEventInfos) {
        TakeupDBDao.getInstance().deleteAllData();
        TakeupDBDao.getInstance().batchInsertOrUpdateAll(simpleEventInfos);
    }

    /**
     * Loads events from startDateTime for the filter-all or filter-handled codes. For any other
     * code it loads unhandled events from the object's current time, matched against the acting
     * account.
     */
    @Override
    public List<T_CAL_EventInfo> getScreenEventInfo(EventSummaryFetchObject eventSummaryFetchObject) {
        String startDateTime = eventSummaryFetchObject.startDateTime;
        LogTools.w("EventInfoDBDao", "getScreenEventInfo：%d == %d , date: %s", EventConsts.EVENT_FILTER_ALL, eventSummaryFetchObject.eventFilterCode, eventSummaryFetchObject.selectDay);

        List<T_CAL_EventInfo> calEventInfos;
        if (eventSummaryFetchObject.isFilterAll()) {
            calEventInfos = EventInfoDBDao.getInstance().selectDataFromTime(startDateTime);
        } else if (eventSummaryFetchObject.isFilterHandled()) {
            calEventInfos = EventInfoDBDao.getInstance().selectHandleDataFromTime(startDateTime);
        } else {
            // 未处理日程: 按授权账号 (为空时取当前用户) 模糊匹配
            String actor = accreditAccount;
            // The authorised account takes priority; the logged-in user's number is used only when
            // it is empty.
            if (TextUtils.isEmpty(actor)) {
                actor = geteMailAccountInfo().getUserInfo().getUserNO();
            }
            // The account is wrapped so it can match as a quoted token inside a larger stored
            // value; for example u123 becomes %"u123"%. An empty actor is passed through
            // unwrapped.
            if (!TextUtils.isEmpty(actor)) {
                actor = "%\"" + actor + "\"%";
            }
            calEventInfos = EventInfoDBDao.getInstance().selectUnHandleDataFromTime(eventSummaryFetchObject.getCurrDateTime(), actor);
        }
        return calEventInfos;
    }

    /**
     * Sends an invite reply and, on success, writes the reply to the invite table and the month
     * cache and then syncs the system calendar. The caller is notified on success and failure
     * alike.
     */
    @Override
    public void handleInvite(InviteReplyInfo object, IHandleCalendarInviteCallBack callBack) {
        // Only a weak reference to the caller is kept; if the callback object has been garbage
        // collected when the reply arrives, the result is dropped without notice.
        final WeakReference<IHandleCalendarInviteCallBack> callBackRefs = new WeakReference<>(callBack);
        CalendarHttpUtil.handleCalendarInvite(geteMailAccountInfo(), object, getaAccreditAccNo(),
                new IHandleCalendarInviteCallBack() {
                    @Override
                    public void callback(ResponseInfo responseInfo) {
                        if (responseInfo != null && responseInfo.isSuccess()) {
                            String eid = object.getEID();
                            String v = object.getV();
                            String remark = "";
                            // The remark from the reply is stored only when V is "0"; in every
                            // other case an empty remark is written.
                            if ("0".equals(v)) {
                                remark = object.getM();
                            }
                            EventInviteDBDao eventInviteDBDao = EventInviteDBDao.getInstance();
                            String recvStatue;
                            // Maps the reply value to a receive status: V_REFUSE becomes "2",
                            // V_RECEIVE becomes "1", anything else "0". The same status goes to
                            // the database, the month cache and the switch below.
                            if (InviteReplyInfo.V_REFUSE.equals(v)) {
                                recvStatue = "2";
                            } else if (InviteReplyInfo.V_RECEIVE.equals(v)) {
                                recvStatue = "1";
                            } else {
                                recvStatue = "0";
                            }
                            int count = eventInviteDBDao.updateStateByIEID(eid, recvStatue, remark);
                            LogTools.d(TAG, "成功响应了事件邀请，并修改了本地数据库。" + "eventId = " + eid + ", COUNT = " + count);

                            CalEventMonthProvider.setReadCacheByEventId(getRoleAccountNo(), eid, recvStatue, remark);

                            // Status "2" removes the event from the system calendar; "1" and "0"
                            // ask the sync manager to check and sync it.
                            switch (recvStatue) {
                                case "2":
                                    LocalCalendarSyncSystemCalendarManager.deleteSystemCalendar(eid);
                                    break;
                                case "1":
                                case "0":
                                    LocalCalendarSyncSystemCalendarManager.checkSyncToSystemCalendar(geteMailAccountInfo(), eid);
                                    break;
                            }

                            IHandleCalendarInviteCallBack cb = callBackRefs.get();
                            if (cb != null) {
                                cb.callback(responseInfo);
                            }
                        } else {
                            IHandleCalendarInviteCallBack cb = callBackRefs.get();
                            if (cb != null) {
                                cb.callback(responseInfo);
                            }
                        }
                    }
                });

    }

    /**
     * Collects the distinct, non-empty IEID values of the invite records, keeping their first-seen
     * order, and loads the events with those server IDs. Returns null, never an empty list, when
     * the input is null or empty or no event matches.
     */
    @Override
    public List<T_CAL_EventInfo> getEventInfoByInvite(List<T_CAL_EventInviteRefInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<String> ieIds = new ArrayList<>();
        T_CAL_EventInviteRefInfo calEventInviteRefInfo;
        for (int i = 0; i < list.size(); i++) {
            calEventInviteRefInfo = list.get(i);
            String iEid = calEventInviteRefInfo.getIEID();
            if (StringUtil.isEmpty(iEid) || ieIds.contains(iEid)) {
                continue;
            }
            ieIds.add(iEid);
        }
        List<T_CAL_EventInfo> eventInfos = EventInfoDBDao.getInstance().selectEventByServerIds(ieIds);
        if (eventInfos != null && !eventInfos.isEmpty()) {
            return eventInfos;
        }
        return null;
    }

    @Override
    public T_CAL_EventInviteRefInfo getInviteInfoByIEid(String iEid) {
        return EventInviteDBDao.getInstance().selectDataByIEID(iEid);
    }

    /**
     * The keyword only decides whether CalendarUtils.getEffectiveData is applied to the invite
     * events; its text is not used for matching here.
     */
    @Override
    public List<IEvent> getEventByType(String userAccount, String realViewReceviceStatue, String keyword) {
        List<T_CAL_EventInfo> entitys = getInviteEventByType(userAccount, realViewReceviceStatue);
        List<IEvent> meetingList = CalendarUtils.addDateEvcents(
                !StringUtil.isEmpty(keyword)
                        ? CalendarUtils.getEffectiveData(entitys)
                        : entitys);
        return meetingList;
    }

    //得到会议邀请需要单个邀请详情
    @Override
    public List<InviteInfo> getInviteInfoList(String eventServerID) {
        // Reads the invite list stored by insertOrUpdateEventRefInviteStatus for the server event;
        // null when none was stored.
        T_CAL_EventRefInviteStatus calEventRefInviteStatus = EventRefInviteStatusDBDao.getInstance().seleteEventRefInviteByEventServerID(eventServerID);
        if (calEventRefInviteStatus != null) {
            return calEventRefInviteStatus.getContactInfoList();
        }
        return null;
    }

    /**
     * Keeps one invite-status row per server event ID: a new row with a fresh GUID when none
     * exists, otherwise only its invite JSON is replaced.
     */
    @Override
    public void insertOrUpdateEventRefInviteStatus(String eventServerID, String invites) {
        T_CAL_EventRefInviteStatus info = EventRefInviteStatusDBDao.getInstance().seleteEventRefInviteByEventServerID(eventServerID);//查找后更新
        LogTools.d(TAG, "info==null==" + (info == null) + " ," + "invites: " + invites);
        if (info == null) {
            T_CAL_EventRefInviteStatus model = new T_CAL_EventRefInviteStatus();
            model.setID(ValueHelp.Get32GUID());
            model.setEventServerId(eventServerID);
            model.setInviteInfos(invites);
            EventRefInviteStatusDBDao.getInstance().insertOrUpdatData(model);//add数据库
        } else {
            EventRefInviteStatusDBDao.getInstance().updateInviteInfoByEventServerId(eventServerID, invites);//update
        }
    }

    /**
     * Looks the event up locally first, by server ID and then by local ID. If neither finds a row
     * the server is asked and its response is passed on unchanged. A local hit fills the detail
     * with the event's reminder and mail link and calls back at once on the caller's thread.
     */
    @Override
    public void getEventDetail(String eventId, final IGetEventDetailCallBack callback) {
        ResponseInfo<IGetEventDetailCallBack.EventDetail> resInfo = new ResponseInfo<IGetEventDetailCallBack.EventDetail>();
        // 先从本数据库查询 id or businessId
        T_CAL_EventInfo eventInfo = selectEventInfoForBID(eventId);
        if (eventInfo == null) {
            eventInfo = selectEventInfoForID(eventId);
        }
        if (eventInfo == null) {
            // 从服务端查询
            CalendarHttpUtil.getEventDetail(geteMailAccountInfo(), getRoleAccountNo(), getaAccreditAccNo(), eventId, new IGetEventDetailCallBack() {
                @Override
                public void callback(ResponseInfo<IGetEventDetailCallBack.EventDetail> response) {
                    callback.callback(response);
                }
            });

        } else {
            IGetEventDetailCallBack.EventDetail eventDetail = new IGetEventDetailCallBack.EventDetail();
            eventDetail.event = eventInfo;
            String mEventId = eventInfo.getID();

            // When CDT equals "3", the receive status is taken from the invite record, looked up
            // by server ID first and then by local ID.
            if ("3".equals(eventInfo.getCDT())) {
                //查询邀请信息, 并解析, 设置至查询到的数据中
                T_CAL_EventInviteRefInfo invite = getInviteInfoByIEid(eventInfo.getBID());
                if (invite == null) {
                    invite = getInviteInfoByIEid(mEventId);
                }
                if (invite != null) {
                    eventInfo.setEventReceiveStatue(invite.getRealStatue());
                }
            }
            // Reminders may be stored under either ID, so the local ID is tried first and the
            // server ID second.
            eventDetail.remind = selectRemindInfoForEID(mEventId);
            if (eventDetail.remind == null) {
                eventDetail.remind = selectRemindInfoForEID(eventInfo.getBID());
            }
            // The mail link is looked up by local ID only.
            eventDetail.refMail = selectEventRefMailInfoForEID(mEventId);
            resInfo.setObject(eventDetail);
            callback.callback(resInfo);
        }
    }

    /**
     * Converts a server event to a local row and derives its local ID from the server ID through
     * CalendarDBDataUtil before the upsert; a null event is ignored.
     */
    private void insertOrUpdateEventInfo(CALEventInfo eventInfo) {
        if (eventInfo == null) {
            return;
        }
        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
        T_CAL_EventInfo calEventInfo = CalendarUtil.getCALEventInfoConversion2TCALEventInfo(eventInfo);
        calEventInfo.setID(CalendarDBDataUtil.getEventInfoLocalIdForBid(calEventInfo.getBID(), true));// 设置 ID
        eventInfoDBDao.insertOrUpdatData(calEventInfo);
    }

    /**
     * Converts each server reminder and derives its local ID from its server ID through the
     * reminder DAO before the upsert; a null or empty list is ignored.
     */
    private void insertOrUpdateRemindInfoList(List<CALRemindInfo> remindInfos) {
        if (remindInfos == null || remindInfos.isEmpty()) {
            return;
        }
        RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();
        CALRemindInfo calRemindInfo;
        T_CAL_RemindInfo eventRemindInfo;
        for (int i = 0; i < remindInfos.size(); i++) {
            calRemindInfo = remindInfos.get(i);
            eventRemindInfo = CalendarUtil.getCALRemindInfoConversion2TCALRemindInfo(calRemindInfo);
            eventRemindInfo.setID(CalendarDBDataUtil.getEventInfoLocalIdForBidFromRemind(eventRemindInfo.getBID(), true, remindInfoDBDao));// 设置 ID
            remindInfoDBDao.insertOrUpdatData(eventRemindInfo);
        }
    }

    /**
     * Converts each server mail link for this account. Reusing the ID of the row that already has
     * the same BID lets insertOrUpdatData target that row; a BID with no row gets a fresh GUID.
     */
    private void insertOrUpdateEventRefMailInfoList(List<CALEventRefMailInfo> simpleEventRefMailInfos) {
        if (simpleEventRefMailInfos == null || simpleEventRefMailInfos.isEmpty()) {
            return;
        }
        EventRefMailDBDao eventRefMailDBDao = EventRefMailDBDao.getInstance();
        CALEventRefMailInfo simpleEventRefMailInfo;
        T_CAL_EventRefMail calEventRefMail;
        T_CAL_EventRefMail localCalEventRefMail;
        for (int i = 0; i < simpleEventRefMailInfos.size(); i++) {
            simpleEventRefMailInfo = simpleEventRefMailInfos.get(i);
            calEventRefMail = CalendarUtil.getCALEventRefMailInfoConversion2TCALEventRefMail(simpleEventRefMailInfo, geteMailAccountInfo());
            localCalEventRefMail = eventRefMailDBDao.selectForBIDData(calEventRefMail.getBID());// 设置 ID
            if (localCalEventRefMail == null) {
                calEventRefMail.setID(ValueHelp.Get32GUID());
            } else {
                calEventRefMail.setID(localCalEventRefMail.getID());
            }
            eventRefMailDBDao.insertOrUpdatData(calEventRefMail);
        }
    }

    /**
     * Fetches one invitee's invite state for the server event. A successful, non-null update is
     * turned into an invite record and stored before the callback. The callback is always invoked,
     * including with a null or failed response.
     */
    @Override
    public void getEventRefInvite(final String bid, String inviteeName, final IGetEventRefInviteCallBack callback) {
        CalendarHttpUtil.getEventRefInvite(geteMailAccountInfo(), bid, inviteeName, new IGetEventRefInviteCallBack() {
            @Override
            public void callback(ResponseInfo info) {
                if (info != null && info.isSuccess()) {
                    InviteUpdateInfo inviteUpdateInfo = (InviteUpdateInfo) info.getObject();
                    if (inviteUpdateInfo != null) {
                        T_CAL_EventInviteRefInfo inviteRefInfo = CalendarUtil.inviteUpdateInfo2TCALEventInviteRefInfo(inviteUpdateInfo);
                        insertOrUpdateInviteUpdateInfo(inviteRefInfo);
                    }
                }
                callback.callback(info);
            }
        });
    }

    /**
     * Derives the invite record's local ID from its server ID through the invite DAO before the
     * upsert; a null record is ignored.
     */
    private void insertOrUpdateInviteUpdateInfo(T_CAL_EventInviteRefInfo refInfo) {
        if (refInfo == null) {
            return;
        }
        EventInviteDBDao eventInviteDBDao = EventInviteDBDao.getInstance();
        refInfo.setID(CalendarDBDataUtil.getEventInfoLocalIdForBidFromInvite(refInfo.getBID(), true, eventInviteDBDao));// 设置 ID
        eventInviteDBDao.insertOrUpdatData(refInfo);
    }

}
