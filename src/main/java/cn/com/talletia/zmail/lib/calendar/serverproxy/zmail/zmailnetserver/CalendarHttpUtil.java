/*
 * Static helpers that send the calendar's network requests and turn each outcome into a
 * ResponseInfo for the caller's callback. A typical write call takes the app context from
 * ContextProviderKt.context(), builds a request object, and runs it with an anonymous
 * CalendarHttpResponseHandler. That handler's success and failure hooks feed one of the
 * executCallBack overloads or one of the callback-specific builders further down. The list-based
 * event writes also record each request, success and failure in PostEventSyncHttpTracker under a
 * shared transId, and the single-event add uses EventCreateTracker the same way. Query helpers
 * only log the request URL and hand the caller's own handler to execute. The class keeps no
 * mutable state.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.http.AppHttpRequest;
import cn.com.talletia.lib.zm.commonutils.AccountJudgeUtils;
import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.create.EventCreateTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker.PostEventSyncHttpTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthContactInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventRefMailInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteReplyInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.ManagerTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.ManagerNoInterruptDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventDetailCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventRefInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetInviteInfoCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IHandleCalendarInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.CalendarAuthAddRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.CalendarAuthDelRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.CalendarAuthMemberQueryRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.DelTakeupRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetAddEditDeleteEventInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetAddEditDeleteEventTypeInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetAddEventInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetDeleteEventInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEditEventInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventDetailInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventInviteInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventInviteListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventRefInviteRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventSimpleListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventTypeListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetRemindListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.HandleCalendarInviteRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.QueryTakeupListRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthAddResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthDelResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.CalendarAuthMemberQueryResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.DelTaskupResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetAddEditDeleteEventInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetAddEditDeleteEventTypeInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetAddEventInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetCalendarMonthDataResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetDeleteEventInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEditEventInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventDetailInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventInviteInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventInviteListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventRefInviteResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventSimpleListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventTypeListInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetRemindListInfoResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.HanldeEventInviteResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.QueryTakeupListResponse;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup.CalendarTakeupResponseHandler;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup.ManagerTakeupRequest;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.EmptyStackException;
import java.util.List;

/**
 * Holds only static methods. Each call gets its own context, request and handler, so calls share
 * nothing apart from the tracker singletons they report to.
 */
public class CalendarHttpUtil {

    /**
     * Log tag for most LogTools calls in this class. Several handlers log under "ResponseHandler"
     * or "CalendarCommitManager" instead.
     */
    private static final String TAG = "CalendarHttpUtil-commit";

    /**
     * 执行回调接口，给返回值赋值
     * @param iCalendarOperateCallBack              回调
     * @param enumResponseCode                      返回code
     * @param appReturnData                         返回数据
     */
    public static void executCallBack(ICalendarOperateCallBack iCalendarOperateCallBack,
                                      ResponseInfo.enumResponseCode enumResponseCode,
                                      AppReturnData appReturnData){
        // A null callback makes the whole method a no-op, and nothing is logged either. Callers
        // can therefore pass null when they do not need a result.
        if(iCalendarOperateCallBack != null){
            LogTools.jsonW(TAG, "execiteCallback: ", appReturnData);
            // The result code passed in starts the ResponseInfo. Fields from appReturnData are
            // then layered on top of it.
            ResponseInfo responseInfo = new ResponseInfo(enumResponseCode);

            // With no return data the callback still fires, carrying only the result code. A
            // SUCCESS with null data therefore reaches the caller as a bare success.
            if(appReturnData == null){
                iCalendarOperateCallBack.callback(responseInfo);
                return;
            }

            // The payload d becomes the response object only when present, so a null d leaves any
            // default object in place.
            if(appReturnData.getD() != null){
                responseInfo.setObject(appReturnData.getD());
            }

            // Code and message overwrite the ResponseInfo values only when non-empty. An empty c
            // from the server keeps whatever code the constructor set.
            if(!TextUtils.isEmpty(appReturnData.getC())){
                responseInfo.setCode(appReturnData.getC());
            }
            if(!TextUtils.isEmpty(appReturnData.getM())){
                responseInfo.setErrMsg(appReturnData.getM());
            }
            // setC, unlike setCode above, is called with the raw c value in every case. An empty
            // or null c still lands in that field.
            responseInfo.setC(appReturnData.getC());
            LogTools.jsonI(TAG, "execiteCallback responseInfo: ", responseInfo.getObject());
            iCalendarOperateCallBack.callback(responseInfo);
        }
    }

    /**
     * 执行回调接口，给返回值赋值
     * @param iCalendarOperateCallBack              回调
     * @param enumResponseCode                      返回code
     * @param code                                  错误code
     * @param error                                 错误内容
     * @param e                                     异常
     */
    public static void executCallBack(ICalendarOperateCallBack iCalendarOperateCallBack,
                                      ResponseInfo.enumResponseCode enumResponseCode,
                                      String code,
                                      String error,
                                      Throwable e){
        // Failure variant used from onFailureTo handlers. The arguments are a string code, an
        // error text and the throwable, not a response model.
        if(iCalendarOperateCallBack == null){
            return;
        }

        LogTools.i(TAG, "execiteCallback: "+ error);

        // Here the code is passed to the constructor directly, so even a null or empty code is
        // stored, unlike the AppReturnData overload.
        ResponseInfo responseInfo = new ResponseInfo(enumResponseCode, code);

        // The error text is stored as the response object, not as errMsg. Callers reading the
        // failure text must look at getObject().
        if(error != null){
            responseInfo.setObject(error);
        }

        // errMsg gets the full stack trace string of the throwable. When e is null or an
        // EmptyStackException, errMsg is left unset.
        if(null != e && !(e instanceof EmptyStackException)){
            responseInfo.setErrMsg(Log.getStackTraceString(e));
        }

        iCalendarOperateCallBack.callback(responseInfo);

    }

