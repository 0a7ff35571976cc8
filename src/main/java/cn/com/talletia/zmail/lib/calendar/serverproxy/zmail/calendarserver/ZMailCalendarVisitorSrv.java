/*
 * Sends calendar operations to the mail server for the account that owns a CalendarAccount's role,
 * and keeps only a little local state in step with the replies. Each network method passes the
 * server call the mail account info and the role account number kept in accreditAccount. The HTTP
 * reply comes back to a handler, which wraps the result in a ResponseInfo and hands it to the
 * caller's callback. On success, some handlers first update the month cache in
 * CalEventMonthProvider or the stored invite status. Several query methods that read local data
 * return empty or unchanged results here, so this class gets its event data from the server calls.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.calendarserver;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadEventSummaryListHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadNoInterruptListHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventRefMailInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteReplyInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.base.BaseCalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.AddEventDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.EditEventDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.ManagerNoInterruptDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventDetailCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetInviteInfoCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IHandleCalendarInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IManagerTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IQueryTakeupListCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpResponseHandler;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpUtil;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventSimpleListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.QueryTakeupListRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.DelTaskupResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventSimpleListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.QueryTakeupListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Marked deprecated; it still overrides the BaseCalendarSrv hooks, so callers that hold it through
 * the base type keep working.
 */
@Deprecated
public class ZMailCalendarVisitorSrv extends BaseCalendarSrv {

    /**
     * Starts empty and is overwritten in the constructor, so it holds the role's account number
     * for the whole life of the object.
     */
    private String accreditAccount = "";

    public ZMailCalendarVisitorSrv(CalendarAccount account) {
        super(account);
        // account and its role must be non-null here, or construction fails with a
        // NullPointerException.
        accreditAccount = account.getRole().getAccountNo();
    }

    @Override
    public String getaAccreditAccNo() {
        // Every server call in this class that needs an accredit account number gets it from here.
        return accreditAccount;
    }

    @Override
    public UserDaoFactory getDaoFactory() {
        // Returns the base class's user DAO factory unchanged.
        return getUserDaoFactory();
    }

    @Override
    public void getEventInviteInfo(final String eventId, final IGetInviteInfoCallBack callBack) {
        // The inner callback persists invite data before it forwards the same result to the
        // caller.
        CalendarHttpUtil.getEventInviteInfo(geteMailAccountInfo(), eventId, getaAccreditAccNo(), new IGetInviteInfoCallBack() {
            @Override
            public void callback(ResponseInfo<List<InviteInfo>> result) {
                LogTools.jsonD(TAG, "获取单个事件返回数据===", result);
                LogTools.jsonD(TAG, "获取单个事件返回数据===", result.getObject());

                // The invite status is stored only when the call succeeded and returned a
                // non-empty list; an empty list leaves the stored status as it was.
                if (result.isSuccess() && result.getObject() != null) {
                    List<InviteInfo> data = result.getObject();
                    if (data != null && data.size() > 0) {
                        // The whole invite list is saved as one JSON string keyed by the event id.
                        insertOrUpdateEventRefInviteStatus(eventId, JsonUtil.toJson(data));
                    }
                }
                // Called whatever the outcome, with no null check, so callBack must be non-null;
                // result itself is also dereferenced above without a check.
                callBack.callback(result);
            }
        });
    }

    @Override
    public void updateLocalDeleteEventDataByServerData(final List<String> eventIds) {
        // The base class updates its own data first, then the month cache for the role account
        // drops the same ids, so the month view does not keep showing deleted events.
        super.updateLocalDeleteEventDataByServerData(eventIds);
        CalEventMonthProvider.cacheEventRemoveByEventId(getRoleAccountNo(),eventIds);
    }

    @Override
    public void deleteEvent(final List<String> eventIds, ICalendarOperateCallBack callBack) {
        // Deletion is done only on the server; the local copies are removed by
        // updateLocalDeleteEventDataByServerData.
        CalendarHttpUtil.deleteEvent(geteMailAccountInfo(), eventIds, getaAccreditAccNo(), callBack);
    }

    @Override
    public void deleteEvent(T_CAL_EventInfo eventInfo, ICalendarOperateCallBack callBack){
        LogTools.i(TAG,"deleteEven:%s ",eventInfo.getID());
        // getDeleteEventIds from the base class turns one event into the list of ids to delete,
        // and the list overload sends them.
        deleteEvent(getDeleteEventIds(eventInfo),callBack);

    }

