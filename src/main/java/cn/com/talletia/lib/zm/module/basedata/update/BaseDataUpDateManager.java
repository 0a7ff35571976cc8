/*
 * Keeps locally stored base data (system parameters, user and system dictionaries, time zones,
 * internal domains and the server list) in step with a server through incremental, paged requests.
 * Each fetch method reads the last sync date saved under its table name, builds a PageInput
 * starting from that date, and passes it with a callback to one lazily created BaseDataUpdateSrv.
 * On a non-empty page, the callbacks store the rows, save the newest update date under the same
 * name, and request the next page when exactly 50 rows came back. The system dictionary callback
 * can also start a time zone reload and fetches the domain list. The two server list callbacks
 * share the syncServerListSuccess flag, which drops repeated responses.
 */
package cn.com.talletia.lib.zm.module.basedata.update;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.okhttp.OkHttpUtils;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.commonutils.SystemDataOperationUtil;
import cn.com.talletia.lib.zm.commonutils.userconfig.ConfigState;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.dao.shared.TimeZoneDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;
import cn.com.talletia.lib.zm.module.basedata.BaseBaseDataSYNCManager;
import cn.com.talletia.lib.zm.module.basedata.dao.shared.SysBaseDataInfoDBDao;
import cn.com.talletia.lib.zm.module.basedata.dao.shared.SysDicInfoDBDao;
import cn.com.talletia.lib.zm.module.basedata.dao.shared.SysLastUpdatetimeInfoDBDao;
import cn.com.talletia.lib.zm.module.basedata.dao.user.SysUserDicInfoDBDao;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysBaseDataInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysDicInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysServerDataInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysDicInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysLastUpdatetimeInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.user.SysUserDicInfo;
import cn.com.talletia.lib.zm.module.basedata.http.GetBaseDataUpdateResponse;
import cn.com.talletia.lib.zm.module.basedata.http.GetServerListRequest;
import cn.com.talletia.lib.zm.module.basedata.http.GetServerListResponse;
import cn.com.talletia.lib.zm.module.basedata.http.GetSysDICUpdateResponse;
import cn.com.talletia.lib.zm.module.basedata.http.GetSysDicTimeZoneResponse;
import cn.com.talletia.lib.zm.module.basedata.http.GetUserDICUpdateResponse;
import cn.com.talletia.lib.zm.module.basedata.http.domain.CorpDomainInfo;
import cn.com.talletia.lib.zm.module.basedata.http.domain.GetDomainListResponse;
import cn.com.talletia.lib.zm.module.basedata.update.server.BaseDataUpdateSrv;
import cn.com.talletia.lib.zm.module.serverinfo.ZMailServerInfoManager;

import com.talletia.itp.ssb.framework.base.entity.phone.PageOutput;

import java.util.List;

/**
 *
 * 基础信息更新Manager
 *
 */
public class BaseDataUpDateManager extends BaseBaseDataSYNCManager
{

    /**
     * Passes the context and server info to the base manager; the rest of the class reads them
     * through the inherited mContext and serverInfo fields.
     */
    public BaseDataUpDateManager(Context mContext,
            BaseDataSYNCServerInfo serverInfo)
    {
        super(mContext,serverInfo);
        // Starts a new manager with no server list page marked as already handled.
        syncServerListSuccess = false;
    }

    /**
     * The single service instance behind every request this manager sends, filled on first use by
     * either getter below.
     */
    private BaseDataUpdateSrv baseDataUpdateSrv = null;

    // 防止服务器列表回调重复处理
    private boolean syncServerListSuccess = false;

    /**
     * Builds the service from the inherited serverInfo on first use. Later calls return the same
     * instance without resetting its server info, so anything the overload below applied to it
     * stays in place.
     */
    private BaseDataUpdateSrv getBaseDataUpdateSrv()
    {
        if (baseDataUpdateSrv == null)
        {
            baseDataUpdateSrv = new BaseDataUpdateSrv(mContext, serverInfo);
        }
        return baseDataUpdateSrv;
    }

    /**
     * Unlike the no-argument getter, this one also hands serverInfo to an existing service through
     * setServerInfo. The URL is logged, so serverInfo must not be null.
     */
    private BaseDataUpdateSrv getBaseDataUpdateSrv(BaseDataSYNCServerInfo serverInfo)
    {
        if (baseDataUpdateSrv == null)
        {
            baseDataUpdateSrv = new BaseDataUpdateSrv(mContext, serverInfo);
        }
        else
        {
            baseDataUpdateSrv.setServerInfo(serverInfo);
        }
        LogTools.w("BaseDataUpdateSrv","getBaseDataUpdateSrv: "+serverInfo.getUrl());
        return baseDataUpdateSrv;
    }