    /**
     * 执行回调接口，给返回值赋值
     * @param iCalendarOperateCallBack              回调
     * @param enumResponseCode                      返回code
     * @param errorCode                             errorCode
     * @param errorMsg                              拼接消息
     * @param obj                                   返回的对象
     */
    public static void executCallBack(ICalendarOperateCallBack iCalendarOperateCallBack,
                                      ResponseInfo.enumResponseCode enumResponseCode,
                                      Object obj,
                                      String errorCode,
                                      String errorMsg){
        // The arguments come in the order object, errorCode, errorMsg. A call that passes a null
        // object with two strings resolves to this overload rather than the throwable one only
        // because of this argument count and type layout.
        if(iCalendarOperateCallBack == null){
            return;
        }

        LogTools.i(TAG, "execiteCallback: "+ obj + ", " + errorCode + ", " + errorMsg );
        // Unlike the throwable overload, the code is not passed to the constructor. It is applied
        // below only when non-empty.
        ResponseInfo responseInfo = new ResponseInfo(enumResponseCode);

        if(null != obj){
            responseInfo.setObject(obj);
        }

        if(!TextUtils.isEmpty(errorCode)){
            responseInfo.setCode(errorCode);
        }
        if(!TextUtils.isEmpty(errorMsg)){
            responseInfo.setErrMsg(errorMsg);
        }

        iCalendarOperateCallBack.callback(responseInfo);

    }


