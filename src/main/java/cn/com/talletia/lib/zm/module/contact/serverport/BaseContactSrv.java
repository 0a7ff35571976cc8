/*
 * Sends contact searches, single-contact detail lookups and own-group lookups for one mail account
 * and turns each asynchronous HTTP reply into exactly one call to the caller's IContactCallBack.
 * Each method builds a request object and executes it with a handler whose onSuccessTrans,
 * onFailureTrans or onFailure reports a ResponseInfo status together with a contact list or null.
 * Search and detail lookups blank the UID of some returned contacts before delivery, and on a
 * server-reported failure they run checkContactToken and a timeout check measured from a start
 * time taken before the request is built.
 */
package cn.com.talletia.lib.zm.module.contact.serverport;

import android.content.Context;
import android.util.Log;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.commonutils.RequestCheckUtil;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.contact.SearchOtherHttpTracker;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.contact.http.GetMyGroupRequest;
import cn.com.talletia.lib.zm.module.contact.http.GetSearchUserRequest;
import cn.com.talletia.lib.zm.module.contact.http.GetSearchUserResponse;
import cn.com.talletia.lib.zm.module.contact.http.GetUserInfoDetailRequest;
import cn.com.talletia.lib.zm.module.contact.http.GetUserResponse;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IContactSrv;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IContactCallBack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContactSrv extends BaseEMailAccountSrv implements IContactSrv {
    public BaseContactSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    /**
     * 到邮件服务器搜索通讯录列表
     *
     * @param context         上下文
     * @param msKey           搜索关键词
     * @param needDetails     是否获取详细信息
     * @param callBackHandler 回调方法
     * @param pageInput       分页信息
     */
    @Override
    public void getSearchUser(final Context context, String msKey, final boolean needDetails,
                              final IContactCallBack callBackHandler, PageInput pageInput) {
        // Carries the search key back to the callback, so the caller can match a late reply to the
        // query that produced it.
        final ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setObject(msKey);
        // Taken before the request is built, so the later timeout check also counts time spent
        // building and queuing the request.
        final long startTime = TimeZoneUtil.getSysTimeLong();
        GetSearchUserRequest request = new GetSearchUserRequest(context, msKey, needDetails, geteMailAccountInfo(), pageInput);
        // The transaction id returned here ties the success or failure entries recorded later in
        // the tracker to this request.
        final String transId = SearchOtherHttpTracker.getIns().request(request);
        // The two server methods answer in different shapes: GetUser returns one contact in D,
        // while SearchUser returns a list, so each branch needs its own response type.
        if (needDetails) {
            request.execute(context, new BaseAsyncHttpResponseHandler<GetUserResponse>() {

                @Override
                public void onSuccessTrans(GetUserResponse data) {
                    responseInfo.setSuccess();
                    SearchOtherHttpTracker.getIns().success(transId, data);
                    // A null body or a body without D still counts as success and is reported with a null list.
                    if (data == null || data.getD() == null) {
                        callBackHandler.callback(responseInfo, null);
                    } else {
                        List<ContactInfo> dataList = new ArrayList<ContactInfo>(1);
                        ContactInfo cInfo = data.getD();
                        // Contacts flagged public have their UID replaced with an empty string
                        // before the caller sees them.
                        if (cInfo.isPublic()) {
                            cInfo.setUID("");
                        }
                        dataList.add(cInfo);
                        callBackHandler.callback(responseInfo, dataList);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // The base handler runs first, then the tracker, the log and finally the
                    // callback, which reports no data.
                    super.onFailure(error, content);
                    SearchOtherHttpTracker.getIns().failed(transId, content, error);
                    LogTools.w("ResponseHandler", "onFailure: %s, %s", content, Log.getStackTraceString(error));
                    // Transport failures use the pop-up HTTP error status rather than plain
                    // failure, so the caller can tell network errors from server rejections.
                    responseInfo.setPopUpHttpError();
                    callBackHandler.callback(responseInfo, null);
                }

                @Override
                public void onFailureTrans(GetUserResponse data) {
                    responseInfo.setFailure();
                    // Without a parsed body the code and message become empty strings rather than
                    // null.
                    responseInfo.setCode(data == null ? "" : data.getResultCode());
                    responseInfo.setErrMsg(data == null ? "" : data.getResultDesc());
                    SearchOtherHttpTracker.getIns().failed(transId, data);
                    if (data != null) {
                        // C and M from the reply are copied onto the result so the caller can
                        // inspect them.
                        responseInfo.C = data.getC();
                        responseInfo.M = data.getM();
                    }
                    callBackHandler.callback(responseInfo, null);
                    // Runs after the callback, so the caller has already been told about the
                    // failure before any token handling happens.
                    checkContactToken(data);
                    // Compares the elapsed time since startTime for this account and request; the
                    // failure body is passed along and no extra message is given.
                    RequestCheckUtil.checkRequestTimeout(startTime, geteMailAccountInfo(), request, data, null);
                }
            });
        } else {
            request.execute(context, new BaseAsyncHttpResponseHandler<GetSearchUserResponse>() {

                @Override
                public void onSuccessTrans(GetSearchUserResponse data) {
                    responseInfo.setSuccess();
                    SearchOtherHttpTracker.getIns().success(transId, data);
                    if (data != null && data.getD() != null) {
                        List<ContactInfo> newList = new ArrayList<ContactInfo>();
                        // D is cast through a raw List to read the items as ContactInfo; a
                        // mismatched element type would fail only when an element is read in the
                        // loop.
                        for (ContactInfo info : (List<ContactInfo>) (List) data.getD()) {
                            // A contact whose CT is exactly "2" loses its UID; every contact,
                            // changed or not, is copied into the new list in order.
                            if ("2".equals(info.getCT()))
                                info.setUID("");
                            newList.add(info);
                        }
                        // An empty D still arrives as an empty list, while a null body or null D
                        // arrives as null, and both are reported as success.
                        callBackHandler.callback(responseInfo, newList);
                    } else {
                        callBackHandler.callback(responseInfo, null);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    SearchOtherHttpTracker.getIns().failed(transId, content, error);
                    LogTools.w("ResponseHandler", "onFailure: %s, %s", content, Log.getStackTraceString(error));
                    responseInfo.setPopUpHttpError();
                    callBackHandler.callback(responseInfo, null);
                }

                @Override
                public void onFailureTrans(GetSearchUserResponse data) {
                    responseInfo.setFailure();
                    responseInfo.setCode(data == null ? "" : data.getResultCode());
                    responseInfo.setErrMsg(data == null ? "" : data.getResultDesc());
                    SearchOtherHttpTracker.getIns().failed(transId, data);
                    if (data != null) {
                        responseInfo.C = data.getC();
                        responseInfo.M = data.getM();
                    }
                    callBackHandler.callback(responseInfo, null);
                    checkContactToken(data);
                    RequestCheckUtil.checkRequestTimeout(startTime, geteMailAccountInfo(), request, data, null);
                }
            });
        }
    }

    /**
     * 从邮件服务器获取联系人的详细信息
     *
     * @param context               上下文
     * @param msKey                 搜索关键词
     * @param isHeadPortrait        是否获取头像
     * @param contactCallBackHandler 回调方法
     */
    @Override
    public void getUserInfo(Context context, String msKey, boolean isHeadPortrait,
                            final IContactCallBack contactCallBackHandler) {
        final ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setObject(msKey);
        final long startTime = TimeZoneUtil.getSysTimeLong();
        GetUserInfoDetailRequest request = new GetUserInfoDetailRequest(context, msKey, isHeadPortrait, geteMailAccountInfo());
        // Unlike getSearchUser, this lookup records nothing in SearchOtherHttpTracker.
        request.execute(context, new BaseAsyncHttpResponseHandler<GetUserResponse>() {
            @Override
            public void onSuccessTrans(GetUserResponse data) {
                responseInfo.setSuccess();
                // Success with a null list when the reply or its D is missing, so callers must
                // handle null even when the status is success.
                if (data == null || data.getD() == null) {
                    contactCallBackHandler.callback(responseInfo, null);
                } else {
                    List<ContactInfo> dataList = new ArrayList<ContactInfo>(1);
                    ContactInfo cInfo = data.getD();
                    // Same public-contact rule as the detailed search: the UID is cleared before
                    // delivery.
                    if (cInfo.isPublic()) {
                        cInfo.setUID("");
                    }
                    dataList.add(cInfo);

                    contactCallBackHandler.callback(responseInfo, dataList);
                }
            }

            @Override
            public void onFailureTrans(GetUserResponse data) {
                responseInfo.setFailure();
                responseInfo.setCode(data == null ? "" : data.getResultCode());
                responseInfo.setErrMsg(data == null ? "" : data.getResultDesc());
                if (data != null) {
                    responseInfo.C = data.getC();
                    responseInfo.M = data.getM();
                }
                contactCallBackHandler.callback(responseInfo, null);
                checkContactToken(data);
                // Same timeout check as the search path, using this request's start time.
                RequestCheckUtil.checkRequestTimeout(startTime, geteMailAccountInfo(), request, data, null);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                LogTools.w("ResponseHandler", "onFailure: %s, %s", content, Log.getStackTraceString(error));
                responseInfo.setPopUpHttpError();
                contactCallBackHandler.callback(responseInfo, null);
                // There is no parsed body on a transport failure, so null is passed, and the
                // content and throwable are summed up in a text message instead.
                RequestCheckUtil.checkRequestTimeout(startTime, geteMailAccountInfo(), request, null,
                        "content:" + content + "  th:" + error);
            }
        });
    }

    /**
     * 从服务器获取我的群组
     *
     * @param msKey                 搜索关键词
     * @param contactCallBackHandler 回调方法
     */
    @Override
    public void getSearchMyGroup(String msKey, final IContactCallBack contactCallBackHandler) {
        // No caller context is taken, so the context comes from ContextProviderKt and is used both
        // to build the request and to run it.
        Context ctx = ContextProviderKt.context();
        GetMyGroupRequest request = new GetMyGroupRequest(ctx, msKey, geteMailAccountInfo());
        request.execute(ctx, new BaseAsyncHttpResponseHandler<GetSearchUserResponse>() {

            @Override
            public void onSuccessTrans(GetSearchUserResponse data) {

                // A null reply is still reported as success, with a null list.
                if (data == null) {
                    contactCallBackHandler.callback(
                            new ResponseInfo<List<ContactInfo>>(AppSrv.SUCCESS), null);
                } else {
                    // D is handed on unchecked through a raw List cast, and a null D also reaches
                    // the caller as null.
                    contactCallBackHandler.callback(
                            new ResponseInfo<List<ContactInfo>>(AppSrv.SUCCESS), (List) data.getD());
                }
            }

            @Override
            public void onFailureTrans(GetSearchUserResponse data) {
                // Starts from FAILURE and fills in the code, message, C and M only when a body
                // exists; without one the result carries only the status.
                ResponseInfo<List<ContactInfo>> rst = new ResponseInfo<List<ContactInfo>>(AppSrv.FAILURE);

                if (data != null) {
                    rst.setErrMsg(data.getResultDesc());
                    rst.setCode(data.getResultCode());
                    rst.C = data.getC();
                    rst.M = data.getM();
                }
                contactCallBackHandler.callback(rst, null);
                // Token check runs even when data is null; this method does no timeout check.
                checkContactToken(data);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Transport failures give only the pop-up HTTP error status, with no logging or
                // tracker entry.
                contactCallBackHandler.callback(
                        new ResponseInfo<List<ContactInfo>>(AppSrv.POP_UP_HTTP_ERROR), null);
            }
        });
    }
}