    /**
     *同步基础信息
     */
    public void update(BaseAsyncHttpResponseHandler<?> sysParaHandler,
            BaseAsyncHttpResponseHandler<?> userDICHandler,
            BaseAsyncHttpResponseHandler<?> sysDICHandler,
            PageInput pi,
            BaseDataServerInfo baseDataServerInfo)
    {
        // Delegates the whole update to the service with the caller's handlers and page input;
        // none of this class's callbacks or stored dates take part on this path.
        getBaseDataUpdateSrv().update(sysParaHandler,userDICHandler,sysDICHandler,pi);
    }
    
    /**
     * These table names are also keys into the last-update-time table. Each fetch reads its start
     * date under one name, and its callback saves the newest date under that same name, so both
     * sides must use the same constant.
     */
    public static final String SYS_BASE_DATA_INFO = "T_DB_SysBaseDataInfo";
    public static final String SYS_USER_DIC_INFO_NAME = "T_DB_SysUserDicInfo";
    public static final String SYS_BASE_DIC_INFO_NAME = "T_DB_SysDicInfo";
    public static final String SYS_SERVER_LIST_NAME = "T_DB_SysServerList";
    /**
     * Dictionary code of the time zone entry, whose update date the system dictionary callback
     * checks to decide whether to reload time zones.
     */
    public static final String DIC_TIME_ZONE = "timeZone";
    
    /** 获取PageInput
     * @param po
     * @param lastDate
     * @return
     */
    private PageInput getPageInput(PageOutput po, String lastDate)
    {
        // Without a previous page output this is a first request: PNO is "1" and T is "-1".
        // Otherwise E and T are copied from the server's page output so the request continues from
        // the page the server returned.
        PageInput pi = new PageInput();

        if (null == po)
        {
            // 没有分页信息时，使用默认设置
            pi.setPNO("1");
            pi.setT("-1");
        }
        else
        {
            pi.setE(po.getE());
            pi.setT(String.valueOf(po.getT()));
        }

        // 非空情况下，进行赋值
        if (!TextUtils.isEmpty(lastDate))
        {
            pi.setS(lastDate);
        }
        else
        {
            pi.setS(DataConst.START_TIME_DEFAULT);
        }
        // 每页50条
        pi.setPSIZE("50");

        // Every request asks for 50 rows, and each paging callback treats a page of exactly 50 as
        // full and asks for the next one; changing one number without the other breaks paging.
        return pi;
    }
    
    /**
     *获取基础信息
     */
    public void getBaseDataUpdate(PageOutput po)
    {
        // The stored date is read on every call, so a follow-up page request from the callback
        // starts at the date that callback has just saved.
        SysLastUpdatetimeInfoDBDao sysLastUpdateTimeDao = new SysLastUpdatetimeInfoDBDao(
                serverInfo.getSharedDBManager());
        String lastDate = sysLastUpdateTimeDao.getLastDate(SYS_BASE_DATA_INFO);
        PageInput pi = getPageInput(po, lastDate);
        // The reply goes to getBaseDataUpdateCallBack, which may call this method again with the
        // page output it received.
        getBaseDataUpdateSrv().getBaseDataUpdate(getBaseDataUpdateCallBack(), pi);
    }
    
    /**
     * 获取用户类型字典项
     */
    public void getUserDICUpdate(PageOutput po)
    {
        SysLastUpdatetimeInfoDBDao sysLastUpdateTimeDao = new SysLastUpdatetimeInfoDBDao(
                serverInfo.getSharedDBManager());
        // Same flow for the user dictionary; the reply goes to getUserDICUpdateCallBack.
        String lastDate = sysLastUpdateTimeDao.getLastDate(SYS_USER_DIC_INFO_NAME);
        PageInput pi = getPageInput(po, lastDate);
        getBaseDataUpdateSrv().getUserDICUpdate(getUserDICUpdateCallBack(), pi);
    }
    
    /**
     *获取系统字典项
     */
    public void getSysDICUpdate(PageOutput po)
    {
        SysLastUpdatetimeInfoDBDao sysLastUpdateTimeDao = new SysLastUpdatetimeInfoDBDao(
                serverInfo.getSharedDBManager());
        // Same flow for the system dictionary; the reply goes to getSysDICUpdateCallBack.
        String lastDate = sysLastUpdateTimeDao.getLastDate(SYS_BASE_DIC_INFO_NAME);
        PageInput pi = getPageInput(po, lastDate);
        getBaseDataUpdateSrv().getSysDICUpdate(getSysDICUpdateCallBack(), pi);
    }
    
