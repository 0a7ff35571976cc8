/*
 * Carries out calendar operations for a delegated calendar account. Each request goes through
 * CalendarHttpUtil with the mail account info from geteMailAccountInfo() and, for most calls, the
 * number from getaAccreditAccNo(). Results are wrapped in ResponseInfo and handed to the caller's
 * callback. Some loading and editing calls open a tracker transaction before the request and close
 * it with the same id on success or failure. Deleting events and answering invites also update the
 * cached month view under the delegated account number, so that it matches the server.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.calendarserver;

import android.content.Context;
import android.util.Log;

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
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.create.EventCreateTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.edit.EventDetailTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadEventSummaryListHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadNoInterruptListHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.LoadPermissionPersonHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthContactInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventRefMailInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteReplyInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.ManagerTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.module.calcache.CalSimpleEventDiskCacheProvider;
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
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.CalendarAuthMemberQueryRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventSimpleListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.QueryTakeupListRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthAddResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthDelResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthMemberQueryResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.DelTaskupResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventSimpleListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.QueryTakeupListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup.CalendarTakeupResponseHandler;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup.ManagerTaskupResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 管理员相关的
 */
public class ZMailCalendarAdminSrv extends BaseCalendarSrv {
    /**
     * Both the accreditAccount field and the visit type come from the account's role.
     * accreditAccount is used directly for month-cache removal and for some tracker calls, so it
     * must be set here before any request method runs. The account and its role must be non-null.
     */
    public ZMailCalendarAdminSrv(CalendarAccount account) {
        super(account);
        this.accreditAccount = account.getRole().getAccountNo();
        visitType(account.getRole().visitType());
    }

    /**
     * Delegates to the base class's getUserDaoFactory() and returns the same factory.
     */
    @Override
    public UserDaoFactory getDaoFactory() {
        return getUserDaoFactory();
    }

    /**
     * 从缓存中，根据条件过滤
     */
    @Override
    public List<IEvent> getEventsByFilterFromCache(EventSummaryFetchObject fetchObject) {
        // The disk cache is keyed by the role account number, so each delegated account reads only
        // its own cached events. All cached events are loaded, then filterEventWith narrows them
        // by the fetch object's conditions, and the count after filtering is logged.
        CalSimpleEventDiskCacheProvider calSimpleEventDiskCacheProvider = new CalSimpleEventDiskCacheProvider(getRoleAccountNo());
        List<IEvent> eventsFromCache = filterEventWith(fetchObject, calSimpleEventDiskCacheProvider.getEventsFromCache());
        LogTools.w(TAG, "MonthSync-getEventsByFilterFromCache， acc =%s,  %d", getRoleAccountNo(), eventsFromCache.size());
        return eventsFromCache;
    }

    @Override
    public void getEventInviteInfo(String event_id, IGetInviteInfoCallBack callBack) {
        // The wrapping callback only logs the returned invite list and then passes the response on
        // unchanged. A null response is not forwarded, so in that case the caller gets no callback
        // at all.
        CalendarHttpUtil.getEventInviteInfo(geteMailAccountInfo(),event_id,getaAccreditAccNo(), new IGetInviteInfoCallBack() {
            @Override
            public void callback(ResponseInfo<List<InviteInfo>> responseInfo) {
                LogTools.jsonD(TAG, "获取单个事件返回数据===", responseInfo);
                if (responseInfo != null && responseInfo.isSuccess()) {
                    if (responseInfo.getObject() != null) {
                        List<InviteInfo> list = responseInfo.getObject();
                        LogTools.jsonD(TAG, "获取单个事件返回数据===", list);

                    }
                }
                if (callBack != null && responseInfo != null) {
                    callBack.callback(responseInfo);
                }
            }
        });
    }

    @Override
    public void updateLocalDeleteEventDataByServerData(List<String> deleteEventBids) {
        // The base class updates local data first. The same ids are then removed from the month
        // cache under accreditAccount, so the month view stops showing events the server deleted.
        super.updateLocalDeleteEventDataByServerData(deleteEventBids);
        CalEventMonthProvider.cacheEventRemoveByEventId(accreditAccount,deleteEventBids);
    }