    @Override
    public void handleInvite(final InviteReplyInfo inviteReplyInfo, final IHandleCalendarInviteCallBack callBack) {
        CalendarHttpUtil.handleCalendarInvite(geteMailAccountInfo(), inviteReplyInfo, getaAccreditAccNo(), new IHandleCalendarInviteCallBack() {
            @Override
            public void callback(ResponseInfo result) {
                // A null or failed result skips the cache update but is still passed on.
                if (result != null && result.isSuccess()) {
                    String eventId = inviteReplyInfo.getEID();
                    String v = inviteReplyInfo.getV();
                    // The reply value picks the read state: V_REFUSE gives "2", V_RECEIVE gives
                    // "1", and any other value keeps "0".
                    String readstate = "0";
                    // The read time is taken from getM() only when the reply value is exactly "0";
                    // for every other value it is the empty string. So a V_RECEIVE reply records
                    // "1" with time "" unless V_RECEIVE itself equals "0".
                    String readtime = "0".equals(v) ? inviteReplyInfo.getM() : "";
                    if (InviteReplyInfo.V_REFUSE.equals(v)) {
                        readstate = "2";
                    } else if (InviteReplyInfo.V_RECEIVE.equals(v)) {
                        readstate = "1";
                    }

                    // The cache is updated before the caller is told, so a UI that refreshes in
                    // the callback already sees the new state.
                    CalEventMonthProvider.setReadCacheByEventId(getRoleAccountNo(),eventId, readstate, readtime);
                    if (callBack != null) {
                        callBack.callback(result);
                    }
                } else {
                    if (callBack != null) {
                        callBack.callback(result);
                    }
                }
            }
        });

    }

    /**
     * 添加，编辑场景 同步本地缓存数据 前提是 添加，编辑场景 成功 服务端返回事件id
     *
     * @param addEdit
     */
    @Override
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo addEdit, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {
        // A null server reply means there is nothing to sync, so the local data is left alone.
        if (addEdit != null) {
            updateLocalAddOrEditEventData(addEdit, eventInfo, remindInfo);
        }
    }

    /**
     * 编辑全部事件 添加，编辑场景 同步本地缓存数据 前提是 添加，编辑场景 成功 服务端返回事件id
     *
     * @param addEditList
     */
    @Override
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> addEditList, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {
        if (addEditList != null && !addEditList.isEmpty()) {
            // Only the first reply in the list is applied. For a list of three replies, the second
            // and third are ignored.
            CALAddEventCallbackInfo add = addEditList.get(0);
            updateLocalAddOrEditEventData(add, eventInfo, remindInfo);
        }
    }

    /**
     * 获取T_CAL_EventInfo 列表简略信息
     *
     * @param page
     * @param callback
     */
    @Override
    public void getSimpleEventList(PageInput page, ICommonCallBack callback) {
        Context context = ContextProviderKt.context();
        // The request is built before the tracker call because the tracker records it and returns
        // the transaction id that links the later success or failure to it.
        GetEventSimpleListInfoRequest request = new GetEventSimpleListInfoRequest(context, page,
                getaAccreditAccNo(), geteMailAccountInfo());
        String transId = LoadEventSummaryListHttpTracker.getIns().request(visitType(), getaAccreditAccNo(), request);
        CalendarHttpUtil.getSimpleEventList(context,request, new CalendarHttpResponseHandler<GetEventSimpleListResponse>(){

            @Override
            public void onSuccessTransTo(GetEventSimpleListResponse response) {
                LoadEventSummaryListHttpTracker.getIns().success(transId, visitType(), getaAccreditAccNo(), response);
                ResponseInfo responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                // The caller receives response.getD() as the object with AppSrv.SUCCESS as the
                // code; getD() may be null, and the size log below treats null as 0.
                responseInfo.setObject(response.getD());
                callback.callback(responseInfo);
                Log.i("ResponseHandler","getSimpleEventList onSuccessTransTo： "+(response.getD() != null ? response.getD().size() : 0));
            }

            @Override
            public void onFailureTo(Throwable throwable, String errorCode, String failStr) {
                LoadEventSummaryListHttpTracker.getIns().failed(transId, visitType(), getaAccreditAccNo(), failStr, throwable);
                // A failure reaches the caller as an HTTP error carrying only the error code; the
                // message and throwable go to the tracker alone.
                callback.callback(ResponseInfo.httpError(errorCode));
            }
        });
    }

