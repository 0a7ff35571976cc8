/*
 * Calendar service base for one email account. It implements the calendar service interface with
 * default methods that do nothing, return null or return an empty list, and adds shared code for
 * server requests and for the in-memory month event cache. Each request method builds a request
 * from the application context and the account info, sends it, and passes the caller's callback a
 * ResponseInfo: SUCCESS carrying the response's D data, or an httpError built from the status
 * code. Some requests are also logged by tracker singletons, where request() returns a transaction
 * id that the matching success or failure call reports back. The role account number from
 * getRoleAccountNo() is the key for two stores: the user config that calendarUserConfigQuery saves
 * and getValidCalendarCacheDateTime reads, and the month event cache that the add and edit helpers
 * update and getEventsByFetchObj filters.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarDBDataUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadEventSummaryListHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadNoInterruptListHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadPermissionPersonHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthContactInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CalModRecInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CalUserConfigHolder;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteReplyInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifQueryInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifyManageInfo;
import cn.com.talletia.zmail.lib.calendar.module.Execute;
import cn.com.talletia.zmail.lib.calendar.module.calconfig.CalUserConfigProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthCache;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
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
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmdr.GetEventModifyRecordRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmdr.GetEventModifyRecordResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo.CalendarMemoAddRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo.CalendarMemoAddResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo.CalendarMemoDelRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo.CalendarMemoDelResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo.CalendarMemoQueryRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo.CalendarMemoQueryResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventnotify.CalendarNotifyManageRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventnotify.CalendarNotifyManageResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventnotify.CalendarNotifyQueryRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventnotify.CalendarNotifyQueryResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc.CalUserConfigQuery;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc.CalendarUserConfigRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc.CalendarUserConfigResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.CalendarAuthMemberQueryRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventSimpleListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.QueryTakeupListRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthAddResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthDelResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthMemberQueryResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventSimpleListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.QueryTakeupListResponse;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Description: 日历协议处理基类
 *
 */
public abstract class BaseCalendarSrv extends BaseEMailAccountSrv implements ICalendarSrv {
    /**
     * Set at construction from the runtime class, so log lines carry the concrete subclass's
     * simple name rather than this base class's name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Starts as an empty string. It is read through getaAccreditAccNo() and sent with the config,
     * notify, modify-record and memo requests, and it is also passed to the no-interrupt tracker
     * calls.
     */
    protected String accreditAccount = "";

    /**
     * Stores the account through the parent service. Every request below reads it back with
     * geteMailAccountInfo().
     */
    public BaseCalendarSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    public String getaAccreditAccNo() {
        return accreditAccount;
    }

    /**
     * Worked out again on every call from the current account info. It is the key for
     * CalUserConfigProvider and CalEventMonthProvider, so a config saved under one value is only
     * found again if this returns the same value.
     */
    public String getRoleAccountNo(){
        return CalUtils.getRoleAccountNo(geteMailAccountInfo());
    }

    /**
     * 访问方式
     */
    String visitType = "";

    /**
     * This value is passed as the first argument to every tracker request, success and failure
     * call, so it should be set before a tracked request starts.
     */
    public String visitType() {
        return visitType;
    }

    /**
     * Setter overload of visitType(). It does not return this, so calls cannot be chained.
     */
    public void visitType(String visitType) {
        this.visitType = visitType;
    }


    /**
     * Works out the earliest date-time still kept in the local cache from the saved user config. A
     * limit of -1 means no limit and falls back to the default start time; otherwise the server
     * time is shifted back by the day count.
     */
    @Override
    public String getValidCalendarCacheDateTime() {
        CalUserConfigHolder holder = CalUserConfigProvider.of(geteMailAccountInfo(), getRoleAccountNo());
        // Uses the config's limit only when a holder exists and its limit switch is on, passing 30
        // as the argument to getSaveDayNumLimit. With no holder, or with the switch off, the limit
        // is 30 days.
        int dayNum = holder != null && holder.isSaveDayNumLimitOpen()
                ? holder.getSaveDayNumLimit(30)
                : 30;
        String result;
        // -1 is checked before the shift because negating it would give +1, so the shift would run
        // forward instead of giving an unlimited window.
        if (dayNum == -1) { //不限制天数时使用默认起始时间
            result = DateFormatUtil.format(DateFormatUtil.getLongTime(DataConst.START_TIME_DEFAULT));
        } else {
            // The day count is negated before it is passed on. For example, the 30-day default
            // becomes -30, measured from the current server time.
            result = DateFormatUtil.getDateTimeBeforeDateNum(TimeZoneUtil.getCurrentServerTime(), -dayNum);
        }
        // The log prints the negated count, so a 30-day limit shows as -30.
        LogTools.i(TAG, "getLocalValidEarliestDateTime(%s): %d, %s"
                , getaAccreditAccNo(),-dayNum, result);
        return result;
    }