    @Override
    public void deleteEvent(List<String> EIDs, ICalendarOperateCallBack callBack) {
        // The whole list of event ids is sent in one request, and the caller's callback receives
        // the server result directly.
        CalendarHttpUtil.deleteEvent(geteMailAccountInfo(), EIDs, getaAccreditAccNo(),callBack);
    }

    @Override
    public void deleteEvent(T_CAL_EventInfo eventInfo, ICalendarOperateCallBack callBack) {
        // A null event returns without calling the callback, so a caller waiting on it is never
        // notified.
        if (eventInfo == null) {
            return;
        }
        LogTools.i(TAG, "deleteEvent:%s , BID: %s", eventInfo.getID(), eventInfo.getBID());
        // The request uses the event's BID, not its local ID, wrapped in a fixed-size one-element
        // list and passed to the list overload.
        deleteEvent(Arrays.asList(eventInfo.getBID()), callBack);
    }

    @Override
    public void handleInvite(final InviteReplyInfo inviteReplyInfo, final IHandleCalendarInviteCallBack callBack) {
        CalendarHttpUtil.handleCalendarInvite(geteMailAccountInfo(), inviteReplyInfo,getaAccreditAccNo(), new IHandleCalendarInviteCallBack() {
            @Override
            public void callback(ResponseInfo responseInfo) {
                // The month cache is updated only after a successful reply, and always before the
                // caller's callback, so the caller sees the new read state.
                if (responseInfo != null && responseInfo.isSuccess()) {
                    String EID = inviteReplyInfo.getEID();
                    String requestType = inviteReplyInfo.getV();

                    // The default read state is "0". A V_REFUSE reply turns it into "2" and a
                    // V_RECEIVE reply into "1"; any other reply type keeps "0".
                    String readstate = "0";
                    // The reason text M is kept only when the reply type equals the literal "0";
                    // for every other type the rejection reason is stored as an empty string.
                    String rejectreason = "0".equals(requestType) ? inviteReplyInfo.getM() : "";

                    if (InviteReplyInfo.V_REFUSE.equals(requestType)) {
                        readstate = "2";
                    } else if (InviteReplyInfo.V_RECEIVE.equals(requestType)) {
                        readstate = "1";
                    }

                    CalEventMonthProvider.setReadCacheByEventId(getaAccreditAccNo(),EID, readstate, rejectreason);

                    if (callBack != null) {
                        callBack.callback(responseInfo);
                    }
                } else {
                    // On failure the response, which may be null, goes to the caller untouched and
                    // the cache is left as it was.
                    if (callBack != null) {
                        callBack.callback(responseInfo);
                    }
                }
            }
        });
    }