    /**
     * 添加事件
     * @param eMailAccountInfo                  账号
     * @param list                              待添加事件信息
     * @param iwatchInstanceId                  主日历instanceId
     * @param iCalendarOperateCallBack          回调
     */
    public static void addEvent(final EMailAccountInfo eMailAccountInfo,
                                List<CALEventAllInfo> list,
                                final String iwatchInstanceId,
                                final ICalendarOperateCallBack iCalendarOperateCallBack){

        // The context is fetched on each call rather than kept, so these helpers can be called
        // from anywhere the context provider is ready.
        Context context = ContextProviderKt.context();
        // The whole list goes out in one combined add/edit/delete request for the calendar named
        // by iwatchInstanceId.
        AppHttpRequest request = new GetAddEditDeleteEventInfoRequest(context, list, iwatchInstanceId, eMailAccountInfo);
        // Registers the request with the sync tracker under the Admin visit type. The returned
        // transId must be passed to the matching success or failure call so the tracker can pair
        // them.
        final String transId = PostEventSyncHttpTracker.getIns().request(Role.Admin.visitType(), iwatchInstanceId, request);
        // Execution is asynchronous. This method returns before any hook below runs, and the
        // callback is invoked from whichever thread the handler delivers on.
        request.execute(context, new CalendarHttpResponseHandler<GetAddEditDeleteEventInfoResponse>() {
            @Override
            public void onSuccessTransTo(GetAddEditDeleteEventInfoResponse responseModelVO) {
                // The tracker gets the success before the caller's callback runs, so the record
                // exists even if the callback throws.
                PostEventSyncHttpTracker.getIns().success(transId, Role.Admin.visitType(), iwatchInstanceId, responseModelVO);
                LogTools.jsonD("ResponseHandler", "onSuccessTransTo==", responseModelVO);

                // Only the three-argument overload takes three arguments, so the response model is
                // used as an AppReturnData and its d, c and m fill the ResponseInfo.
                executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.SUCCESS, responseModelVO);
            }

            @Override
            public void onFailureTransTo(GetAddEditDeleteEventInfoResponse responseModelVO) {
                // The base failure handling runs first. Then the token check gets the executing
                // request, the failed response and the account, so a rejected token for this
                // account can be acted on.
                super.onFailureTransTo(responseModelVO);
                AccountJudgeUtils.checkZmailToken(getHttpRequest(), responseModelVO, eMailAccountInfo);
            }

            @Override
            public void onFailureTo(Throwable e, String code, String content) {
                // Here the handler's generic onFailure is invoked with the message before the
                // tracker is told.
                super.onFailure(e, content);
                PostEventSyncHttpTracker.getIns().failed(transId, Role.Admin.visitType(), iwatchInstanceId, content, e);
                // On transport failure the content text ends up as the response object and the
                // stack trace as errMsg, as the throwable overload arranges.
                executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.FAILURE, code, content, e);
            }
        });
    }

    /**
     * 编辑事件接口
     * @param eMailAccountInfo          账号
     * @param calEventAllInfo           编辑后的日程内容
     * @param callback                  回调
     */
    public static void editEventOnline(final EMailAccountInfo eMailAccountInfo,
                                       final CALEventAllInfo calEventAllInfo,
                                       final String iwatchInstanceId,
                                       final ICalendarOperateCallBack callback){
        // The single-event edit sends one CALEventAllInfo through its own request type. Nothing is
        // recorded in PostEventSyncHttpTracker here, unlike the list-based edit below.
        Context context = ContextProviderKt.context();
        new GetEditEventInfoRequest(context,
                calEventAllInfo, iwatchInstanceId, eMailAccountInfo).execute(context,
                new CalendarHttpResponseHandler<GetEditEventInfoResponse>() {
                    @Override
                    public void onSuccessTransTo(GetEditEventInfoResponse editEventInfoResponse) {
                        LogTools.jsonD("CalendarCommitManager", "editEvent -- responseModelVO = ", editEventInfoResponse);

                        // The edit response is unwrapped into d, c and m by the AppReturnData
                        // overload.
                        executCallBack(callback, ResponseInfo.enumResponseCode.SUCCESS, editEventInfoResponse);
                    }

                    @Override
                    public void onFailureTransTo(GetEditEventInfoResponse editEventInfoResponse) {
                        super.onFailureTransTo(editEventInfoResponse);

                        // The token check runs after the base failure handling, the same order
                        // every write method in this class uses.
                        AccountJudgeUtils.checkZmailToken(getHttpRequest(), editEventInfoResponse, eMailAccountInfo);
                    }

                    @Override
                    public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                        // The handler's generic onFailure runs before the caller learns of the
                        // failure.
                        super.onFailure(e, errorMsg);

                        executCallBack(callback, ResponseInfo.enumResponseCode.FAILURE, errorCode, errorMsg, e);
                    }
                });

    }

    /**
     * 编辑事件
     * @param eMailAccountInfo                  账号
     * @param list                              待编辑事件信息
     * @param iwatchInstanceId                  主日历instanceId
     * @param iCalendarOperateCallBack          回调
     */
    public static void editEvent(final EMailAccountInfo eMailAccountInfo,
                                 List<CALEventAllInfo> list,
                                 final String iwatchInstanceId,
                                 final ICalendarOperateCallBack iCalendarOperateCallBack){


        Context context = ContextProviderKt.context();
        // This builds the same combined GetAddEditDeleteEventInfoRequest as the list variant of
        // addEvent, with the same tracker bookkeeping.
        AppHttpRequest request = new GetAddEditDeleteEventInfoRequest(context,
                list, iwatchInstanceId, eMailAccountInfo);
        // A new transId is issued per call, so two concurrent edits are tracked separately.
        final String transId = PostEventSyncHttpTracker.getIns().request(Role.Admin.visitType(), iwatchInstanceId, request);
        request.execute(context, new CalendarHttpResponseHandler<GetAddEditDeleteEventInfoResponse>() {
            @Override
            public void onSuccessTransTo(GetAddEditDeleteEventInfoResponse responseModelVO) {
                PostEventSyncHttpTracker.getIns().success(transId, Role.Admin.visitType(), iwatchInstanceId, responseModelVO);
                LogTools.jsonD("CalendarCommitManager", "editEvent -- responseModelVO = ", responseModelVO);

                executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.SUCCESS, responseModelVO);

            }

            @Override
            public void onFailureTo(Throwable e, String code, String content) {
                // In this method the caller is told of the failure before the tracker records it,
                // and the handler's generic onFailure is not called. Moving the tracker call after
                // a callback that throws would lose the record.
                executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.FAILURE, code, content, e);
                PostEventSyncHttpTracker.getIns().failed(transId, Role.Admin.visitType(), iwatchInstanceId, content, e);
            }

            @Override
            public void onFailureTransTo(GetAddEditDeleteEventInfoResponse responseModelVO) {
                super.onFailureTransTo(responseModelVO);
                AccountJudgeUtils.checkZmailToken(getHttpRequest(), responseModelVO, eMailAccountInfo);
            }
        });

    }

    /**
     * 删除事件
     * @param eMailAccountInfo                   账号
     * @param list                              待删除事件信息
     * @param iwatchInstanceId                  主日历instanceId
     * @param iCalendarOperateCallBack          回调
     */
    public static void deleteEvent(final EMailAccountInfo eMailAccountInfo,
                                   List<String> list,
                                   final String iwatchInstanceId,
                                   final ICalendarOperateCallBack iCalendarOperateCallBack){
        // The IDs are copied into an array sized exactly to the list. A null list throws
        // NullPointerException here, before any request is built or tracked.
        String[] eventIDArray = list.toArray(new String[list.size()]);


        Context context = ContextProviderKt.context();
        // Deletion by ID uses its own request type, carrying only the event ID array and the
        // calendar instance.
        AppHttpRequest request = new GetDeleteEventInfoRequest(context, eventIDArray,
                iwatchInstanceId, eMailAccountInfo);
        final String transId = PostEventSyncHttpTracker.getIns().request(Role.Admin.visitType(), iwatchInstanceId, request);
        request.execute(context, new CalendarHttpResponseHandler<GetDeleteEventInfoResponse>() {
            @Override
            public void onSuccessTransTo(GetDeleteEventInfoResponse responseModelVO) {
                // Success is tracked, then the response is unwrapped through the AppReturnData
                // overload.
                PostEventSyncHttpTracker.getIns().success(transId, Role.Admin.visitType(), iwatchInstanceId, responseModelVO);
                executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.SUCCESS, responseModelVO);
            }

            @Override
            public void onFailureTransTo(GetDeleteEventInfoResponse responseModelVO) {
                super.onFailureTransTo(responseModelVO);
                AccountJudgeUtils.checkZmailToken(getHttpRequest(), responseModelVO, eMailAccountInfo);
            }

            @Override
            public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                // The tracker gets errorMsg as the failure content, together with the throwable.
                PostEventSyncHttpTracker.getIns().failed(transId, Role.Admin.visitType(), iwatchInstanceId, errorMsg, e);
                // With a null object the message goes into errMsg and the code into code, but the
                // throwable is not passed on. The caller sees no stack trace for a failed delete.
                executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.FAILURE, null, errorCode, errorMsg);
            }
        });

    }

    /**
     * This delete sends full event records through the combined add/edit/delete request. The
     * caller's handler receives every outcome directly: no tracker entry, no token check and no
     * ResponseInfo conversion happen in this method.
     */
    public static void deleteEvent(final EMailAccountInfo eMailAccountInfo,
                                   List<CALEventAllInfo> calendarEventList,
                                   final String iwatchInstanceId,
                                   CalendarHttpResponseHandler<GetAddEditDeleteEventInfoResponse> calendarHttpResponseHandler){
        Context context = ContextProviderKt.context();
        new GetAddEditDeleteEventInfoRequest(context,
                calendarEventList, iwatchInstanceId, eMailAccountInfo).execute(context, calendarHttpResponseHandler);
    }


    /**
     * 添加事件类型
     * @param eMailAccountInfo                  账号
     * @param list                              待添加事件类型信息
     * @param iCalendarOperateCallBack          回调
     */
    public static void addEventType(final EMailAccountInfo eMailAccountInfo,
                                    List<CALEventTypeInfo> list,
                                    final ICalendarOperateCallBack iCalendarOperateCallBack){
        // Adding and editing event types both send the same combined type request. The list
        // content is the only thing that differs between the two calls.
        Context context = ContextProviderKt.context();
        new GetAddEditDeleteEventTypeInfoRequest(context,
                list, eMailAccountInfo).execute(context,
                new CalendarHttpResponseHandler<GetAddEditDeleteEventTypeInfoResponse>() {
                    @Override
                    public void onSuccessTransTo(GetAddEditDeleteEventTypeInfoResponse responseModelVO) {
                        // The type response is treated as AppReturnData, so the caller receives
                        // its d payload with c and m.
                        executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.SUCCESS, responseModelVO);
                    }

                    @Override
                    public void onFailureTransTo(GetAddEditDeleteEventTypeInfoResponse responseModelVO) {
                        super.onFailureTransTo(responseModelVO);

                        // A failed type request still runs the account token check, the same as
                        // the event writes.
                        AccountJudgeUtils.checkZmailToken(getHttpRequest(), responseModelVO, eMailAccountInfo);
                    }

                    @Override
                    public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                        // No tracker is involved for event types. The failure reaches the caller
                        // only through the throwable overload.
                        executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.FAILURE, errorCode, errorMsg, e);
                    }
                });

    }

    /**
     * 编辑事件类型接口
     * @param eMailAccountInfo          账号
     * @param list                      编辑后的日程类型信息
     * @param callback                  回调
     */
    public static void editEventType(final EMailAccountInfo eMailAccountInfo,
                                     List<CALEventTypeInfo> list,
                                     final ICalendarOperateCallBack callback){
        // Same body as addEventType apart from the callback name. Both methods send
        // GetAddEditDeleteEventTypeInfoRequest.
        Context context = ContextProviderKt.context();
        new GetAddEditDeleteEventTypeInfoRequest(context,
                list, eMailAccountInfo).execute(context,
                new CalendarHttpResponseHandler<GetAddEditDeleteEventTypeInfoResponse>() {
                    @Override
                    public void onSuccessTransTo(GetAddEditDeleteEventTypeInfoResponse responseModelVO) {
                        // Success is reported the same way as in addEventType.
                        executCallBack(callback, ResponseInfo.enumResponseCode.SUCCESS, responseModelVO);
                    }

                    @Override
                    public void onFailureTransTo(GetAddEditDeleteEventTypeInfoResponse responseModelVO) {
                        super.onFailureTransTo(responseModelVO);

                        // Token check after the base failure handling, matching the other writes.
                        AccountJudgeUtils.checkZmailToken(getHttpRequest(), responseModelVO, eMailAccountInfo);
                    }

                    @Override
                    public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                        // The error text becomes the response object and the stack trace becomes
                        // errMsg.
                        executCallBack(callback, ResponseInfo.enumResponseCode.FAILURE, errorCode, errorMsg, e);
                    }
                });

    }

    /**
     * 获取最新的事件列表
     * @param calendarHttpResponseHandler           网络请求callback
     */
    public static void getNewEventList(Context context,
                                       GetEventListInfoRequest getEventListInfoRequest,
                                        CalendarHttpResponseHandler<GetEventListResponse> calendarHttpResponseHandler){
        // The caller builds the request. This overload only logs the generated URL and runs it
        // with the caller's handler.
        LogTools.d(TAG, "获取事件列表的请求为： request = %s", getEventListInfoRequest.genRequestUrl());
        getEventListInfoRequest.execute(context, calendarHttpResponseHandler);
    }
    public static void getNewEventList(EMailAccountInfo eMailAccountInfo, PageInput pageInput,
                                       CalendarHttpResponseHandler<GetEventListResponse> calendarHttpResponseHandler){

        Context context = ContextProviderKt.context();
        // Builds the list request from the page input, a null third argument and the role account
        // number CalUtils derives from the account.
        GetEventListInfoRequest getEventListInfoRequest = new GetEventListInfoRequest(context, pageInput, null, CalUtils.getRoleAccountNo(eMailAccountInfo), eMailAccountInfo);
        LogTools.d(TAG, "获取提醒列表的请求为：request = %s", getEventListInfoRequest.genRequestUrl());
        // All results, success or failure, go to the supplied handler. No ResponseInfo is built
        // here.
        getEventListInfoRequest.execute(context, calendarHttpResponseHandler);
    }
    /**
     * 获取最新的事件到页面列表
     */
    public static void getSimpleEventList(Context context, GetEventSimpleListInfoRequest getEventSimpleListInfoRequest,
                                          CalendarHttpResponseHandler<GetEventSimpleListResponse> calendarHttpResponseHandler){
        LogTools.d(TAG, "getSimpleEventList：request = %s", getEventSimpleListInfoRequest.genRequestUrl());
        // Gives the handler the caller's context before execution. This is the only helper in this
        // class that calls setNativeContext.
        calendarHttpResponseHandler.setNativeContext(context);
        // Runs with the same context that was just handed to the handler.
        getEventSimpleListInfoRequest.execute(context, calendarHttpResponseHandler);
    }

    /**
     * 用户添加可以看自己日历的其他用户
     * @param eMailAccountInfo登录账号
     * @param watcherInstanceId被查看日历账号
     * @param authContactInfoList需要被添加授权的用户列表
     * @param calendarHttpResponseHandler 网络请求callback
     */
    public static void calendarAuthAdd(EMailAccountInfo eMailAccountInfo,
                                       String watcherInstanceId,
                                       List<AuthContactInfo> authContactInfoList,
                                       CalendarHttpResponseHandler<CalendarAuthAddResponse> calendarHttpResponseHandler){

        Context context = ContextProviderKt.context();
        // The request carries the contacts to be granted access and the calendar instance they may
        // view.
        CalendarAuthAddRequest calendarAuthAddRequest = new CalendarAuthAddRequest(context, authContactInfoList, watcherInstanceId, eMailAccountInfo);
        LogTools.d(TAG,"calendarAuthAdd： request = %s",calendarAuthAddRequest.genRequestUrl());
        // No local handling: the caller's handler sees the raw CalendarAuthAddResponse.
        calendarAuthAddRequest.execute(context, calendarHttpResponseHandler);
    }
    /**
     * 用户删除可以看自己日历的其他用户
     * @param eMailAccountInfo登录账号信息
     * @param watcherInstanceId被查看日历账号
     * @param userList需要被删除授权的用户Id列表
     * @param calendarHttpResponseHandler 网络请求callback
     */
    public static void calendarAuthDel(EMailAccountInfo eMailAccountInfo,
                                       String watcherInstanceId,
                                       List<String> userList,
                                       CalendarHttpResponseHandler<CalendarAuthDelResponse> calendarHttpResponseHandler){

        Context context = ContextProviderKt.context();
        // The request carries user IDs, not contact objects, together with the calendar instance
        // whose access is removed.
        CalendarAuthDelRequest calendarAuthDelRequest = new CalendarAuthDelRequest(context, userList, watcherInstanceId, eMailAccountInfo);
        LogTools.d(TAG,"calendarAuthDel： request = %s",calendarAuthDelRequest.genRequestUrl());
        // The result goes straight to the caller's handler.
        calendarAuthDelRequest.execute(context, calendarHttpResponseHandler);
    }
    /**
     * 查询用户可以看自己日历的成员
     * @param calendarAuthMemberQueryRequest 查询用户日历授权成员接口列表
     * @param calendarHttpResponseHandler 网络请求callback
     */
    public static void calendarAuthMembersQuery(Context context, CalendarAuthMemberQueryRequest calendarAuthMemberQueryRequest,
                                       CalendarHttpResponseHandler<CalendarAuthMemberQueryResponse> calendarHttpResponseHandler){
        // The query request comes ready-built from the caller. The URL is logged before it is
        // sent.
        LogTools.d(TAG,"calendarAuthMembersQuery： request = %s",calendarAuthMemberQueryRequest.genRequestUrl());
        calendarAuthMemberQueryRequest.execute(context, calendarHttpResponseHandler);
    }

    /**
     * 获取最新的事件类型列表
     *
     */
    public static void getNewEventTypeList(EMailAccountInfo eMailAccountInfo, PageInput pageInput,
                                           CalendarHttpResponseHandler<GetEventTypeListInfoResponse> calendarHttpResponseHandler){
        Context context = ContextProviderKt.context();
        // Builds the paged type-list request from the page input and account.
        GetEventTypeListInfoRequest getEventTypeListInfoRequest = new GetEventTypeListInfoRequest(context, pageInput, eMailAccountInfo);
        LogTools.d(TAG, "获取事件类型列表的请求为：request = %s", getEventTypeListInfoRequest.genRequestUrl());

        // The caller's handler receives the GetEventTypeListInfoResponse unchanged.
        getEventTypeListInfoRequest.execute(context, calendarHttpResponseHandler);
    }

    public static void getMonthDataList(EMailAccountInfo eMailAccountInfo, PageInput pageInput,
                                           CalendarHttpResponseHandler<GetCalendarMonthDataResponse> calendarHttpResponseHandler){
    }


    /**
     * 获取最新的提醒列表
     *
     */
    public static void getNewRemindList(EMailAccountInfo eMailAccountInfo, PageInput pageInput,
                                        CalendarHttpResponseHandler<GetRemindListInfoResponse> calendarHttpResponseHandler){
        Context context = ContextProviderKt.context();
        // The reminder list request is paged, with a null third argument.
        GetRemindListInfoRequest getRemindListInfoRequest = new GetRemindListInfoRequest(context, pageInput, null, eMailAccountInfo);
        LogTools.d(TAG, "获取提醒列表的请求为：request = %s", getRemindListInfoRequest.genRequestUrl());

        // Execution is asynchronous and results go only to the supplied handler.
        getRemindListInfoRequest.execute(context, calendarHttpResponseHandler);
    }

    /**
     * 获取事件邀请列表
     *
     */
    public static void getEventInviteList(EMailAccountInfo eMailAccountInfo, PageInput pageInput,
                                               CalendarHttpResponseHandler<GetEventInviteListResponse> calendarHttpResponseHandler){
        Context context = ContextProviderKt.context();
        // The invitation list is requested page by page for the account.
        GetEventInviteListInfoRequest getEventInviteListInfoRequest = new GetEventInviteListInfoRequest(context, pageInput, eMailAccountInfo);
        LogTools.d(TAG, "获取事件邀请列表的请求为：request = %s", getEventInviteListInfoRequest.genRequestUrl());

        // No conversion happens here. The handler gets the list response as is.
        getEventInviteListInfoRequest.execute(context, calendarHttpResponseHandler);
    }

    /**
     * 查询用户占用时间状态列表
     *
     */
    public static void queryTakeupList(Context context,
                                       QueryTakeupListRequest queryTakeupListRequest,
                                        CalendarHttpResponseHandler<QueryTakeupListResponse> calendarHttpResponseHandler){
        // The caller builds the busy-time query. This method only logs and runs it.
        LogTools.d(TAG, "查询用户占用时间状态列表接口： request = %s", queryTakeupListRequest.genRequestUrl());

        // The response type is fixed by the handler's generic parameter, QueryTakeupListResponse.
        queryTakeupListRequest.execute(context, calendarHttpResponseHandler);
    }



    /**
     * 管理用户占用时间状态
     *
     */
    public static void managerTakeup(EMailAccountInfo eMailAccountInfo,
                                     ManagerTakeupReqInfo managerTakeupReqInfo,
                                     ManagerNoInterruptDO managerNoInterruptDO,
                                     String watcherName,
                                     CalendarTakeupResponseHandler calendarTakeupResponseHandler){
        Context context = ContextProviderKt.context();
        // The edit flag is read from managerNoInterruptDO, so that object must not be null or this
        // line throws before the request exists.
        ManagerTakeupRequest managerTakeupRequest = new ManagerTakeupRequest(context,
                managerTakeupReqInfo, watcherName, eMailAccountInfo, managerNoInterruptDO.edit);
        // The URL is logged before sending, which helps when comparing a create against an edit of
        // a busy period.
        LogTools.d(TAG, "管理用户占用时间状态接口： request = %s", managerTakeupRequest.genRequestUrl());

        // This call uses CalendarTakeupResponseHandler instead of the generic
        // CalendarHttpResponseHandler used elsewhere in this class.
        managerTakeupRequest.execute(context, calendarTakeupResponseHandler);
    }

    /**
     * 删除用户占用时间状态
     *
     */
    public static void delTakeup(EMailAccountInfo eMailAccountInfo,
                                     List<String> idList,
                                     String watcherName,
                                     CalendarHttpResponseHandler<DelTaskupResponse> calendarHttpResponseHandler){

        Context context = ContextProviderKt.context();
        // The IDs of the busy periods to remove go out with the watcher name and account.
        DelTakeupRequest managerTakeupRequest = new DelTakeupRequest(context, idList, watcherName, eMailAccountInfo);
        LogTools.d(TAG, "删除用户占用时间状态接口： request = %s", managerTakeupRequest.genRequestUrl());

        // The result is delivered to the caller's handler without any processing here.
        managerTakeupRequest.execute(context, calendarHttpResponseHandler);
    }

    /**
     * 添加事件
     * @param eMailAccountInfo                  账号
     * @param calEventAllInfo                              待添加事件信息
     * @param visitInstanceId                           访问账号Id
     * @param iwatchInstanceId                  主日历instanceId
     * @param iCalendarOperateCallBack          回调
     */
    public static void addEvent(final EMailAccountInfo eMailAccountInfo,
                                CALEventAllInfo calEventAllInfo,
                                final String visitInstanceId,
                                final String iwatchInstanceId,
                                final ICalendarOperateCallBack iCalendarOperateCallBack){

        // Single-event create. The transaction ID comes from the event itself, not from
        // PostEventSyncHttpTracker.
        final Context context = ContextProviderKt.context();
        // The caller must fill calEventAllInfo.transId beforehand. A null event throws here, and
        // the same ID is sent in the request and used for both tracker entries.
        final String transId = calEventAllInfo.transId;
        // The creation attempt is recorded before the request goes out, keyed by transId and both
        // instance IDs.
        EventCreateTracker.createRequest(transId, visitInstanceId, iwatchInstanceId);

        // The transId travels inside GetAddEventInfoRequest as well, tying the server request to
        // the tracker entry.
        new GetAddEventInfoRequest(context, calEventAllInfo, iwatchInstanceId, transId, eMailAccountInfo).execute(context,
                new CalendarHttpResponseHandler<GetAddEventInfoResponse>() {
                    @Override
                    public void onSuccessTransTo(GetAddEventInfoResponse responseModelVO) {
                        // On success the tracker stores the whole response serialized as JSON,
                        // marked true, before the caller is notified.
                        EventCreateTracker.createResponse(transId, visitInstanceId, iwatchInstanceId, true, JsonUtil.toJson(responseModelVO));
                        executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.SUCCESS, responseModelVO);
                    }

                    @Override
                    public void onFailureTransTo(GetAddEventInfoResponse responseModelVO) {
                        // A failed response model goes to base handling and the token check only.
                        // No EventCreateTracker response is recorded on this path.
                        super.onFailureTransTo(responseModelVO);
                        AccountJudgeUtils.checkZmailToken(getHttpRequest(), responseModelVO, eMailAccountInfo);

                    }

                    @Override
                    public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                        // On transport failure the caller is notified first, then the tracker
                        // records false with the error message.
                        executCallBack(iCalendarOperateCallBack, ResponseInfo.enumResponseCode.FAILURE, errorCode, errorMsg, e);
                        EventCreateTracker.createResponse(transId, visitInstanceId, iwatchInstanceId, false, errorMsg);
                    }

                });

    }

    /**
     * 处理事件邀请
     * @param inviteReplyInfo           邀请回复信息
     * @param iwatchInstanceId          主日历instanceId
     * @param callBack                  回调
     */
    public static void handleCalendarInvite(EMailAccountInfo eMailAccountInfo,
                                            InviteReplyInfo inviteReplyInfo,
                                            String iwatchInstanceId,
                                            final IHandleCalendarInviteCallBack callBack){
        Context context = ContextProviderKt.context();

        // The reply to the invitation is sent for the calendar identified by iwatchInstanceId.
        HandleCalendarInviteRequest request = new HandleCalendarInviteRequest(context, inviteReplyInfo, iwatchInstanceId, eMailAccountInfo);

        LogTools.d(TAG,"处理事件邀请业务的请求为： request = %s", request.genRequestUrl());
        // All three outcomes below are funnelled into the IHandleCalendarInviteCallBack overload
        // of executIGetInviteInfoCallBack. Java picks it by the callback and response types.
        request.execute(context, new CalendarHttpResponseHandler<HanldeEventInviteResponse>() {
            @Override
            public void onSuccessTransTo(HanldeEventInviteResponse responseModel) {
                LogTools.jsonD("ResponseHandler", "处理事件邀请返回报文为： responseModelVO = ", responseModel);
                // A successful transport hands the whole response to the builder, which then
                // decides SUCCESS or FAILURE from getSuccessful().
                executIGetInviteInfoCallBack(callBack, responseModel);
            }

            @Override
            public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                LogTools.d("ResponseHandler", "处理事件邀请失败了，onPopUpErrorDialog 的返回报文为："+errorMsg);
                // A transport failure passes null. The caller then receives a ResponseInfo whose
                // result code was never set by this class.
                executIGetInviteInfoCallBack(callBack, null);
            }

            @Override
            public void onFailureTransTo(HanldeEventInviteResponse responseModel) {
                LogTools.jsonD("ResponseHandler", "处理事件邀请失败了： responseModelVO = ", responseModel);
                // A failed response model is reported like any other response. There is no super
                // call and no token check in this handler.
                executIGetInviteInfoCallBack(callBack, responseModel);
            }


        });

    }

    /**
     * 获取事件邀请数据
     * @param eventId事件Id
     *
     */
    public static void getEventInviteInfo(final EMailAccountInfo eMailAccountInfo,
                                          String eventId,
                                          String iwatchInstanceId,
                                          final IGetInviteInfoCallBack callBack){
        Context context = ContextProviderKt.context();

        // Asks for the invitation records of one event on the given calendar.
        AppHttpRequest request = new GetEventInviteInfoRequest(context, eventId, iwatchInstanceId, eMailAccountInfo);

        LogTools.d(TAG,"获取 单个事件的邀请数据的请求为： request = %s", request.genRequestUrl());
        request.execute(context, new CalendarHttpResponseHandler<GetEventInviteInfoResponse>() {
            @Override
            public void onSuccessTransTo(GetEventInviteInfoResponse responseModel) {

                // getSuccessful() is checked here as well, because a response can reach
                // onSuccessTransTo without being marked successful.
                if(responseModel != null && responseModel.getSuccessful()){
                    LogTools.jsonD("ResponseHandler", "获取 单个事件的邀请数据的返回报文为： responseModelVO(true) = ", responseModel.getD());
                    // The list payload goes into the ResponseInfo, along with the server code and
                    // message when they are non-empty.
                    executIGetInviteInfoCallBack(callBack, ResponseInfo.enumResponseCode.SUCCESS, responseModel.getD(), responseModel.getC(), responseModel.getM());

                }
                else {
                    LogTools.d("ResponseHandler", "获取 单个事件的邀请数据的返回报文为： responseModelVO(false) = ");

                    // An unsuccessful response is still reported as SUCCESS, but with no list,
                    // code or message. Callers must treat a null object as "no invitations".
                    executIGetInviteInfoCallBack(callBack, ResponseInfo.enumResponseCode.SUCCESS, null, null, null);
                }

            }

            @Override
            public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                LogTools.d("ResponseHandler", "获取 单个事件的邀请数据，onPopUpErrorDialog 的返回报文为： "+errorMsg);

                // A transport failure reaches the caller as FAILURE with the error code and
                // message, and no list.
                executIGetInviteInfoCallBack(callBack, ResponseInfo.enumResponseCode.FAILURE, null, errorCode, errorMsg);
            }

            @Override
            public void onFailureTransTo(GetEventInviteInfoResponse responseModelVO) {
                // Only a resultDesc containing "recordnotexisted" is passed to the caller, as
                // FAILURE with the result code and description. For example, a description "event
                // recordnotexisted" triggers the callback.
                if(responseModelVO != null && responseModelVO.getResultDesc() != null &&
                        responseModelVO.getResultDesc().indexOf("recordnotexisted") >= 0){
                    executIGetInviteInfoCallBack(callBack, ResponseInfo.enumResponseCode.FAILURE, null, responseModelVO.getResultCode(), responseModelVO.getResultDesc());

                }else {
                    // Any other failed response is left to the base handler, and this method does
                    // not invoke the caller's callback for it.
                    super.onFailureTransTo(responseModelVO);
                }
                // The token check runs in both branches, after the callback or base handling.
                AccountJudgeUtils.checkZmailToken(getHttpRequest(), responseModelVO, eMailAccountInfo);
            }

        });

    }

    /**
     * 执行回调接口，给返回值赋值
     * @param back              回调
     * @param code              返回code
     * @param returnData        返回数据
     * @param errCode           错误code
     * @param errMsg            错误消息
     */
    public static void executHandleCalendarInviteCallBack(IHandleCalendarInviteCallBack back,
                                                          ResponseInfo.enumResponseCode code,
                                                          Object returnData,
                                                          String errCode,
                                                          String errMsg){
        // Returns at once for a null callback. Otherwise it builds the same shape of ResponseInfo
        // as the third executCallBack overload, but for an IHandleCalendarInviteCallBack.
        if(back == null || null == back){

            return;
        }


        // The result code starts the response. Object, code and message are filled in only when
        // present or non-empty.
        ResponseInfo responseInfo = new ResponseInfo(code);

        if(null != returnData){
            responseInfo.setObject(returnData);
        }
        if(!TextUtils.isEmpty(errCode)){
            responseInfo.setCode(errCode);
        }
        if(!TextUtils.isEmpty(errMsg)){
            responseInfo.setErrMsg(errMsg);
        }

        if(back != null){
            back.callback(responseInfo);
        }
    }

    /**
     * 执行回调接口，给返回值赋值
     * @param back              回调
     * @param code              返回code
     * @param returnData        返回数据
     * @param errCode           错误code
     * @param errMsg            错误消息
     */
    public static void executIGetInviteInfoCallBack(IGetInviteInfoCallBack back,
                                                    ResponseInfo.enumResponseCode code,
                                                    List<InviteInfo> returnData,
                                                    String errCode,
                                                    String errMsg){
        // Typed variant for invitation lists. A null callback skips all work.
        if(back == null || null == back){

            return;
        }

        // The raw constructor is assigned to a typed ResponseInfo, so setObject accepts only a
        // List of InviteInfo.
        ResponseInfo<List<InviteInfo>> responseInfo = new ResponseInfo(code);

        if(null != returnData){
            responseInfo.setObject(returnData);
        }
        // Empty codes and messages are skipped, so an empty server code does not overwrite the
        // constructor default.
        if(!TextUtils.isEmpty(errCode)){
            responseInfo.setCode(errCode);
        }
        if(!TextUtils.isEmpty(errMsg)){
            responseInfo.setErrMsg(errMsg);
        }

        back.callback(responseInfo);
    }
    /**
     * 执行回调接口，给返回值赋值
     * @param back              回调
     * @param response      返回返回报文对象
     */
    public static void executIGetInviteInfoCallBack(IHandleCalendarInviteCallBack back,
                                                    HanldeEventInviteResponse response){
        // Handles a reply response, including null for a transport failure. A null callback skips
        // all work.
        if(back == null || null == back){

            return;
        }


        // Built with no result code. When response is null, nothing below sets one, so the
        // callback receives this default object unchanged.
        ResponseInfo responseInfo = new ResponseInfo();


        if(response != null){
            // 这里不需要返回里面的具体内容，只需要把code和message设置好即可
            if(response.getSuccessful()){
                // getSuccessful() alone picks SUCCESS or FAILURE. In both branches only c and m
                // are copied, not d.
                responseInfo.setResponseCode(ResponseInfo.enumResponseCode.SUCCESS);
                responseInfo.setC(response.getC());
                responseInfo.setM(response.getM());
            }else {
                // 这里的不需要返回里面的具体的内容，只需要把code和message设置好即可
                responseInfo.setResponseCode(ResponseInfo.enumResponseCode.FAILURE);
                responseInfo.setC(response.getC());
                responseInfo.setM(response.getM());
            }

        }

        // This check repeats the earlier null guard, so the callback is always reached once the
        // method gets here.
        if(back != null){
            back.callback(responseInfo);
        }
    }
    /**
     * 获取事件详情数据
     */
    public static void getEventDetail(final EMailAccountInfo eMailAccountInfo, final String instanceId,
                                      String fullInstanceId, String eventId, final IGetEventDetailCallBack iGetEventDetailCallBack){
        Context context = ContextProviderKt.context();
        // The request is addressed with fullInstanceId. The shorter instanceId is used only later,
        // when converting the response into data models.
        GetEventDetailInfoRequest request = new GetEventDetailInfoRequest(context, eventId, fullInstanceId, eMailAccountInfo);
        LogTools.d(TAG, "获取 单个事件的详情数据的请求为： request = %s", request.genRequestUrl());

        // There is no onFailureTransTo override here, so a failed response model goes to
        // CalendarHttpResponseHandler's own handling. From this method it reaches the caller only
        // through the two hooks shown.
        request.execute(context, new CalendarHttpResponseHandler<GetEventDetailInfoResponse>() {
            @Override
            public void onSuccessTransTo(GetEventDetailInfoResponse responseModel) {
                // The response is converted and delivered by executIGetEventDetailCallBack, which
                // also decides success from getSuccessful().
                executIGetEventDetailCallBack(instanceId, iGetEventDetailCallBack, responseModel);
            }

            @Override
            public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                LogTools.d("ResponseHandler", "获取 单个事件的邀请数据，onPopUpErrorDialog 的返回报文为： "+errorMsg);

                // A transport failure passes null. The caller receives a ResponseInfo without a
                // result code or event detail.
                executIGetEventDetailCallBack(instanceId, iGetEventDetailCallBack, null);
            }

        });
    }

    /**
     * 执行回调接口，给返回值赋值
     * @param iGetEventDetailCallBack              回调
     * @param response      返回返回报文对象
     */
    public static void executIGetEventDetailCallBack(String instanceId,
                                                     IGetEventDetailCallBack iGetEventDetailCallBack,
                                                     GetEventDetailInfoResponse response){
        // A null callback ends the method before any conversion.
        if(iGetEventDetailCallBack == null || null == iGetEventDetailCallBack){

            return;
        }

        ResponseInfo<IGetEventDetailCallBack.EventDetail> responseInfo = new ResponseInfo();


        // With a null response nothing is set, and the callback gets an empty ResponseInfo.
        if(response != null){
            if(response.getSuccessful()){
                responseInfo.setResponseCode(ResponseInfo.enumResponseCode.SUCCESS);
                responseInfo.setC(response.getC());
                responseInfo.setM(response.getM());
                // Even a successful response can yield a null EventDetail, when d, its EI part or
                // instanceId is null.
                IGetEventDetailCallBack.EventDetail eventDetail = calEventAllInfo2EventDetail(instanceId, response.getD());
                responseInfo.setObject(eventDetail);
            }else {
                responseInfo.setResponseCode(ResponseInfo.enumResponseCode.FAILURE);
                responseInfo.setC(response.getC());
                responseInfo.setM(response.getM());
                // The failure branch also converts d. A failed response that still carries event
                // data delivers it to the caller alongside the FAILURE code.
                IGetEventDetailCallBack.EventDetail eventDetail = calEventAllInfo2EventDetail(instanceId, response.getD());
                responseInfo.setObject(eventDetail);
            }

        }
        if(iGetEventDetailCallBack != null){
            iGetEventDetailCallBack.callback(responseInfo);
        }
    }
    /**
     * Converts a network event into the callback's EventDetail, using instanceId for every
     * toDataModel call. Any of the three nulls checked below yields null instead of a partial
     * detail.
     */
    static IGetEventDetailCallBack.EventDetail calEventAllInfo2EventDetail(String instanceId, CALEventAllInfo calEventAllInfo){
        if(calEventAllInfo == null || calEventAllInfo.getEI() == null || instanceId == null){
            return null;
        }
        T_CAL_RemindInfo emRemindInfo = null;
        // Only the first reminder is kept. For example, with three entries in RI only index 0 is
        // converted, while a null or empty list leaves the reminder null.
        List<CALRemindInfo> ricalRemindInfoList = calEventAllInfo.getRI();
        if(ricalRemindInfoList != null && !ricalRemindInfoList.isEmpty()){
            CALRemindInfo calRemindInfo = ricalRemindInfoList.get(0);
            emRemindInfo = calRemindInfo.toDataModel(instanceId);
        }
        T_CAL_EventRefMail emEventRefMail = null;
        // The related mail follows the same rule: only the first entry of EM is converted, and
        // none gives null.
        List<CALEventRefMailInfo> eventRefMailInfoList = calEventAllInfo.getEM();
        if(eventRefMailInfoList != null && !eventRefMailInfoList.isEmpty()){
            CALEventRefMailInfo eventRefMailInfo = eventRefMailInfoList.get(0);
            emEventRefMail = eventRefMailInfo.toDataModel(instanceId);
        }
        // The event info from EI is always converted, since it was checked for null above. The
        // reminder and mail parts may be null.
        return new IGetEventDetailCallBack.EventDetail(calEventAllInfo.getEI().toDataModel(instanceId), emRemindInfo, emEventRefMail);
    }

    /**
     * 获取事件参会者数据
     */
    public static void getEventRefInvite(final EMailAccountInfo eMailAccountInfo,
                                         final String iwatchInstanceId,
                                         String calendarTriggersIfs,
                                          final IGetEventRefInviteCallBack callback){
        Context context = ContextProviderKt.context();
        // The request carries the calendar instance and the calendarTriggersIfs string exactly as
        // received.
        GetEventRefInviteRequest request = new GetEventRefInviteRequest(context, iwatchInstanceId, calendarTriggersIfs, eMailAccountInfo);
        // The concatenated pieces only build the log format string. The URL fills the %s.
        LogTools.d(TAG, "获取 邀请数据：" +
                "" +
                " request = %s", request.genRequestUrl());

        // Like getEventDetail, there is no onFailureTransTo override. Only these two hooks call
        // the caller's callback from this method.
        request.execute(context, new CalendarHttpResponseHandler<GetEventRefInviteResponse>() {
            @Override
            public void onSuccessTransTo(GetEventRefInviteResponse responseModel) {
                LogTools.jsonD("ResponseHandler", "获取 邀请数据，onSuccessTransTo 的返回报文为： responseModelVO = ", responseModel);
                // The full response is passed on, and the builder chooses the result code from
                // getSuccessful().
                executIGetEventRefInviteCallBack(callback, responseModel);
            }

            @Override
            public void onFailureTo(Throwable e, String errorCode, String errorMsg) {
                LogTools.d("ResponseHandler", "获取 邀请数据，onPopUpErrorDialog 的返回报文为： "+errorMsg);

                // Transport failures pass null, which produces a ResponseInfo with no result code
                // or payload.
                executIGetEventRefInviteCallBack(callback, null);
            }

        });

    }
    /**
     * 执行回调接口，给返回值赋值
     * @param back              回调
     * @param response      返回返回报文对象
     */
    private static void executIGetEventRefInviteCallBack(IGetEventRefInviteCallBack back,
                                                    GetEventRefInviteResponse response){
        // A null callback returns before anything is built.
        if(back == null || null == back){

            return;
        }

        // Starts with no result code. When response is null it stays that way.
        ResponseInfo responseInfo = new ResponseInfo();

        if(response != null){
            // Both branches copy c, m and d. They differ only in the SUCCESS or FAILURE code, so
            // callers may receive attendee data on a failed response.
            if(response.getSuccessful()){
                responseInfo.setResponseCode(ResponseInfo.enumResponseCode.SUCCESS);
                responseInfo.setC(response.getC());
                responseInfo.setM(response.getM());
                responseInfo.setObject(response.getD());
            }else {
                responseInfo.setResponseCode(ResponseInfo.enumResponseCode.FAILURE);
                responseInfo.setC(response.getC());
                responseInfo.setM(response.getM());
                responseInfo.setObject(response.getD());
            }

        }
        // This repeats the earlier null guard, so the callback is always invoked at this point.
        if(back != null){
            back.callback(responseInfo);
        }
    }

}