    /**
     * 获取日历删除的事件id
     *
     * @param delEvent 删除的事件信息
     */
    @Override
    public List<String> getDeleteEventIds(T_CAL_EventInfo delEvent) {
        // Always returns a new, mutable list. A null event gives an empty list, and any other
        // event gives a one-element list holding its BID.
        List<String> deleteEventIds = new ArrayList<>();
        if (null != delEvent) {
            deleteEventIds.add(delEvent.getBID());
        }
        return deleteEventIds;
    }

    /**
     * After the server confirms an add or edit, this copies the server ids onto the local event
     * and swaps the event's entry in the month cache. If any of the three arguments is null, it
     * returns and changes nothing.
     */
    protected final void updateLocalAddOrEditEventData(CALAddEventCallbackInfo serverEvent, T_CAL_EventInfo newLocalEvent, T_CAL_RemindInfo newRemindInfo) {
      if(serverEvent == null || newLocalEvent == null || newRemindInfo == null){
          return;
      }
      //            使用服务端返回的BID、ID、SYNNO更新本地事件
        newLocalEvent.setBID(serverEvent.getBID());
        // The server's ID is also the key used below to drop the old cache entry, so it must be
        // set before the new summary is built from this event.
        newLocalEvent.setID(serverEvent.getID());
        newLocalEvent.setSYNNO(serverEvent.getSYNNO());

        // If the role account number is empty, the cache is skipped, but the log line below still
        // runs.
        String accountNo = getRoleAccountNo();
        if(!TextUtils.isEmpty(accountNo)){
            // The old entry is removed before the new summary is put. Putting first would leave
            // both the stale and the updated copy of the event in the month cache.
            CalEventMonthProvider.cacheEventRemoveByEventId(accountNo, Collections.singletonList(serverEvent.getID()) );

            // The cached summary is rebuilt from the updated event together with its reminder, so
            // it carries the server BID and SYNNO set above.
            CalEventMonthProvider.cachePut(accountNo, SimpleEventInfo.fromDataModel(newLocalEvent,newRemindInfo));
        }
        LogTools.w(TAG, "updateLocalAddOrEditEventData: %s , %s ==%s", accountNo
                , newLocalEvent.getTitle(),newLocalEvent.getBID());
    }

    /**
     * Takes the add-callback data from the server and passes it to the string overload. Here the
     * callback's ID is used as the local key and its BID as the server id.
     */
    protected void updateEventAddCallbackCache(CALAddEventCallbackInfo serverEvent) {
        if (serverEvent == null) {
            return;
        }
        EventInfoDBDao db = EventInfoDBDao.getInstance();
        String localBID = serverEvent.getID();
        String serverBID = serverEvent.getBID();
        String serverSyncNo = serverEvent.getSYNNO();
        // When the server sends no SYNNO, the value is read from the local event table by matching
        // BID. If that lookup also comes back empty, the overload returns without touching the
        // cache.
        if (TextUtils.isEmpty(serverSyncNo)) {
            serverSyncNo = CalendarDBDataUtil.selectKeyByCondition("BID", serverBID, "SYNNO", db);
        }
        updateEventAddCallbackCache(localBID, serverBID, serverSyncNo);
    }

    /**
     * Finds the cached event whose unique value equals localBID and rewrites its server id and
     * sync number. If any of the three strings is null or empty, it returns before the cache is
     * touched.
     */
    protected void updateEventAddCallbackCache(String localBID, final String serverBID, final String serverSyncNo) {
        if(TextUtils.isEmpty(localBID) || TextUtils.isEmpty(serverBID) ||TextUtils.isEmpty(serverSyncNo)  ){
            return ;
        }

        CalEventMonthProvider.executeCache(getRoleAccountNo(), new Execute.ExecuteByFind<IEvent>() {
            @Override
            public boolean find(IEvent target) {
                // localBID is the receiver of equals, so a cached event whose unique value is null
                // does not match and throws nothing.
                return localBID.equals(target.getUniqueValue());
            }

            @Override
            public void exec(IEvent info) {
                LogTools.i(TAG, "updateLocalEvent exec: %s, %s , %s"
                        , localBID,info.getUniqueValue() ,info.getTitle());
                // Only SimpleEventInfo entries are changed. Other IEvent types are matched and
                // logged but keep their old BID and SYNNO.
                if (info instanceof SimpleEventInfo) {
                    SimpleEventInfo simpleEventInfo = (SimpleEventInfo) info;
                    LogTools.i(TAG, "updateLocalEvent: ", simpleEventInfo.getBID(), simpleEventInfo.getTI(), serverBID, serverSyncNo);
                    simpleEventInfo.setBID(serverBID);
                    simpleEventInfo.setSYNNO(serverSyncNo);
                    // EF is set to "Y" along with the new BID and SYNNO, so the cached summary
                    // takes the server-confirmed values in one step.
                    simpleEventInfo.setEF("Y");
                }
            }
        });
    }