    @Override
    public List<T_CAL_EventInfo> getScreenEventInfo(EventSummaryFetchObject eventSummaryFetchObject) {
        // The list is immutable, so a caller that tries to add to it gets an
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public SparseArray<Integer[]> getAllEventTypeLabels() {
        // A new empty array is returned on each call, so callers may change it.
        return new SparseArray<>();
    }

    @Override
    public void addEvent(CALEventAllInfo eventInfoAll, ICalendarOperateCallBack callBack){
        // The already-built payload is sent with visitType() and the accredit account; no local
        // data is written here.
        CalendarHttpUtil.addEvent(geteMailAccountInfo(), eventInfoAll, visitType(), getaAccreditAccNo(), callBack);
    }

    @Override
    public void addEvent(final AddEventDO addEventDO, final ICalendarOperateCallBack callback) {
        // The DO's parts are packed by getAddEvent and sent the same way as the other overload.
        CALEventAllInfo eventInfoAll = getAddEvent(addEventDO.eventInfo,addEventDO.remindInfo,addEventDO.eventRefMail,addEventDO.tranId);
        CalendarHttpUtil.addEvent(geteMailAccountInfo(), eventInfoAll, visitType(), getaAccreditAccNo(), callback);

    }

    /**
     * Packs a local event into the network payload the add request uses.
     */
    public CALEventAllInfo getAddEvent(T_CAL_EventInfo event, T_CAL_RemindInfo remindInfo, T_CAL_EventRefMail eventRefMail, String tranId) {
        CALEventAllInfo eventAll = new CALEventAllInfo();
        CALEventInfo eventInfo = new CALEventInfo(event);
        eventAll.setEI(eventInfo);
        List<CALEventRefMailInfo> eventRefMails = new ArrayList<>();
        // With no linked mail, the mail list is still set, but as an empty list rather than null.
        if (eventRefMail != null) {
            CALEventRefMailInfo refMailInfo = new CALEventRefMailInfo(eventRefMail);
            eventRefMails.add(refMailInfo);
        }
        eventAll.setEM(eventRefMails);
        List<CALRemindInfo> remindInfos = new ArrayList<>();
        // The remind list always holds exactly one entry, even when remindInfo is null, unlike the
        // mail list.
        CALRemindInfo remindInfo1 = new CALRemindInfo(remindInfo);
        remindInfos.add(remindInfo1);
        eventAll.setRI(remindInfos);
        // The transaction id goes with the payload so the add request can be tied to the caller's
        // trace.
        eventAll.transId = tranId;
        return eventAll;
    }

    @Override
    public void editEvent(final EditEventDO editEventDO, final ICalendarOperateCallBack callback) {
        T_CAL_EventInfo eventInfo = editEventDO.eventInfo;
    }

    /**
     * 获取事件详情
     * @param eventId 事件ID
     * @param callBack 回调
     */
    @Override
    public void getEventDetail(final String eventId, final IGetEventDetailCallBack callBack) {
        // The role account number and the accredit account number are both sent. The reply is
        // passed through unchanged, and nothing is cached.
        CalendarHttpUtil.getEventDetail(geteMailAccountInfo(), getRoleAccountNo(), getaAccreditAccNo(), eventId, new IGetEventDetailCallBack() {
            @Override
            public void callback(ResponseInfo<EventDetail> result) {
                callBack.callback(result);
            }
        });
    }

    @Override
    public void queryTakeupList(List<T_ZM_ContactInfo> contactInfos, String StartTime, String EndTime, String oper, IQueryTakeupListCallBack callBack) {
        // Contacts are converted to the network contact type before they go into the request.
        List<ContactInfo> list = ContactOperationUtil.tZMContactInfosToContactInfos(contactInfos);
        QueryTakeupReqInfo queryTakeupReqInfo = new QueryTakeupReqInfo(list,StartTime,EndTime,oper);
        final Context context = ContextProviderKt.context();
        QueryTakeupListRequest request = new QueryTakeupListRequest(context, queryTakeupReqInfo, geteMailAccountInfo());
        // The transaction id is final because the anonymous handler below reads it.
        final String transId = LoadNoInterruptListHttpTracker.getIns().request(visitType(), getaAccreditAccNo(), request);
        CalendarHttpUtil.queryTakeupList(context, request,new CalendarHttpResponseHandler<QueryTakeupListResponse>(){
            @Override
            public void onSuccessTransTo(QueryTakeupListResponse response) {
                LoadNoInterruptListHttpTracker.getIns().success(transId, visitType(), getaAccreditAccNo(), response);
                ResponseInfo responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                // As in getSimpleEventList, the payload is response.getD(), passed on without a
                // null check or copy.
                responseInfo.setObject(response.getD());
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable throwable, String errorCode, String failStr) {
                LoadNoInterruptListHttpTracker.getIns().failed(transId, visitType(), getaAccreditAccNo(), failStr, throwable);
                callBack.callback(ResponseInfo.httpError(errorCode));
            }
        } );
    }

    @Override
    public void managerTakeup(ManagerNoInterruptDO managerNoInterruptDO, IManagerTakeupCallBack callBack){
        // Adds nothing to the base class behaviour.
        super.managerTakeup(managerNoInterruptDO, callBack);
    }

    @Override
    public void delTakeup(List<String> takeupIds, IDelTakeupCallBack callBack) {
        LogTools.i(TAG,"delTakeup: %s",takeupIds);
        CalendarHttpUtil.delTakeup(geteMailAccountInfo(), takeupIds, getaAccreditAccNo(), new CalendarHttpResponseHandler<DelTaskupResponse>(){
            @Override
            public void onSuccessTransTo(DelTaskupResponse response) {
                // The base handler's success step runs before the caller is told.
                super.onSuccessTransTo( response);
                // The success result carries no object, only the success code.
                ResponseInfo responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable throwable, String errorCode, String failStr) {
                // Unlike the list queries, failures here are not recorded with a tracker.
                callBack.callback(ResponseInfo.httpError(errorCode));
            }
        });
    }

    @Override
    public List<T_CAL_EventInfo> getEventListDataHaveRemindState(List<T_CAL_EventInfo> modelList) {
        // The same list instance is returned with no remind state added.
        return modelList;
    }

    @Override
    public void insertAndUpdateTCALTakeups(List<T_CAL_Takeup> param){
    }

    @Override
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo addEdit) {
    }

}