    @Override
    public void updateLocalAddOrEditEventDataByServerData(final CALAddEventCallbackInfo addEventCallbackInfo, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {
        // With a null server callback info nothing is written locally.
        if (addEventCallbackInfo != null) {
            updateLocalAddOrEditEventData(addEventCallbackInfo, eventInfo, remindInfo);
        }
    }

    @Override
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> allAddEventCallbackInfoList, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {
        // Only the first returned callback info is applied; any further entries are ignored. For
        // example, with three infos only index 0 updates the local event and its reminder. A null
        // or empty list changes nothing.
        if (allAddEventCallbackInfoList != null && !allAddEventCallbackInfoList.isEmpty()) {
            CALAddEventCallbackInfo calAddEventCallbackInfo = allAddEventCallbackInfoList.get(0);
            updateLocalAddOrEditEventData(calAddEventCallbackInfo, eventInfo, remindInfo);
        }
    }

    @Override
    public void getSimpleEventList(PageInput pageInput, final ICommonCallBack callBack) {
        Context context = ContextProviderKt.context();
        // The request is built with the application context from ContextProviderKt and scoped to
        // the delegated account.
        GetEventSimpleListInfoRequest request = new GetEventSimpleListInfoRequest(context,pageInput, getaAccreditAccNo(),geteMailAccountInfo());

        // The transaction id returned here ties the later success or failure record to this
        // request.
        final String transId = LoadEventSummaryListHttpTracker.getIns().request(visitType(), getaAccreditAccNo(), request);
        CalendarHttpUtil.getSimpleEventList(context, request, new CalendarHttpResponseHandler<GetEventSimpleListResponse>() {
            @Override
            public void onSuccessTransTo(GetEventSimpleListResponse simpleListResponse) {
                LoadEventSummaryListHttpTracker.getIns().success(transId, visitType(), getaAccreditAccNo(), simpleListResponse);
                ResponseInfo responseInfo = new ResponseInfo(AppSrv.SUCCESS);
                responseInfo.setObject(simpleListResponse.getD());
                // On success the caller receives the response's D list inside a SUCCESS
                // ResponseInfo. The callback is called without a null check, so it must not be
                // null.
                callBack.callback(responseInfo);
                // The logged size is 0 when D is null.
                Log.i("ResponseHandler", "getSimpleEventList onSuccessTransTo： " + (simpleListResponse.getD() != null ? simpleListResponse.getD().size() : 0));
            }

            @Override
            public void onFailureTo(Throwable e, String responseString, String description) {
                // This failure record uses the accreditAccount field, while the request and
                // success records use getaAccreditAccNo(). The caller gets an HTTP-error
                // ResponseInfo built from the raw response text.
                LoadEventSummaryListHttpTracker.getIns().failed(transId, visitType(), accreditAccount, description, e);
                callBack.callback(ResponseInfo.httpError(responseString));
            }
        });
    }

    @Override
    public void addEvent(CALEventAllInfo calEventAllInfo, ICalendarOperateCallBack callBack) {
        // Unlike edit and delete, the add request also carries the visit type.
        CalendarHttpUtil.addEvent(geteMailAccountInfo(), calEventAllInfo, visitType(), getaAccreditAccNo(),callBack);
    }


    @Override
    public void addEvent(AddEventDO addEventDo, ICalendarOperateCallBack callBack) {
        // The DTO's event, reminder, referenced mail and transaction id are first packed into the
        // network form by getAddEvent.
        CALEventAllInfo addEvent = getAddEvent(addEventDo.eventInfo, addEventDo.remindInfo, addEventDo.eventRefMail, addEventDo.tranId);
        CalendarHttpUtil.addEvent(geteMailAccountInfo(), addEvent, visitType(), getaAccreditAccNo(),callBack);

    }


    /**
     * Builds the add payload. The EM list is empty when there is no referenced mail and holds one
     * entry otherwise. The RI list always holds exactly one reminder built from remindInfo,
     * whether or not it is null. The transaction id is copied onto the payload.
     */
    public CALEventAllInfo getAddEvent(T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo, T_CAL_EventRefMail eventRefMail, String tranId) {
        CALEventAllInfo calEventAllInfo = new CALEventAllInfo();
        CALEventInfo calEventInfo = new CALEventInfo(eventInfo);
        calEventAllInfo.setEI(calEventInfo);
        List<CALEventRefMailInfo> calEventRefMailInfos = new ArrayList<>();
        if (eventRefMail != null) {
            CALEventRefMailInfo calEventRefMailInfo = new CALEventRefMailInfo(eventRefMail);
            calEventRefMailInfos.add(calEventRefMailInfo);
        }
        calEventAllInfo.setEM(calEventRefMailInfos);
        List<CALRemindInfo> calRemindInfos = new ArrayList<>();
        calRemindInfos.add(new CALRemindInfo(remindInfo));
        calEventAllInfo.setRI(calRemindInfos);
        calEventAllInfo.transId = tranId;
        return calEventAllInfo;
    }

    @Override
    public void editEvent(EditEventDO editEventDO, ICalendarOperateCallBack callBack) {
        T_CAL_EventInfo eventInfo = editEventDO.eventInfo;
        T_CAL_RemindInfo remindInfo = editEventDO.remindInfo;
        // Only the event and its reminder are sent; an edit payload carries no referenced mail and
        // no transaction id.
        CALEventAllInfo editEvent = _getEditEvent(eventInfo, remindInfo);
        CalendarHttpUtil.editEventOnline(geteMailAccountInfo(), editEvent,getaAccreditAccNo(), callBack);

    }

    /**
     * Builds the edit payload. Unlike getAddEvent, a null remindInfo leaves the RI list empty, EM
     * is never set, and no transaction id is attached.
     */
    public CALEventAllInfo _getEditEvent(T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {
        CALEventAllInfo calEventAllInfo = new CALEventAllInfo();
        CALEventInfo calEventInfo = new CALEventInfo(eventInfo);
        calEventAllInfo.setEI(calEventInfo);
        List<CALRemindInfo> calRemindInfos = new ArrayList<>();
        if (remindInfo != null) {
            calRemindInfos.add(new CALRemindInfo(remindInfo));
        }
        calEventAllInfo.setRI(calRemindInfos);
        return calEventAllInfo;
    }

    @Override
    public void getEventDetail(String event_id, final IGetEventDetailCallBack callBack) {
        // The detail request is sent with both the role account number and the delegated account
        // number.
        String accountNo = getRoleAccountNo();

        CalendarHttpUtil.getEventDetail(geteMailAccountInfo(), accountNo, getaAccreditAccNo(), event_id, new IGetEventDetailCallBack() {
            @Override
            public void callback(ResponseInfo<EventDetail> responseInfo) {
                // The response is passed through unchanged; callBack must be non-null.
                callBack.callback(responseInfo);
            }
        });
    }

    @Override
    public void queryTakeupList(List<T_ZM_ContactInfo> takeupPersonList, String startTime, String endTime,
                                String eventID, final IQueryTakeupListCallBack callBack) {
        // The local contact rows are converted to network contacts, then combined with the time
        // range and event id into the busy-time query.
        List<ContactInfo> contactInfos = ContactOperationUtil.tZMContactInfosToContactInfos(takeupPersonList);
        QueryTakeupReqInfo queryTakeupReqInfo = new QueryTakeupReqInfo(contactInfos, startTime, endTime, eventID);

        Context context = ContextProviderKt.context();
        QueryTakeupListRequest request = new QueryTakeupListRequest(context,queryTakeupReqInfo, geteMailAccountInfo());

        // Opens a tracker transaction that is closed with this id on success or on failure.
        final String transId = LoadNoInterruptListHttpTracker.getIns().request(visitType(), getaAccreditAccNo(), request);

        CalendarHttpUtil.queryTakeupList(context,request, new CalendarHttpResponseHandler<QueryTakeupListResponse>() {
            @Override
            public void onSuccessTransTo(QueryTakeupListResponse queryTakeupListResponse) {
                LoadNoInterruptListHttpTracker.getIns().success(transId, visitType(), getaAccreditAccNo(), queryTakeupListResponse);
                ResponseInfo responseInfo = new ResponseInfo(AppSrv.SUCCESS);
                responseInfo.setObject(queryTakeupListResponse.getD());
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable e, String responseString, String description) {
                LoadNoInterruptListHttpTracker.getIns().failed(transId, visitType(), getaAccreditAccNo(), description, e);
                // Unlike the other loaders, a failure here yields a POP_UP_HTTP_ERROR code and
                // drops the server's response text.
                ResponseInfo responseInfo = new ResponseInfo(AppSrv.POP_UP_HTTP_ERROR);
                callBack.callback(responseInfo);
            }
        });
    }

    @Override
    public void managerTakeup(final ManagerNoInterruptDO dataDo, final IManagerTakeupCallBack callBack) {

        // The request body is built from the whole DTO. The DTO is also passed to the HTTP call
        // below, and its edit flag and transaction id drive the tracking.
        ManagerTakeupReqInfo managerTakeupReqInfo = new ManagerTakeupReqInfo(dataDo);

        // dataDo.edit decides whether the operation is tracked as an event edit or an event
        // creation. The same choice is repeated in every response path, so each request record is
        // closed by the matching tracker.
        if (dataDo.edit) {
            EventDetailTracker.editRequest(dataDo.transId, visitType(), getaAccreditAccNo());
        } else {
            EventCreateTracker.createRequest(dataDo.transId, visitType(), getaAccreditAccNo());
        }

        CalendarHttpUtil.managerTakeup(geteMailAccountInfo(), managerTakeupReqInfo, dataDo, getaAccreditAccNo(), new CalendarTakeupResponseHandler() {
            @Override
            public void onSuccessTransTo(ManagerTaskupResponse response) {
                if (dataDo.edit) {
                    // The response's D is logged as JSON before the caller's callback; the caller
                    // then receives the same D in a SUCCESS ResponseInfo.
                    EventDetailTracker.editResponse(dataDo.transId, visitType(), getaAccreditAccNo(), true, JsonUtil.toJson(response.getD()));
                } else {
                    EventCreateTracker.createResponse(dataDo.transId, visitType(), getaAccreditAccNo(), true, JsonUtil.toJson(response.getD()));
                }
                ResponseInfo responseInfo = new ResponseInfo(AppSrv.SUCCESS);
                responseInfo.setObject(response.getD());
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTransTo(ManagerTaskupResponse response) {
                // This path handles a reply that the server rejected. The server's code C and the
                // text from getResultDesc() are copied into a FAILURE ResponseInfo. A null reply
                // gives a plain AppSrv.FAILURE with no code or message.
                if (response != null) {
                    ResponseInfo.enumResponseCode success = ResponseInfo.enumResponseCode.FAILURE;
                    ResponseInfo responseInfo = new ResponseInfo(success);
                    responseInfo.setCode(response.getC());
                    responseInfo.setErrMsg(response.getResultDesc());
                    callBack.callback(responseInfo);
                } else {
                    ResponseInfo responseInfo = new ResponseInfo(AppSrv.FAILURE);
                    callBack.callback(responseInfo);
                }
                // Here the caller is notified before the failure is tracked. A null reply is
                // recorded with an empty string.
                String jsonString = response != null ? JsonUtil.toJson(response.getD()) : "";
                if (dataDo.edit) {
                    EventDetailTracker.editResponse(dataDo.transId, visitType(), getaAccreditAccNo(), false, jsonString);
                } else {
                    EventCreateTracker.createResponse(dataDo.transId, visitType(), getaAccreditAccNo(), false, jsonString);
                }
            }

            @Override
            public void onFailureTo(Throwable e, String responseString, String description) {
                if (dataDo.edit) {
                    // This path handles a transport failure. Both trackers record the text built
                    // by EventDetailTracker.respDescript from the description and the exception,
                    // and the caller gets an HTTP-error ResponseInfo.
                    EventDetailTracker.editResponse(dataDo.transId, visitType(), getaAccreditAccNo(), false, EventDetailTracker.respDescript(description, e));
                } else {
                    EventCreateTracker.createResponse(dataDo.transId, visitType(), getaAccreditAccNo(), false, EventDetailTracker.respDescript(description, e));
                }
                ResponseInfo responseInfo = ResponseInfo.httpError(responseString);
                callBack.callback(responseInfo);
            }
        });
    }

    @Override
    public void delTakeup(final List<String> takeupIDList, final IDelTakeupCallBack callBack) {
        LogTools.i(TAG, "delTakeup: %s", takeupIDList);
        CalendarHttpUtil.delTakeup(geteMailAccountInfo(), takeupIDList, getaAccreditAccNo(),new CalendarHttpResponseHandler<DelTaskupResponse>() {
            @Override
            public void onSuccessTransTo(DelTaskupResponse response) {
                // A successful delete sends the caller a SUCCESS ResponseInfo with no object
                // attached.
                ResponseInfo responseInfo = new ResponseInfo(AppSrv.SUCCESS);
                callBack.callback(responseInfo);
            }


            @Override
            public void onFailureTo(Throwable throwable, String responseString, String description) {
                ResponseInfo responseInfo = ResponseInfo.httpError(responseString);
                callBack.callback(responseInfo);
            }
        });
    }

    @Override
    public void calendarAuthMembersQuery(final AuthMemberFetchObject authMemberFetchObject, final ICommonCallBack callBack) {
        // The isAuthToMe flag is read once, before the request, and the same value is used to
        // convert the members when the response arrives.
        final boolean isAuthToMe = authMemberFetchObject.isAuthToMe;
        Context context = ContextProviderKt.context();
        CalendarAuthMemberQueryRequest request = new CalendarAuthMemberQueryRequest(context,authMemberFetchObject, geteMailAccountInfo());
        // The tracker transaction is opened and closed with the accreditAccount field, not with
        // getaAccreditAccNo().
        final String transId = LoadPermissionPersonHttpTracker
                .getIns().request(visitType(), accreditAccount, request);
        CalendarHttpUtil.calendarAuthMembersQuery(context, request, new CalendarHttpResponseHandler<CalendarAuthMemberQueryResponse>() {
            @Override
            public void onSuccessTransTo(CalendarAuthMemberQueryResponse calendarAuthMemberQueryResponse) {
                LoadPermissionPersonHttpTracker
                        .getIns().success(transId, visitType(), accreditAccount, calendarAuthMemberQueryResponse);

                ResponseInfo responseInfo = new ResponseInfo(AppSrv.SUCCESS);
                // The response's D is cast to a raw List and converted to local member rows, using
                // the captured isAuthToMe flag for the direction of authorisation.
                List<T_Auth_MemberInfo> t_auth_memberInfos = ZMailCalendarUtil.authMemberInfos2TAuthMemberInfos((List) calendarAuthMemberQueryResponse.getD(), isAuthToMe);
                responseInfo.setObject(t_auth_memberInfos);
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable e, String responseString, String description) {

                LoadPermissionPersonHttpTracker
                        .getIns().failed(transId, visitType(), accreditAccount, description, e);
                ResponseInfo responseInfo = ResponseInfo.httpError(responseString);
                callBack.callback(responseInfo);
            }
        });
    }

    @Override
    public void calendarAuthAdd(List<AuthContactInfo> authContactInfos, final String MailAccountNo, final ICommonCallBack callBack) {

        // The grant is sent for the MailAccountNo the caller passes in, not for the delegated
        // account number.
        CalendarHttpUtil.calendarAuthAdd(geteMailAccountInfo(), MailAccountNo, authContactInfos, new CalendarHttpResponseHandler<CalendarAuthAddResponse>() {
            @Override
            public void onSuccessTransTo(CalendarAuthAddResponse calendarAuthAddResponse) {
                // The handler's base success method runs before the response is converted.
                super.onSuccessTransTo(calendarAuthAddResponse);
                LogTools.d("AddAuth", "onSuccessTransTo: " + calendarAuthAddResponse);
                ResponseInfo responseInfo = new ResponseInfo(AppSrv.SUCCESS);
                List dayList = (List) calendarAuthAddResponse.getD();
                // The returned members are always converted with isAuthToMe set to false.
                List<T_Auth_MemberInfo> t_auth_memberInfos = ZMailCalendarUtil.authMemberInfos2TAuthMemberInfos(dayList, false);
                responseInfo.setObject(t_auth_memberInfos);
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable e, String responseString, String description) {
                ResponseInfo responseInfo = ResponseInfo.httpError(responseString);
                callBack.callback(responseInfo);
            }

        });
    }

    @Override
    public void calendarAuthDel(List<String> delIds, final List<T_Auth_MemberInfo> authMemberInfos, final String MailAccountNo, ICommonCallBack callBack) {
        // Only the ids in delIds are sent to the server; authMemberInfos is kept for the reply.
        CalendarHttpUtil.calendarAuthDel(geteMailAccountInfo(), MailAccountNo, delIds, new CalendarHttpResponseHandler<CalendarAuthDelResponse>() {
            @Override
            public void onSuccessTransTo(CalendarAuthDelResponse calendarAuthAddResponse) {
                super.onSuccessTransTo(calendarAuthAddResponse);
                ResponseInfo responseInfo = new ResponseInfo(AppSrv.SUCCESS);
                // On success the caller gets back the authMemberInfos list it passed in, not data
                // from the server.
                responseInfo.setObject(authMemberInfos);
                callBack.callback(responseInfo);
            }

            @Override
            public void onFailureTo(Throwable e, String responseString, String description) {
                ResponseInfo responseInfo = ResponseInfo.httpError(responseString);
                callBack.callback(responseInfo);
            }

        });
    }


    /**
     * Does nothing; nothing local is updated through this single-argument overload.
     */
    @Override
    public void updateLocalAddOrEditEventDataByServerData(CALAddEventCallbackInfo calAddEventecallback) {

    }

}