    /**
     * 时区数据更新
     */
    public void getSysTimeZoneUpdate()
    {
        //获取时区字典项
        getBaseDataUpdateSrv().getSysDicTimeZoneUpdate(getSysDicTimeZoneCallBack());
    }
    
    /**
     * 获取系统域名列表
     */
    public void getDomainList()
    {
        // No page input or stored date is sent; the callback overwrites the internal domain
        // setting with what comes back.
        getBaseDataUpdateSrv().getDomainList(getDomainListCallBack());
    }
    
    private BaseAsyncHttpResponseHandler<GetDomainListResponse> getDomainListCallBack()
    {
        return new BaseAsyncHttpResponseHandler<GetDomainListResponse>()
        {
            
            @Override
            public void onSuccessTrans(GetDomainListResponse response)
            {
                // A missing or empty list leaves the stored internal domains as they were.
                if (response != null && response.getD() != null && !response.getD().isEmpty())
                {
                    LogTools.i("DomainCallBack", "getDomainListCallBack onSuccessTrans "+response.getD().size());
                    List<CorpDomainInfo> getD = response.getD();
                    // Joins every DM value with ';' and then drops the last separator, so "a.com"
                    // and "b.com" become "a.com;b.com;" and then "a.com;b.com".
                    StringBuffer sbInternalDomain = new StringBuffer();
                    for(CorpDomainInfo mCorpDomainInfo : getD)
                    {
                        sbInternalDomain.append(mCorpDomainInfo.getDM());
                        sbInternalDomain.append(";");
                    }
                    if (!getD.isEmpty())
                    {
                        ConfigState.getInstance().updateDomainInternal(sbInternalDomain.substring(0, sbInternalDomain.length() - 1));//去掉最后的分号
                    }
                    else
                    {
                        ConfigState.getInstance().updateDomainInternal(sbInternalDomain.toString());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                // After the base failure handling, the error is only logged, and the domain
                // setting stays unchanged.
                super.onFailure(error, content);
                LogTools.e("DomainCallBack", "getDomainListCallBack onFailure "+content+" , ",error);
            }
        };
    }
    
    /**
     * 系统服务器列表更新
     */
    public void getSysServerUpdate(PageOutput po)
    {
        SysLastUpdatetimeInfoDBDao sysLastUpdateTimeDao = new SysLastUpdatetimeInfoDBDao(
                serverInfo.getSharedDBManager());
        // Reads the server list start date saved by the previous page or run.
        String lastDate = sysLastUpdateTimeDao.getLastDate(SYS_SERVER_LIST_NAME);
        PageInput pi = getPageInput(po, lastDate);
        // Uses the overload that applies serverInfo to the shared service before this request is
        // sent.
        getBaseDataUpdateSrv(serverInfo).getServerListUpdate(getSYNCServerListCallBack(), pi);
    }
    
    /**
     * 系统内测服务器列表更新
     */
    public void getSysAlphaServer()
    {
        // Sends no page output and an empty date, so the request starts at page 1 from
        // START_TIME_DEFAULT, ignoring the stored server list date. It also keeps whatever server
        // info the service already holds. Follow-up pages from the shared callback go through
        // getSysServerUpdate, which does use the stored date.
        PageInput pi = getPageInput(null, "");
        getBaseDataUpdateSrv().getServerListUpdate(getSYNCServerListCallBack(), pi);
    }
    
    /**
     * 系统服务器列表更新
     */
    public void getSysServerLocalUpdate(PageOutput po,final BaseAsyncHttpResponseHandler handler)
    {
        // Pages and stores like getSysServerUpdate, but passes error callbacks on to the caller's
        // handler. Each follow-up page hands on that same handler, so it must not be null when an
        // error arrives.
        SysLastUpdatetimeInfoDBDao sysLastUpdateTimeDao = new SysLastUpdatetimeInfoDBDao(
                serverInfo.getSharedDBManager());
        String lastDate = sysLastUpdateTimeDao.getLastDate(SYS_SERVER_LIST_NAME);
        PageInput pi = getPageInput(po, lastDate);
        getBaseDataUpdateSrv(serverInfo).getServerListUpdate(new BaseAsyncHttpResponseHandler<GetServerListResponse>()
        {
            
            @Override
            public void progressStart()
            {
                // Gives the handler this manager's context before the base progress start runs.
                setNativeContext(BaseDataUpDateManager.this.mContext);
                super.progressStart();
            }
            
            @Override
            public void onSuccessTrans(GetServerListResponse response)
            {
                if(response != null){
                    // Once any non-null response arrives, requests tagged with
                    // GetServerListRequest's simple name are cancelled; the flag check below drops
                    // any response that still gets through.
                    OkHttpUtils.getInstance().cancelTag(GetServerListRequest.class.getSimpleName());
                    if(response.getD() != null && response.getD().size()>0){
                        // 服务器列表数据更新成功，保存同步时间
                        if(syncServerListSuccess){
                            return;
                        }
                        syncServerListSuccess = true;
                        List<SysServerDataInfo> list = response.getD();
                        // Takes the last row's LUD as the next start date, unlike the other
                        // callbacks, which scan for it, so rows are expected in update order.
                        String lastUpdateDate = list.get(list.size()-1).getLUD();
                        // Rows are written before the date is saved, so an exception here leaves
                        // the old start date stored.
                        ZMailServerInfoDBDao.getInstance().insertOrUpdateList(SystemDataOperationUtil.sysServerDataInfoToTZMZMailServerInfo(list));
                        saveLastUpDateTime(lastUpdateDate, SYS_SERVER_LIST_NAME, null);
                        //更新本地缓存数据
                        ZMailServerInfoManager.clearCacheData();
                        // A full page clears the flag so the next page's response is accepted, and
                        // the method recurses with the same handler. A shorter page ends the round
                        // with the flag still set, so this manager drops later server list
                        // responses.
                        if(list.size() == 50){
                            syncServerListSuccess = false;
                            getSysServerLocalUpdate(response.getP(), handler);
                        }
                    }
                }
            }
            
            @Override
            public void onPopUpErrorDialog(String content, String result,
                    String mTranId)
            {
                // Error dialogs are left to the caller's handler instead of this anonymous one.
                handler.onPopUpErrorDialog(content, result, mTranId);
            }
            
            @Override
            public void onPopUpTransErrorDialogPre(String content,
                    String result, String mTranId)
            {
                handler.onPopUpTransErrorDialogPre(content, result, mTranId);
            }
            
            @Override
            public void onFailureTrans(GetServerListResponse response)
            {
                // Transaction failures are handed to the caller unchanged; nothing is stored and
                // no date is saved.
                handler.onFailureTrans(response);
            }
        }, pi);
    }
    
    /**
     * 基础数据回掉
     */
    private BaseAsyncHttpResponseHandler<GetBaseDataUpdateResponse> getBaseDataUpdateCallBack()
    {
        return new BaseAsyncHttpResponseHandler<GetBaseDataUpdateResponse>()
        {

            @Override
            public void onFailureTrans(GetBaseDataUpdateResponse response)
            {
                super.onFailureTrans(response);
            }

            @Override
            public void onPopUpErrorDialog(String content, String result,
                    String mTranId)
            {
                super.onPopUpErrorDialog(content, result, mTranId);
            }

            @Override
            public void onSuccessTrans(
                    GetBaseDataUpdateResponse response)
            {
                // An empty page ends paging without saving a date.
                if (null != response && null != response.getD() && 0 < response.getD().size())
                {
                    // 存储数据
                    List<SysBaseDataInfo> list = response.getD();
                    // Rows go into the shared database, which also holds the sync dates.
                    SysBaseDataInfoDBDao sysBaseDataInfoDBDao = SysBaseDataInfoDBDao.getInstance(serverInfo.getSharedDBManager());
                    // 更新数据，批量插入接口数据
                    sysBaseDataInfoDBDao.batchInsertOrUpdatInterfaceData(list);

                    // 最新更新时间
                    // 默认设置
                    String lastUpdateDate = list.get(0).getLUD();
                    // Starting from the first row's LUD, the kept date is replaced by a row's LUD
                    // whenever DateFormatUtil.compareDate(kept, row) returns true; the result
                    // becomes the next start date.
                    for (SysBaseDataInfo temp : list)
                    {
                        if (DateFormatUtil.compareDate(lastUpdateDate,
                                temp.getLUD()))
                        {
                            lastUpdateDate = temp.getLUD();
                        }
                    }

                    // 存储最新更新时间
                    saveLastUpDateTime(lastUpdateDate, SYS_BASE_DATA_INFO,
                            null);
                    // The date is already saved at this point, so the next page request starts
                    // from it and uses the server's page output.
                    if (list.size() == 50)
                    {
                        getBaseDataUpdate(response.getP());
                    }
                }
            }
        };
    }
    
    /**
     * 用户数据回掉
     */
    private BaseAsyncHttpResponseHandler<GetUserDICUpdateResponse> getUserDICUpdateCallBack()
    {
        return new BaseAsyncHttpResponseHandler<GetUserDICUpdateResponse>()
        {
            @Override
            public void onSuccessTrans(GetUserDICUpdateResponse response)
            {
                // 存储数据
                if (null != response && null != response.getD() && 0 < response.getD().size())
                {
                    // 更新到数据库
                    List<SysUserDicInfo> list = response.getD();
                    // User dictionary rows go into the per-user database, chosen by account and
                    // database name, while their sync date goes into the shared table.
                    SysUserDicInfoDBDao.getInstance(serverInfo.getUserDBManager(),
                            serverInfo.getAccountInfo(),serverInfo.getUserDBName())
                            .batchInsertOrUpdatMailInfos(list);
                    // 最新更新日期
                    String lastUpdateDate = list.get(0).getLUD();
                    // Same scan as for base data: compareDate decides when a row's LUD replaces
                    // the kept one.
                    for (SysUserDicInfo temp : list)
                    {
                        if (DateFormatUtil.compareDate(lastUpdateDate,
                                temp.getLUD()))
                        {
                            lastUpdateDate = temp.getLUD();
                        }
                    }
                    // 存储当前时间
                    saveLastUpDateTime(lastUpdateDate, SYS_USER_DIC_INFO_NAME, null);
                    // Exactly 50 rows means a full page, and the next request reuses the date
                    // saved just above.
                    if (list.size() == 50)
                    {
                        // 还有内容进行继续更新
                        getUserDICUpdate(response.getP());
                    }
                }
            }
        };
    }
    
    /**
     * 系统字典项时区
     */
    private BaseAsyncHttpResponseHandler<GetSysDicTimeZoneResponse> getSysDicTimeZoneCallBack()
    {
        return new BaseAsyncHttpResponseHandler<GetSysDicTimeZoneResponse>()
        {
            @Override
            public void onSuccessTrans(GetSysDicTimeZoneResponse response)
            {
                // An empty response keeps the current time zone rows.
                if (response != null && response.getD() != null && !response.getD().isEmpty())
                {
                    TimeZoneDBDao timeDao = TimeZoneDBDao.getInstance();
                    try
                    {
                        // Clears the table before inserting, so the response replaces the whole
                        // set. Exceptions from either call are only printed and never reach the
                        // handler.
                        timeDao.clearTableData();
                        timeDao.batchInsertOrUpdatData(response.getD());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                // Base failure handling runs first, and the time zone table is left untouched.
                LogTools.e("TimeZone", "onFailure "+content+" , ",error);
            }
            
        };
    }
    
    /**
     * 系统字典项回掉
     */
    private BaseAsyncHttpResponseHandler<GetSysDICUpdateResponse> getSysDICUpdateCallBack()
    {
        return new BaseAsyncHttpResponseHandler<GetSysDICUpdateResponse>()
        {
            @Override
            public void onSuccess(int statusCode, String responseString)
            {
                super.onSuccess(statusCode, responseString);
            }
            
            @Override
            public void onSuccessTrans(GetSysDICUpdateResponse response)
            {
                // 存储数据
                if (response != null && response.getD() != null && !response.getD().isEmpty())
                {
                    // 更新到数据库
                    List<SysDicInfo> list = response.getD();
                    
                    SysDicInfoDBDao dicDao = SysDicInfoDBDao.getInstance(serverInfo.getSharedDBManager());
                    // The stored time zone entry is read before the batch write so its old date
                    // can still be compared with the incoming one. With no stored entry, a reload
                    // is forced.
                    T_ZM_SysDicInfo data = dicDao.selectDataByCode("timeZone");
                    boolean isTimeZone = false;
                    if(data == null){
                        //没有时区数据，需要同步
                        isTimeZone = true;
                    }
                    // Writes the whole page, including any new time zone entry, before dates are
                    // compared.
                    dicDao.batchInsertOrUpdatInterfaceData(list);
                    
                    //  最新更新日期
                    String lastUpdateDate = list.get(0).getLUD();
                    for (SysDicInfo temp : list)
                    {
                        if (DateFormatUtil.compareDate(lastUpdateDate,
                                temp.getLUD()))
                        {
                            lastUpdateDate = temp.getLUD();
                        }
                        // isTimeZone is still false here only when a stored entry exists, so data
                        // is non-null. If compareDate(old date, incoming LUD) returns true, time
                        // zones are reloaded.
                        if(!isTimeZone && DIC_TIME_ZONE.equals(temp.getC())){
                            //时区更新时间比较
                            LogTools.w("TimeZone", "时区更新时间比较:"+data.getLastUpdateDate()+" == "+temp.getLUD());
                            if(DateFormatUtil.compareDate(data.getLastUpdateDate(), temp.getLUD())){
                                isTimeZone = true;
                            }
                        }
                    }
                    // 存储当前时间
                    saveLastUpDateTime(lastUpdateDate, SYS_BASE_DIC_INFO_NAME, null);
                    LogTools.i("TimeZone", "时区开始更新: "+isTimeZone);
                    // The reload starts only after this page's rows and sync date are saved; it
                    // runs on its own, separate from dictionary paging.
                    if(isTimeZone){
                        //时区数据有变化，重新更新时区
                        getSysTimeZoneUpdate();
                    }
                    // 获取域名白名单列表
                    getDomainList();
                    // The domain list is fetched on every non-empty page, so a sync of several
                    // pages fetches it several times.
                    if (list.size() == 50)
                    {
                        // 还有内容进行继续更新
                        getSysDICUpdate(response.getP());
                    }
                }
            }
        };
    }
    
    /**
     * 服务器列表数据回掉
     */
    private BaseAsyncHttpResponseHandler<GetServerListResponse> getSYNCServerListCallBack()
    {
        // Callback for getSysServerUpdate and getSysAlphaServer. Errors get only the base
        // handling, and follow-up pages use getSysServerUpdate with the stored date.
        return new BaseAsyncHttpResponseHandler<GetServerListResponse>()
        {
            
            @Override
            public void onSuccessTrans(GetServerListResponse response)
            {
                if(response != null){
                    // Same cancel-and-flag sequence as the local update handler, sharing its
                    // syncServerListSuccess flag.
                    OkHttpUtils.getInstance().cancelTag(GetServerListRequest.class.getSimpleName());
                    if(response.getD() != null && !response.getD().isEmpty()){
                        // 服务器列表数据更新成功，保存同步时间
                        if(syncServerListSuccess){
                            return;
                        }
                        syncServerListSuccess = true;
                        List<SysServerDataInfo> list = response.getD();
                        // The last row's LUD becomes the next start date, so rows are expected in
                        // update order.
                        String lastUpdateDate = list.get(list.size()-1).getLUD();
                        ZMailServerInfoDBDao.getInstance().insertOrUpdateList(SystemDataOperationUtil.sysServerDataInfoToTZMZMailServerInfo(list));
                        saveLastUpDateTime(lastUpdateDate, SYS_SERVER_LIST_NAME, null);
                        //更新本地缓存数据
                        ZMailServerInfoManager.clearCacheData();
                        // A full page clears the flag before the next page is requested, so that
                        // response is not dropped as a repeat.
                        if(list.size() == 50){
                            syncServerListSuccess = false;
                            getSysServerUpdate(response.getP());
                        }
                    }
                }
            }
        };
    }
    
    /** 存储当前同步时间
     * @param synTime
     * @param sysName
     */
    private void saveLastUpDateTime(String synTime, String sysName,
            T_ZM_SysLastUpdatetimeInfo timeTemp)
    {
        // 更新本地数据库最新更新时间
        if (null == timeTemp)
        {
            // Every caller here passes null, so each save builds a new record stamped with the
            // current server time.
            timeTemp = new T_ZM_SysLastUpdatetimeInfo();
            timeTemp.setCreateDate(TimeZoneUtil
                    .getCurrentServerTime());
        }

        timeTemp.setName(sysName);
        // The table name is also the ID, so each save for one name targets the same record ID.
        timeTemp.setID(sysName);
        // An empty date falls back to START_TIME_DEFAULT, the same default getPageInput uses when
        // no date is stored.
        if (TextUtils.isEmpty(synTime))
        {
            timeTemp.setLastUpdateDate(DataConst.START_TIME_DEFAULT);
        }
        else
        {
            timeTemp.setLastUpdateDate(synTime);
        }
        SysLastUpdatetimeInfoDBDao sysInfoDao = new SysLastUpdatetimeInfoDBDao(
                serverInfo.getSharedDBManager());
        sysInfoDao.insertOrUpdatData(timeTemp);
    }
    
    
}
