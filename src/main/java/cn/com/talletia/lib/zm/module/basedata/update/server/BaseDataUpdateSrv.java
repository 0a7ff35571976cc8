/*
 * Sends asynchronous HTTP requests that sync base data. Each fetch method builds one request
 * object from the inherited context and server info, then executes it with the handler the caller
 * passes in, so the caller gets its results only through that handler. update issues the
 * base-data, system dictionary and user dictionary requests one after another with the same page
 * input. setServerInfo replaces the server info that later requests are built from. getDomainList
 * is built from the current user's main email account instead.
 */
package cn.com.talletia.lib.zm.module.basedata.update.server;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.http.GetBaseDataUpdateRequest;
import cn.com.talletia.lib.zm.module.basedata.http.GetServerListRequest;
import cn.com.talletia.lib.zm.module.basedata.http.GetSysDICUpdateRequest;
import cn.com.talletia.lib.zm.module.basedata.http.GetSysDicTimeZoneRequest;
import cn.com.talletia.lib.zm.module.basedata.http.GetUserDICUpdateRequest;
import cn.com.talletia.lib.zm.module.basedata.http.domain.GetDomainListRequest;
import cn.com.talletia.lib.zm.module.basedata.server.BaseBaseDataSrv;

/**
 * <pre>
 *     desc   : 基础数据同步接口服务
 * </pre>
 */
public class BaseDataUpdateSrv extends BaseBaseDataSrv {

    /**
     * The context and server info go to the superclass, whose mContext and serverInfo fields every
     * request method below reads.
     */
    public BaseDataUpdateSrv(Context context, BaseDataSYNCServerInfo serverInfo) {
        super(context, serverInfo);
    }

    /**
     * 获取基础结构同步
     *
     * @param asyncHttpResponseHandler
     * @param pageInput
     */
    public void getBaseDataUpdate(BaseAsyncHttpResponseHandler<?> asyncHttpResponseHandler, PageInput pageInput) {
        // The request gets the serverInfo reference at construction, so a later setServerInfo call
        // affects only requests built after it.
        GetBaseDataUpdateRequest request = new GetBaseDataUpdateRequest(mContext, pageInput, serverInfo);
        request.execute(mContext, asyncHttpResponseHandler);
    }

    /**
     * 获取字典项同步
     *
     * @param asyncHttpResponseHandler
     * @param pageInput
     */
    public void getSysDICUpdate(BaseAsyncHttpResponseHandler<?> asyncHttpResponseHandler, PageInput pageInput) {
        GetSysDICUpdateRequest request = new GetSysDICUpdateRequest(mContext, pageInput, serverInfo);
        request.execute(mContext, asyncHttpResponseHandler);
    }

    /**
     * 获取时区列表
     *
     * @param asyncHttpResponseHandler
     */
    public void getSysDicTimeZoneUpdate(BaseAsyncHttpResponseHandler<?> asyncHttpResponseHandler) {
        // Unlike the paged sync calls, the time zone list request takes no PageInput.
        GetSysDicTimeZoneRequest request = new GetSysDicTimeZoneRequest(mContext, serverInfo);
        request.execute(mContext, asyncHttpResponseHandler);
    }

    public void getDomainList(BaseAsyncHttpResponseHandler<?> asyncHttpResponseHandler){
        // This request uses the current user's main email account rather than serverInfo, so
        // setServerInfo has no effect on it.
        GetDomainListRequest request = GetDomainListRequest.All(mContext, CurrUserManager.getIns().getCurrMainEMailAccountInfo());
        request.execute(mContext, asyncHttpResponseHandler);
    }

    /**
     * 获取用户自定义字典同步
     *
     * @param asyncHttpResponseHandler
     * @param pageInput
     */
    public void getUserDICUpdate(BaseAsyncHttpResponseHandler<?> asyncHttpResponseHandler, PageInput pageInput) {
        GetUserDICUpdateRequest request = new GetUserDICUpdateRequest(mContext, pageInput, serverInfo);
        request.execute(mContext, asyncHttpResponseHandler);
    }

    /**
     * 同步3个接口数据
     *
     * @param getBaseDataResponseHandler
     * @param getBaseDicResponseHandler
     * @param getUserDicResponseHandler
     * @param pageInput
     */
    public void update(BaseAsyncHttpResponseHandler<?> getBaseDataResponseHandler,
                       BaseAsyncHttpResponseHandler<?> getBaseDicResponseHandler,
                       BaseAsyncHttpResponseHandler<?> getUserDicResponseHandler, PageInput pageInput) {
        // All three requests share one pageInput and each reports to its own handler; this order
        // is only the order in which they are issued.
        getBaseDataUpdate(getBaseDataResponseHandler, pageInput);
        getSysDICUpdate(getBaseDicResponseHandler, pageInput);
        getUserDICUpdate(getUserDicResponseHandler, pageInput);
    }

    /**
     * 获取服务器列表
     *
     * @param asyncHttpResponseHandler
     * @param pageInput
     */
    public void getServerListUpdate(BaseAsyncHttpResponseHandler<?> asyncHttpResponseHandler, PageInput pageInput) {
        GetServerListRequest request = new GetServerListRequest(mContext, pageInput, serverInfo);
        // The request URL is generated here only for the log line, before execute sends the
        // request.
        LogTools.w("BaseDataUpdateSrv", "getServerListUpdate: "+info(serverInfo)+" :: "+request.genRequestUrl(),new Object[0]);
        request.execute(mContext, asyncHttpResponseHandler);
    }

    public void setServerInfo(BaseDataSYNCServerInfo serverInfo) {
        // Logs the old and new URLs; either side prints "None" when that server info is null.
        LogTools.w("BaseDataUpdateSrv","setServerInfo: "+info(this.serverInfo)+" => "+info(serverInfo),new Object[0]);
        this.serverInfo = serverInfo;
    }

    String info(BaseDataSYNCServerInfo syncServerInfo) {
        // A null server info yields "None" instead of throwing a NullPointerException, so logging
        // works before any server is set.
        return syncServerInfo != null ? syncServerInfo.getUrl() : "None";
    }

    public void getLastUpdatetime() {

    }

    public String getLastDate(String key) {
        return "";
    }

    public String getUserLastDate(String key) {
        return "";
    }

    public void updateLastDate() {

    }

    public void updateUserDicLastDate() {

    }

    public void getUDBaseData() {

    }

    public void getUDDicData() {

    }

    public void getUDUserDicData() {

    }
}