    /**
     * Default implementation: the server list is ignored and nothing is updated.
     */
    @Override
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> list) {

    }

    @Override
    public void updateLocalAddEventTypeDataByServerData(List<CALEventTypeInfo> list) {

    }

    @Override
    public void updateLocalDeleteEventDataByServerData(List<String> deleteEvent) {

    }

    @Override
    public void insertOrUpdateEventRefInviteStatus(String mailId, String status) {

    }

    @Override
    public void queryTakeupListToCache(String accountNo, List<T_CAL_Takeup> syncTakeups) {

    }

    @Override
    public void queryTakeupListFromCache(String startDate, String endDate, IQueryTakeupListCallBack callBack) {

    }

    @Override
    public void changeDeleteEventState(T_CAL_EventInfo deleteEvent) {

    }

    /**
     * Returns the shared immutable empty list, so a caller that tries to add to the result gets
     * UnsupportedOperationException.
     */
    @Override
    public List<IEvent> queryTodayEvents() {
        return Collections.emptyList();
    }


    @Override
    public void getAuthSimpleEventList(String receiver, ICommonCallBack callback) {
        // Asks the server for a list of simple events for the receiver and passes the response's D
        // data to the callback. The tracker transaction id links the request to whichever result
        // arrives.
        PageInput pageInput = new PageInput();
        //获取最近的一条事件
        pageInput.setPSIZE("1");
        // The size and number are strings. Size "1" on page "1" asks for a single event only.
        pageInput.setPNO("1");
        Context context = ContextProviderKt.context();
        GetEventSimpleListInfoRequest request = new GetEventSimpleListInfoRequest(context,pageInput, receiver,geteMailAccountInfo());
        // The transaction id is captured here and used in both handler methods below. Both success
        // and failure report the same receiver along with the current visitType().
        String transId = LoadEventSummaryListHttpTracker.getIns().request(visitType(),receiver,request);
        CalendarHttpUtil.getSimpleEventList(context, request, new CalendarHttpResponseHandler<GetEventSimpleListResponse>() {
            @Override
            public void onSuccessTransTo(GetEventSimpleListResponse response) {
                LoadEventSummaryListHttpTracker.getIns().success(transId,visitType(),receiver,response);
                // The raw ResponseInfo type lets D be stored without a type check, so callers must
                // know the element type of the response.
                ResponseInfo responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                responseInfo.setObject(response.getD());
                callback.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable error, String statusCode, String s) {
                LoadEventSummaryListHttpTracker.getIns().failed(transId,visitType(),receiver,s,error);
                // Only the status code goes to the caller. The error message and the Throwable are
                // recorded by the tracker alone.
                callback.callback(ResponseInfo.httpError(statusCode));
            }
        });
    }

    /**
     * 查询日历用户配置
     */
    @Override
    public void calendarUserConfigQuery(CalUserConfigQuery query,ICommonCallBack callBack) {
        // Fetches the calendar user config for the accredited account and stores the result before
        // any callback.
        final Context context = ContextProviderKt.context();
        new CalendarUserConfigRequest(context, query
                ,getaAccreditAccNo(),geteMailAccountInfo())
                .execute(context,new CalendarHttpResponseHandler<CalendarUserConfigResponse>() {
                    @Override
                    public void onSuccessTransTo(CalendarUserConfigResponse response) {
                        // The config is cached under the role account number even when callBack is
                        // null. getValidCalendarCacheDateTime later reads it from this store with
                        // the same key.
                        CalUserConfigProvider.put(getRoleAccountNo(),response.getD());
                        // A null callback is allowed on both paths. On failure, the error is still
                        // logged.
                        if(callBack == null){return;}
                        ResponseInfo<List<CalUserConfigHolder>> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                        pckResult.setObject(response.getD());
                        callBack.callback(pckResult);
                    }

                    @Override
                    public void onFailureTo(Throwable error, String statusCode, String s) {
                        LogTools.w("ResponseHandler", "onFailure: %s, %s", s, Log.getStackTraceString(error));
                        if(callBack == null){return;}
                        callBack.callback(ResponseInfo.httpError(statusCode));
                    }
                });
    }

    @Override
    public void calendarAuthAdd(List<AuthContactInfo> addAuthContactList, String userName, ICommonCallBack callBack) {
        // Sends new authorisations for the listed contacts and reports one of three outcomes:
        // success, failure reported by the server, or transport failure.
        CalendarHttpUtil.calendarAuthAdd(geteMailAccountInfo(), userName, addAuthContactList, new CalendarHttpResponseHandler<CalendarAuthAddResponse>() {
            @Override
            public void onSuccessTransTo(CalendarAuthAddResponse response) {
                LogTools.d("AddAuth", "onSuccessTrans: " + response);
                ResponseInfo<List<T_Auth_MemberInfo>> responseInfo = new ResponseInfo<>(AppSrv.SUCCESS);
                // false is passed as the conversion flag here, while calendarAuthMembersQuery
                // passes its isAuthToMe value.
                List<T_Auth_MemberInfo> operateRet = ZMailCalendarUtil.authMemberInfos2TAuthMemberInfos(response.getD(),false);
                responseInfo.setObject(operateRet);
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTransTo(CalendarAuthAddResponse response) {
                LogTools.jsonW("ResponseHandler", "onFailureTransTo: ", response);
                // A failure reported by the server gives a FAILURE result that carries the
                // server's code C and message M. This differs from transport failures, which carry
                // only the HTTP status code.
                ResponseInfo<List<T_Auth_MemberInfo>> responseInfo = new ResponseInfo<List<T_Auth_MemberInfo>>(AppSrv.FAILURE, response.getC(), response.getM());
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable error, String statusCode, String errMsg) {
                LogTools.w("ResponseHandler", "onFailure: %s, %s", errMsg, Log.getStackTraceString(error));
                // Here the callback is not null-checked, unlike in calendarUserConfigQuery and
                // calendarNotifyManage.
                callBack.callback(ResponseInfo.httpError(statusCode));
            }
        });
    }

    @Override
    public void calendarAuthDel(List<String> delAuthIds, List<T_Auth_MemberInfo> delAuthContactList, String userName, ICommonCallBack callBack) {
        // Only delAuthIds are sent to the server. delAuthContactList is used only to build the
        // result.
        CalendarHttpUtil.calendarAuthDel(geteMailAccountInfo(),userName, delAuthIds, new CalendarHttpResponseHandler<CalendarAuthDelResponse>() {
            @Override
            public void onSuccessTransTo(CalendarAuthDelResponse response) {
                ResponseInfo<List<T_Auth_MemberInfo>> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                // The success result is the caller's own contact list, returned unchanged, and not
                // data from the response.
                pckResult.setObject(delAuthContactList);
                callBack.callback(pckResult);
            }

            @Override
            public void onFailureTo(Throwable error, String statusCode, String errMsg) {
                LogTools.w("ResponseHandler", "onFailure: %s, %s", errMsg, Log.getStackTraceString(error));
                callBack.callback(ResponseInfo.httpError(statusCode));
            }
        });
    }

    @Override
    public void calendarNotifyManage(List<CalNotifyManageInfo> list,ICommonCallBack callBack) {
        final Context context = ContextProviderKt.context();
        // Sends the notify settings. On success the result carries no object, so callers get only
        // the SUCCESS state.
        new CalendarNotifyManageRequest(context, list, getaAccreditAccNo(), geteMailAccountInfo())
                .execute(context, new CalendarHttpResponseHandler<CalendarNotifyManageResponse>() {
                    @Override
                    public void onSuccessTransTo(CalendarNotifyManageResponse response) {
                        ResponseInfo<List<CalNotifyManageInfo>> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                        if(callBack != null){ callBack.callback(pckResult); }
                    }

                    @Override
                    public void onFailureTo(Throwable error, String statusCode, String s) {
                        LogTools.w("ResponseHandler", "onFailure: %s, %s", s, Log.getStackTraceString(error));
                        // The parent's onFailure(error, s) runs before the caller's callback, so
                        // its handling comes first.
                        super.onFailure(error, s);
                        if(callBack != null){
                            callBack.callback(ResponseInfo.httpError(statusCode));
                        }
                    }
                });
    }

    @Override
    public void calendarNotifyQuery(String accountNo,ICommonCallBack callBack) {
        final Context context = ContextProviderKt.context();
        // Queries the notify settings for accountNo and also sends the accredited account. The
        // response's D list is passed on as it arrives, and may be null.
        new CalendarNotifyQueryRequest(context, accountNo,getaAccreditAccNo(),geteMailAccountInfo())
                .execute(context,new CalendarHttpResponseHandler<CalendarNotifyQueryResponse>() {
                    @Override
                    public void onSuccessTransTo(CalendarNotifyQueryResponse response) {
                        ResponseInfo<List<CalNotifQueryInfo>> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                        pckResult.setObject(response.getD());
                        callBack.callback(pckResult);
                    }

                    @Override
                    public void onFailureTo(Throwable error, String statusCode, String s) {
                        LogTools.w("ResponseHandler", "onFailure: %s, %s", s, Log.getStackTraceString(error));
                        callBack.callback(ResponseInfo.httpError(statusCode));
                    }
                });
    }

    //获取授权成员列表(授权给他人/他人授权给我)
    @Override
    public void calendarAuthMembersQuery(AuthMemberFetchObject fetchObject, ICommonCallBack callBack) {
        final boolean isAuthToMe = fetchObject.isAuthToMe;
        String mainId = fetchObject.authAccountNo;
        final Context context = ContextProviderKt.context();
        CalendarAuthMemberQueryRequest request = new CalendarAuthMemberQueryRequest(context, fetchObject,geteMailAccountInfo());
        // Only queries where isAuthToMe is true are tracked. Otherwise transId is null, and the
        // isEmpty checks below skip both tracker calls.
        final String transId = isAuthToMe ? LoadPermissionPersonHttpTracker.getIns().request(visitType(),mainId,request) : null;
        CalendarHttpUtil.calendarAuthMembersQuery(context, request, new CalendarHttpResponseHandler<CalendarAuthMemberQueryResponse>() {
            @Override
            public void onSuccessTransTo(CalendarAuthMemberQueryResponse response) {
                if(!TextUtils.isEmpty(transId)){
                    LoadPermissionPersonHttpTracker.getIns().success(transId,visitType(),mainId,response);
                }
                ResponseInfo<List<T_Auth_MemberInfo>> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                // The same isAuthToMe flag read at the start goes to the converter, so the result
                // matches the direction that was asked for.
                List<T_Auth_MemberInfo> operateRet = ZMailCalendarUtil.authMemberInfos2TAuthMemberInfos(response.getD(),isAuthToMe);
                pckResult.setObject(operateRet);
                callBack.callback(pckResult);
            }

            @Override
            public void onFailureTo(Throwable error, String statusCode, String errMsg) {
                // The parent's onFailure runs first, then the tracker failure call if there is a
                // transaction id, then the caller's callback.
                super.onFailure(error, errMsg);
                if(!TextUtils.isEmpty(transId)){
                    LoadPermissionPersonHttpTracker.getIns().failed(
                            transId,visitType(),mainId,errMsg,error);
                }
                callBack.callback(ResponseInfo.httpError(statusCode));
            }
        });
    }


    @Override
    public void calendarModifyRecord(String eventId, ICommonCallBack callBack) {
        final Context context = ContextProviderKt.context();
        // Loads the modify records for one event and returns them in a SUCCESS result.
        new GetEventModifyRecordRequest(context, getaAccreditAccNo(), eventId, geteMailAccountInfo())
                .execute(ContextProviderKt.context(), new CalendarHttpResponseHandler<GetEventModifyRecordResponse>() {
                    @Override
                    public void onSuccessTransTo(GetEventModifyRecordResponse response) {
                        ResponseInfo<List<CalModRecInfo>> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                        List<CalModRecInfo> datas = response.getD();
                        // A null D becomes an immutable empty list, so callers always get a
                        // non-null list on success.
                        if(datas == null){ datas = Collections.emptyList();}
                        pckResult.setObject(datas);
                        callBack.callback(pckResult);
                    }

                    @Override
                    public void onFailureTo(Throwable error, String statusCode, String s) {
                        LogTools.w("ResponseHandler", "onFailure: %s, %s", s, Log.getStackTraceString(error));
                        callBack.callback(ResponseInfo.httpError(statusCode));
                    }
                });
    }



    //====================================备忘录==================================================================================
    @Override
    public void memoAdd(List<CalMemoInfo> memoInfoList, ICommonCallBack callBack) {
        final Context context = ContextProviderKt.context();
        // Adds memos through the accredited account. On success the callback gets a Boolean and no
        // memo data.
        new CalendarMemoAddRequest(context,memoInfoList, getaAccreditAccNo(),geteMailAccountInfo())
                .execute(ContextProviderKt.context(),new CalendarHttpResponseHandler<CalendarMemoAddResponse>() {
                    @Override
                    public void onSuccessTransTo(CalendarMemoAddResponse response) {
                        ResponseInfo<Boolean> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                        // The Boolean payload is read from isSuccess() of the result built just
                        // above with AppSrv.SUCCESS. It is not read from the response.
                        pckResult.setObject(pckResult.isSuccess());
                        callBack.callback(pckResult);
                    }

                    @Override
                    public void onFailureTo(Throwable error, String statusCode, String s) {
                        LogTools.w("ResponseHandler", "onFailure: %s, %s", s, Log.getStackTraceString(error));
                        callBack.callback(ResponseInfo.httpError(statusCode));
                    }
                });
    }

    @Override
    public void memoDel(List<String> bids, ICommonCallBack callBack) {
        final Context context = ContextProviderKt.context();
        // Deletes memos by BID through the accredited account. Its result is built the same way as
        // in memoAdd.
        new CalendarMemoDelRequest(context,bids, getaAccreditAccNo(),geteMailAccountInfo())
                .execute(ContextProviderKt.context(),new CalendarHttpResponseHandler<CalendarMemoDelResponse>() {
                    @Override
                    public void onSuccessTransTo(CalendarMemoDelResponse response) {
                        ResponseInfo<Boolean> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                        pckResult.setObject(pckResult.isSuccess());
                        callBack.callback(pckResult);
                    }

                    @Override
                    public void onFailureTo(Throwable error, String statusCode, String s) {
                        LogTools.w("ResponseHandler", "onFailure: %s, %s", s, Log.getStackTraceString(error));
                        callBack.callback(ResponseInfo.httpError(statusCode));
                    }
                });
    }

    @Override
    public void memoQuery(String startDate, String endDate, int type, ICommonCallBack callBack) {
        final Context context = ContextProviderKt.context();
        // Queries memos between startDate and endDate for the given type. A null D becomes an
        // immutable empty list.
        new CalendarMemoQueryRequest(context, startDate,endDate,type, getaAccreditAccNo(),geteMailAccountInfo())
                .execute(ContextProviderKt.context(),new CalendarHttpResponseHandler<CalendarMemoQueryResponse>() {
                    @Override
                    public void onSuccessTransTo(CalendarMemoQueryResponse response) {
                        ResponseInfo<List<CalMemoInfo>> pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                        List<CalMemoInfo> datas = response.getD();
                        if(datas == null){ datas = Collections.emptyList();}
                        pckResult.setObject(datas);
                        callBack.callback(pckResult);
                    }

                    @Override
                    public void onFailureTo(Throwable error, String statusCode, String s) {
                        LogTools.w("ResponseHandler", "onFailure: %s, %s", s, Log.getStackTraceString(error));
                        callBack.callback(ResponseInfo.httpError(statusCode));
                    }
                });
    }


    //====================================无打扰==================================================================================
    @Override
    public void queryAsyncTakeupList(QueryTakeupReqInfo reqInfo, ISyncCalendarCallBack callBack) {
        // Requests the no-interrupt list for the accredited account. The result is reported
        // through syncCalendarFinish, not through a common callback.
        LogTools.d(getClass().getSimpleName(),"---queryAsyncTakeupList--start--");

        Context context = ContextProviderKt.context();
        QueryTakeupListRequest request = new QueryTakeupListRequest(context, reqInfo,geteMailAccountInfo());
        // The transaction id is made before sending and then passed into the handler factory, so
        // the handler reports against the same transaction.
        final String transId = LoadNoInterruptListHttpTracker.getIns().request(visitType(),getaAccreditAccNo(),request);
        CalendarHttpUtil.queryTakeupList(context, request
                , getAsyncTackupResponseHandler(transId,callBack));
    }



    /**
     * Builds the handler for queryAsyncTakeupList. syncCalendarFinish gets true with the D data on
     * success, or false with an httpError on failure. Both paths report to the tracker under
     * transId.
     */
    @NonNull
    private CalendarHttpResponseHandler<QueryTakeupListResponse> getAsyncTackupResponseHandler(final String transId,ISyncCalendarCallBack callBack){
        return new CalendarHttpResponseHandler<QueryTakeupListResponse>() {
                    @Override
                    public void onSuccessTransTo(QueryTakeupListResponse response) {
                        LoadNoInterruptListHttpTracker.getIns().success(transId,visitType(), getaAccreditAccNo(),response);
                        LogTools.d("ResponseHandler",("---queryAsyncTakeupList--success--end--"));
                        ResponseInfo pckResult = new ResponseInfo<>(AppSrv.SUCCESS);
                        pckResult.setObject(response.getD());
                        callBack.syncCalendarFinish(pckResult,true);
                    }

                    @Override
                    public void onFailureTo(Throwable error, String statusCode, String s) {
                        LoadNoInterruptListHttpTracker.getIns().failed(transId,visitType(), accreditAccount,s,error);
                        LogTools.d("ResponseHandler",("---queryAsyncTakeupList--onFailure--"));
                        // The failure path passes accreditAccount directly to the tracker, while
                        // the success path goes through getaAccreditAccNo(). Both read the same
                        // field.
                        callBack.syncCalendarFinish(ResponseInfo.httpError(statusCode),false);
                    }
                };
    }




    /**
     * Both bounds are inclusive, because it tests "start not after item" and "item not after end".
     * For example, an item time equal to the start time is kept. The item string is converted with
     * getServerCalendar, so the bounds must already be server-side Calendars.
     */
    public boolean isInTimeArea(Calendar filterStartTimeCalendar, Calendar filterEndTimeCalendar, String app2ServerTime) {
        Calendar itemTimeCalendar = TimeZoneUtil.getServerCalendar(app2ServerTime);
        return !filterStartTimeCalendar.after(itemTimeCalendar) && !itemTimeCalendar.after(filterEndTimeCalendar);
    }


    /**
     * Default implementation: ignores the fetch object and returns the shared immutable empty
     * list.
     */
    @Override
    public List<IEvent> getEventsByFilterFromCache(EventSummaryFetchObject summaryFetchObject) {
        return Collections.emptyList();
    }

    /**
     * Reads the month cache for the fetch object's account key, then filters by the time window
     * and the event filter code.
     */
    @Override
    public List<IEvent> getEventsByFetchObj(EventSummaryFetchObject fetchObject) {
        Collection<IEvent> events = CalEventMonthCache.getReadOnlyCache(fetchObject.accountKey);
        // The read-only cache is copied into a new ArrayList before filtering, so the filter works
        // on its own list and does not walk the cache itself.
        List<IEvent> eventInfos = new ArrayList<>(events);
        return filterEventWith(fetchObject, eventInfos);
    }

    /**
     * Turns the fetch object's start and end strings into server-side Calendars with
     * getApp2ServerCalendar, then passes them on with the filter code and account key.
     */
    @NonNull
    protected List<IEvent> filterEventWith(EventSummaryFetchObject fetchObject, List<IEvent> eventInfos) {

        Calendar filterStartTimeCalendar = TimeZoneUtil.getApp2ServerCalendar(fetchObject.startDateTime);
        Calendar filterEndTimeCalendar = TimeZoneUtil.getApp2ServerCalendar(fetchObject.endDateTime);

        LogTools.d(getClass().getSimpleName(),"MonthSync-getEventsByFetchObj: %s -- %s ,events: %d"
                ,fetchObject.startDateTime, fetchObject.endDateTime,eventInfos.size());


        return filterWith(eventInfos, filterStartTimeCalendar, filterEndTimeCalendar, fetchObject.eventFilterCode, fetchObject.accountKey);
    }

    /**
     * Builds a new list of events that fall in the window and pass the filter code. Null items,
     * and items with an empty order time, are always dropped.
     */
    protected List<IEvent> filterWith(List<IEvent> eventInfos, Calendar filterStartTimeCalendar, Calendar filterEndTimeCalendar, int eventFilterCode, String accountKey) {
        List<IEvent> result = new ArrayList<>();

        // The current server time is read once, so every item in one pass is checked for
        // isEffective against the same moment.
        String nowTime = TimeZoneUtil.getCurrentServerTime();
        // If both flags are true, the isOnlyWaitHandle branch is taken first for SimpleEventInfo
        // items. For other event types, isOnlyWaitAccept alone decides.
        boolean isOnlyWaitHandle = EventSummaryFetchObject.isFilterHandled(eventFilterCode);
        boolean isOnlyWaitAccept = EventSummaryFetchObject.isFilterUnhandle(eventFilterCode);
        for (IEvent item : eventInfos) {
            // The empty check comes before isInTimeArea, so an empty time string is never parsed.
            // The window test is the inclusive check described in isInTimeArea.
            if (item == null || TextUtils.isEmpty(item.getOrderTimeValue()) || !isInTimeArea(filterStartTimeCalendar, filterEndTimeCalendar, item.getOrderTimeValue())) {
                continue;
            }
            if(item instanceof SimpleEventInfo) {
                SimpleEventInfo summaryInfo = (SimpleEventInfo) item;
                // In this mode a summary is dropped only when all four hold: it is a meeting, it
                // is effective at nowTime, it is waiting to be handled, and accountKey is not its
                // creator. For example, an effective pending meeting created by someone else is
                // hidden, while the same meeting created by accountKey is kept.
                if(isOnlyWaitHandle) {
                    if (summaryInfo.isMeeting() && summaryInfo.isEffective(nowTime) && summaryInfo.isWaitHandle() && !summaryInfo.isCreatorUser(accountKey)) { //不展示待处理的
                        continue;
                    }
                    result.add(item);
                }else if( isOnlyWaitAccept ) {
                    if (!summaryInfo.isMeeting()
                            || !summaryInfo.isEffective(nowTime)
                            || !summaryInfo.isSyncAyns(accountKey)
                            || !summaryInfo.isWaitHandle()){
                        continue; //不展示(过时、个人、异步、已处理)
                    }

                    result.add(item);
                }else{
                    // With neither flag set, every summary that is in the window is kept.
                    result.add(item);
                }
            }else{
                // Events that are not SimpleEventInfo cannot be checked for meeting state, so they
                // are dropped only in isOnlyWaitAccept mode and kept in every other case.
                if(!isOnlyWaitAccept) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Default returns null, not an empty array, so code using this default must null-check.
     */
    @Override
    public SparseArray<Integer[]> getAllEventTypeLabels() {
        return null;
    }

    @Override
    public void getSimpleEventList(PageInput pageInput, ICommonCallBack callBack) {

    }

    /**
     * Default returns null, so no DAO factory is available through this base implementation.
     */
    @Override
    public UserDaoFactory getDaoFactory() {
        return null;
    }

    @Override
    public void queryTakeupList(List<T_ZM_ContactInfo> accounts, String startDate, String endDate, String userName, IQueryTakeupListCallBack callBack) {

    }

    @Override
    public void queryAsyncTakeupList(List<T_ZM_ContactInfo> accounts, String startDate, String endDate, String userName, ISyncCalendarCallBack callBack) {

    }

    @Override
    public void insertAndUpdateTCALTakeups(List<T_CAL_Takeup> calTakeups) {

    }

    @Override
    public void managerTakeup(ManagerNoInterruptDO managerNoInterruptDO, IManagerTakeupCallBack callBack) {

    }

    @Override
    public void delTakeup(List<String> takeupIds, IDelTakeupCallBack callBack) {

    }

    @Override
    public void getNewEventList(ISyncCalendarCallBack callBack, int stateState, String userName) {

    }

    /**
     * The add and edit type-data defaults both return null, not an empty list.
     */
    @Override
    public List<CALEventTypeInfo> getEditEventTypeData() {
        return null;
    }

    @Override
    public List<CALEventTypeInfo> getAddEventTypeData() {
        return null;
    }

    @Override
    public List<T_CAL_EventInfo> getScreenEventInfo(EventSummaryFetchObject summaryFetchObject) {
        return null;
    }

    @Override
    public void handleInvite(InviteReplyInfo inviteReplyInfo, IHandleCalendarInviteCallBack callBack) {

    }

    @Override
    public void addEvent(CALEventAllInfo CALEventAllInfo, ICalendarOperateCallBack callBack) {

    }

    @Override
    public void addEvent(AddEventDO addEventDO, ICalendarOperateCallBack callBack) {

    }

    /**
     * Default returns null for any time range and type, so it differs from queryTodayEvents, which
     * returns an empty list.
     */
    @Override
    public List<IEvent> getEventByType(String startTime, String endTime, String eventType) {
        return null;
    }

    @Override
    public T_CAL_EventInviteRefInfo getInviteInfoByIEid(String eventId) {
        return null;
    }

    @Override
    public List<InviteInfo> getInviteInfoList(String type) {
        return null;
    }

    @Override
    public List<T_CAL_EventInfo> getEventInfoByInvite(List<T_CAL_EventInviteRefInfo> list) {
        return null;
    }

    @Override
    public void getEventInviteInfo(String accountNo, IGetInviteInfoCallBack callBack) {

    }

    @Override
    public void getEventRefInvite(String invitationNo, String type, IGetEventRefInviteCallBack callBack) {

    }

    @Override
    public void getEventDetail(String eventBusinessId, IGetEventDetailCallBack callBack) {

    }

    @Override
    public void deleteEvent(T_CAL_EventInfo delEvent, ICalendarOperateCallBack callBack) {

    }

    @Override
    public void deleteEvent(List<String> deleteEventIds, ICalendarOperateCallBack callBack) {

    }

    @Override
    public void editEvent(EditEventDO editEventDO, ICalendarOperateCallBack callBack) {

    }

    /**
     * The list-returning add, edit and delete getters from here down all return null by default,
     * with or without arguments.
     */
    @Override
    public List<CALEventAllInfo> getEditEvent(T_CAL_EventInfo serverEvent, T_CAL_RemindInfo remindInfo) {
        return null;
    }

    @Override
    public List<CALEventAllInfo> getAddEvent(T_CAL_EventInfo serverEvent) {
        return null;
    }

    @Override
    public List<CALEventAllInfo> getEditEvent() {
        return null;
    }

    @Override
    public List<CALEventAllInfo> getAddEvent() {
        return null;
    }

    @Override
    public List<T_CAL_EventInfo> getDeleteEvent() {
        return null;
    }

    @Override
    public List<String> getDeleteEventIds() {
        return null;
    }

    @Override
    public void saveEventInfoToLocal(T_CAL_EventInfo serverEvent) {

    }

    @Override
    public void saveRemindInfoToLocal(T_CAL_RemindInfo remindInfo) {

    }

    /**
     * The BID and ID lookups both return null by default, so a miss cannot be told apart from
     * using this default.
     */
    @Override
    public T_CAL_EventInfo selectEventInfoForBID(String eid) {
        return null;
    }

    @Override
    public T_CAL_EventInfo selectEventInfoForID(String eid) {
        return null;
    }

    @Override
    public void saveEventRefMailToLocal(T_CAL_EventRefMail saveEventRefMail) {

    }

    @Override
    public void deleteEventInfoToLocal(String eid) {

    }

    @Override
    public void deleteRemindInfoToLocal(String eid) {

    }

    @Override
    public void deleteEventRefMailToLocal(String mailId) {

    }

    @Override
    public void deleteEventRefMailByMailIdToLocal(String mailId) {

    }

    @Override
    public T_CAL_RemindInfo selectRemindInfoForEID(String eid) {
        return null;
    }

    @Override
    public T_CAL_EventRefMail selectEventRefMailInfoForEID(String mailId) {
        return null;
    }

    @Override
    public String selectMailIdInfoForEID(String mailId) {
        return null;
    }

    @Override
    public List<T_CAL_EventInfo> getInviteEventByType(String type, String id) {
        return null;
    }

    @Override
    public List<T_CAL_EventInfo> getEventListDataHaveRemindState(List<T_CAL_EventInfo> list) {
        return null;
    }

    /**
     * Default returns null for any date string, not an empty list.
     */
    @Override
    public List<IEvent> getEventsByDayFromDB(String dateTime) {
        return null;
    }
}
