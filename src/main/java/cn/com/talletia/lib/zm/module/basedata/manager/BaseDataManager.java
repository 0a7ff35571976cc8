/*
 * Reads account-scoped settings from the base-data service's system dictionary and turns them into
 * typed values with fallbacks. Most getters go through getBaseDataSrv, which builds the service
 * once per manager from the shared database, the account's user database and the account itself.
 * getIns returns a fresh manager on each call, so that service and the int caches live only as
 * long as one instance. Several int getters treat 0 as "not yet loaded", so a stored 0 is fetched
 * again on each call. Filter URL data sits in static fields shared by every instance and account,
 * and only setFilterUrl fills it.
 */
package cn.com.talletia.lib.zm.module.basedata.manager;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.lib.zm.module.basedata.BaseDataServerFactory;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.FilterUrlInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysBaseDataInfo;
import cn.com.talletia.lib.zm.module.basedata.server.IBaseDataSrv;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 基础数据管理类
 *
 */
public class BaseDataManager extends AppEMailAccountManager {
    /**
     * 获取附件的最大大小
     */
    public final static String ATT_MAX_SIZE = "PATTMaxSize";
    /**
     * 获取附件的最大个数
     */
    public final static String ATT_MAX_COUNT = "PATTMaxCount";
    /**
     * 默认分页数
     */
    public final static String DEFAULT_PAGE_SIZE = "PDefaultPageSize";

    /**
     * Dictionary key read by getUDInterval.
     */
    public static final String UD_INTERVAL = "PUDInterval";

    public static final String T_ZM_CLASS_MAIL_INFO_TABLE_NAME = "MC";

    public static final String T_ZM_MAIL_INFO_TABLE_NAME = "MN";

    /**
     * Dictionary key whose raw value getDocReadType returns unchanged.
     */
    public static final String DOC_READ_TYPE = "DOC_READ_TYPE";

    public static final String PWPS_DOWNLOAD_URL = "PWPS_DOWNLOAD_URL";

    /**
     * Dictionary key for the comma-separated list read by getAutoSaveTimes.
     */
    public static final String AUTO_SAVE_TIME = "AUTO_SAVE_TIME";

    /**
     * Dictionary key whose value is a JSON object holding the feedback recipients under
     * FEEDBACK_MT and FEEDBACK_MC.
     */
    public static final String ADMIN_CONTACT_INFO = "PAdminContactInfo";

    /**获取邮件服务超时时间*/
    public static final String MAIL_TIMEOUT = "PMailTimeout";
    /**动作的最大个数*/
    public static final String ACTION_PAGE_SIZE = "ACTION_PAGE_SIZE";
    /**请求发起和定时重连发起的间隔时间*/
    public static final String REQUEST_WAIT_TIME = "REQUEST_WAIT_TIME";
    /**邮箱分享到moa开关*/
    public static final String SHARE_SWITCH = "shareSwitch";

    /**
     * Dictionary key whose value is a JSON array of FilterUrlInfo, loaded by setFilterUrl.
     */
    public static final String FILTER_URL = "filterUrl";

    /**过滤地址配置*/
    private static String filterUrl = "";

    /**
     * Static like filterUrl, so every manager instance sees the last successful parse. It stays an
     * empty list until setFilterUrl parses a non-empty value.
     */
    private static List<FilterUrlInfo> filterUrlInfos = new ArrayList<>();

    /**
     * Field names inside the ADMIN_CONTACT_INFO JSON: MT holds one contact as JSON text, and MC
     * holds a JSON array of contacts.
     */
    private static final String FEEDBACK_MT = "MT";
    private static final String FEEDBACK_MC = "MC";
    /**
     * Built lazily by getBaseDataSrv and reused for the life of this instance.
     */
    private IBaseDataSrv baseDataSrv;

    /**默认的分页显示数*/
    private int pageSize = 0;

    /**默认的附件最大大小*/
    private int defaultATTCount = 0;

    /**默认的请求发起和定时重连发起的间隔时间*/
    private int requestWaitTime = 0;

    /**默认的动作的最大个数*/
    private int aPageSize = 0;


    /**
     * Private, so instances come only from getIns.
     */
    private BaseDataManager(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    /**
     * Creates a new manager on every call, so callers that want the cached service and int values
     * must keep the returned instance.
     */
    public static BaseDataManager getIns(EMailAccountInfo eMailAccountInfo){
        return new BaseDataManager(eMailAccountInfo);
    }


    /**
     * 同步数据
     */
    public void syncData() {
        // Looks up a different IBaseDataSrv type, the one in the basedata package, through
        // ModuleServer for this account instead of using the lazily built service. When none is
        // registered, the sync is skipped silently.
        cn.com.talletia.lib.zm.module.basedata.IBaseDataSrv baseDataSrv = ModuleServer.get(geteMailAccountInfo(),
                cn.com.talletia.lib.zm.module.basedata.IBaseDataSrv.class);
        if (baseDataSrv!=null) {
            baseDataSrv.syncData();
        }
    }

    /**
     * 获取基础数据服务
     *
     * @return IBaseDataSrv
     */
    public IBaseDataSrv getBaseDataSrv() {

        // The server info must be fully filled before the factory call, because the service is
        // built from it only once: shared database, the account's user database and its name, user
        // base info, server ID and the account.
        if (baseDataSrv == null) {
            BaseDataServerInfo baseDataServerInfo = new BaseDataServerInfo();
            baseDataServerInfo.setSharedDBManager(DBManagerFactory.getIns().getSharedDBManager());
            baseDataServerInfo.setUserDBManager(DBManagerFactory.getIns().getUserDBManager(geteMailAccountInfo()));
            baseDataServerInfo.setUserDBName(geteMailAccountInfo().getDBName());
            baseDataServerInfo.setUserBaseInfo(UserInfoUtil.geUserBaseInfo(geteMailAccountInfo().getUserInfo()));
            baseDataServerInfo.setServerID(geteMailAccountInfo().getMailServerID());
            baseDataServerInfo.setAccountInfo(geteMailAccountInfo());
            baseDataSrv = BaseDataServerFactory.getIns().getNewBaseDataServer(baseDataServerInfo);
        }
        return baseDataSrv;
    }

    /**
     * 获取反馈配置项的收件人
     * @return
     */
    public T_ZM_ContactInfo getFeedbackMailTo() {
        String mailToString = "";
        String mailCopyString = "";
        try {
            // Any failure here is logged and leaves mailToString empty. This covers a failed
            // lookup, text that is not JSON, or a missing MT key.
            mailCopyString = getBaseDataSrv().getSysDicValue(ADMIN_CONTACT_INFO);
            mailToString = new JSONObject(mailCopyString).getString(FEEDBACK_MT);
        } catch (Exception e) {
            LogTools.e(getClass().getSimpleName(), "getFeedbackMailTo :" + mailCopyString, e);
        }
        // Falls back to a fixed contact JSON when MT is missing or empty, so parsing is still
        // attempted.
        if (TextUtils.isEmpty(mailToString)) {
            mailToString = "{\"UNO\":\"zMail\",\"N\":\"zMail自研邮箱\",\"E\":\"feedback@mail.example\",\"D\":\"feedback@mail.example\",\"P\":\"\",\"TP\":null,\"G\":null,\"T\":\"\",\"TE\":\"\",\"Y\":\"zMail\",\"C\":\"\"}";
        }
        T_ZM_ContactInfo tZMContactInfo = null;
        ContactInfo contactInfo = null;
        try {
            contactInfo = JsonUtil.fromJson(mailToString, ContactInfo.class);
        } catch (Exception e) {
            LogTools.e(getClass().getSimpleName(), "getFeedbackMailCopy :" + mailCopyString, e);
        }
        // If parsing failed, contactInfo is still null and the method returns null instead of a
        // converted contact.
        if (contactInfo != null) {
            tZMContactInfo = ContactOperationUtil.trans(contactInfo);
        }
        return tZMContactInfo;
    }

    /**
     * 获取反馈配置项的抄送人
     * @return
     */
    public List<T_ZM_ContactInfo> getFeedbackMailCopy() {
        String adminContactString = "";
        String mailCopyString;
        // Starts as an empty list so that, if parsing below throws, an empty list is what gets
        // converted.
        List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
        try {
            adminContactString = getBaseDataSrv().getSysDicValue(ADMIN_CONTACT_INFO);
            // MC is expected to hold a JSON array of contacts. Any failure in the lookup or the
            // JSON parsing resets it to an empty string.
            mailCopyString = new JSONObject(adminContactString).getString(FEEDBACK_MC);
        } catch (Exception e) {
            LogTools.e(getClass().getSimpleName(), "getFeedbackMailCopy :" + adminContactString, e);
            mailCopyString = "";
        }
        if (TextUtils.isEmpty(mailCopyString)) {
            mailCopyString = "";
        }
        try {
            // The TypeToken subclass keeps the List<ContactInfo> element type at runtime. On an
            // exception the empty list from above is kept.
            contactInfoList = JsonUtil.fromJson(mailCopyString, new TypeToken<List<ContactInfo>>() {
            });
        } catch (Exception e) {
            LogTools.e(getClass().getSimpleName(), "getFeedbackMailCopy :" + adminContactString, e);
        }

        return ContactOperationUtil.trans(contactInfoList);
    }

    /**
     * 默认一页数量
     *
     * @return int
     */
    public int getSDBaseDataDefaultPageSize() {
        // 0 is the not-loaded marker. A dictionary value of 50 is read once and then served from
        // the field, while a stored 0 is looked up again on every call.
        if (pageSize != 0) {
            return pageSize;
        }
        int defaultPageSize;
        try {
            defaultPageSize = getBaseDataSrv().getSysDicValueInt(DEFAULT_PAGE_SIZE);
        } catch (Exception e) {
            LogTools.d(getClass().getSimpleName(),"获取默认分页数: ");
            defaultPageSize = 20;
        }
        pageSize = defaultPageSize;
        return defaultPageSize;
    }

    /**
     * 动作的最大个数
     *
     * @return int
     */
    public int getSDBaseDataActionPageSize() {
        // Same 0-marker caching as the page size, with a fallback of 30.
        if (aPageSize != 0) {
            return aPageSize;
        }
        int actionPageSize;
        try {
            actionPageSize = getBaseDataSrv().getSysDicValueInt(ACTION_PAGE_SIZE);
        } catch (Exception e) {
            LogTools.e(getClass().getSimpleName(), "getSDBaseDataActionPageSize :" + aPageSize, e);
            actionPageSize = 30;
        }
        aPageSize = actionPageSize;
        return actionPageSize;
    }

    /**
     * 获取定时重连时间；
     * @return
     */
    public int getSDBaseDataRequestWaitTime() {
        // Same 0-marker caching; a failed lookup gives 1000, which is then cached.
        if (requestWaitTime != 0) {
            return requestWaitTime;
        }
        int waitTime;
        try {
            waitTime = getBaseDataSrv().getSysDicValueInt(REQUEST_WAIT_TIME);
        } catch (Exception e) {
            e.printStackTrace();
            waitTime = 1000;
        }
        requestWaitTime = waitTime;
        return waitTime;
    }

    /**
     * Not cached: the dictionary is read on each call, and 300 is used when the lookup throws.
     */
    public int getUDInterval() {
        int interval;
        try {
            interval = getBaseDataSrv().getSysDicValueInt(UD_INTERVAL);
        } catch (Exception e) {
            e.printStackTrace();
            interval = 300;
        }
        return interval;
    }

    /**
     * Returns the raw value with no fallback; exceptions from the service reach the caller.
     */
    public String getDocReadType() {
        return getBaseDataSrv().getSysDicValue(DOC_READ_TYPE);
    }

    /**
     * 是否是外网
     * @return
     */
    public boolean getNetStatue() {
        // Defaults to true and stays true if any step of the account's server-config chain throws.
        // Only a current server whose net type equals "1" gives false.
        boolean isOutSite = true;//是外网
        try {
            String inside = "1";//内网
            if (inside.equals(geteMailAccountInfo().getZMailMailServerConfig().getCurrZMailServerInfo().getNetType())) {
                isOutSite = false;
            }
        }catch (Exception e){

        }
        return isOutSite;
    }


    /**
     * 获取附件的最大大小
     *
     * @return 附件的最大大小
     */
    public int getPATTMaxSize() {
        // Caches the ATT_MAX_SIZE value in defaultATTCount using the same 0 marker; a failed
        // lookup gives 30.
        if (defaultATTCount!=0){
            return defaultATTCount;
        }
        int maxsize ;
        try {
            maxsize = getBaseDataSrv().getSysDicValueInt(ATT_MAX_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
            maxsize =30;
        }
        defaultATTCount = maxsize;
        return maxsize;
    }

    /**
     * 获取默认附件数量
     * @return
     */
    public int getSDATTMaxCount() {
        // Unlike getPATTMaxSize, this value is read fresh on each call; a failed lookup gives 30.
        int maxCount;
        try {
            maxCount =getBaseDataSrv().getSysDicValueInt(ATT_MAX_COUNT);
        } catch (Exception e) {
            e.printStackTrace();
            maxCount = 30;
        }
        return maxCount;
    }

    /**
     * 获取邮件超时时间
     * @return  超时时间
     */
    public int getSDMailTimeout(){
        // 30 is preset so it survives a lookup that throws. Any value the service returns,
        // including 0, replaces it.
        int timeOut = 30;
        try {
           timeOut = getBaseDataSrv().getSysDicValueInt(MAIL_TIMEOUT);
       }catch (Exception e){
           e.printStackTrace();
       }

        return timeOut;
    }


    /**获取管理员信息*/
    public String getSDADMINContactInfo(){
        // Returns the same raw JSON text that the feedback getters parse, without parsing it.
        return getBaseDataSrv().getSysDicValue(ADMIN_CONTACT_INFO);
    }

    public List<T_ZM_SysBaseDataInfo> getBaseDataListByCode(String code){
        List<T_ZM_SysBaseDataInfo> sysBaseDataInfoList = new ArrayList<T_ZM_SysBaseDataInfo>();

        return sysBaseDataInfoList;
    }

    /**
     * 将特定格式的字符串解析成一个字符串的数组
     */
    private String[] filterString(String value) {
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        return value.split(",");
    }

    @SuppressWarnings("all")
    private String getWpsUrl(boolean isInner) {

        String arr[] = filterString(getBaseDataSrv().getSysDicValue(PWPS_DOWNLOAD_URL));
        LogTools.jsonW("WSPDownloadUrl", "暂定第一个是外网:", arr);
        if (arr == null || arr.length != 2) {
            return "";
        }
        String downLoadUrl = "";

        if (!isInner) {
            downLoadUrl = arr[1];
        } else {
            downLoadUrl = arr[0];
        }
        return downLoadUrl;
    }

    /**
     * Only the exact string "1" enables sharing. Null, empty, "true" or " 1" all give false.
     */
    public boolean isShareMoaUse() {
        String shareMoaSwitch = getBaseDataSrv().getSysDicValue(SHARE_SWITCH);
        LogTools.d(SHARE_SWITCH, "从服务器获取到附件分享到MOA的使用权限为 ：SHARE_SWITCH =  " + shareMoaSwitch, new Object[0]);
        if (TextUtils.isEmpty(shareMoaSwitch)) {
            return false;
        }
        if ("1".equals(shareMoaSwitch)) {
            return true;
        }
        return false;
    }

    /**
     * 获取自动保存配置
     */
    public List<String> getAutoSaveTimes() {
        List<String> autoItems;
        try {
            String autosaveTimes = getBaseDataSrv().getSysDicValue(AUTO_SAVE_TIME);
            // Splits on commas without trimming, so "1, 5" gives "1" and " 5". Arrays.asList
            // returns a fixed-size list, so callers cannot add or remove items.
            if (!StringUtil.isEmpty(autosaveTimes)) {
                String[] times = autosaveTimes.split(",");
                autoItems = Arrays.asList(times);
                LogTools.jsonI("autosavetimes-server", autoItems);
                return autoItems;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used when the value is empty or the lookup throws; gives the four items 0.5, 1, 2 and 5.
        String DEFAULT_AUTOSAVE_TIMES = "0.5,1,2,5";
        String[] times = DEFAULT_AUTOSAVE_TIMES.split(",");
        autoItems = Arrays.asList(times);
        LogTools.jsonI("autosavetimes-default", autoItems);
        return autoItems;
    }

    /**
     * 从本地数据库中获取filterUrl的字符串并解析
     */
    public void setFilterUrl() {
        try {
            // The static filterUrl is overwritten before the empty check. An empty value therefore
            // clears the string, while filterUrlInfos keeps the list parsed earlier.
            filterUrl = getBaseDataSrv().getSysDicValue(FILTER_URL);
            LogTools.d(FILTER_URL, "filterUrl === " + filterUrl, new Object[0]);
            if (TextUtils.isEmpty(filterUrl)) {
                return;
            }
            TypeToken typeToken = new TypeToken<List<FilterUrlInfo>>() {
            };
            // If parsing throws, this assignment is skipped and the previous list stays in place.
            filterUrlInfos = JsonUtil.fromJson(filterUrl, typeToken);
            LogTools.d(FILTER_URL, "filterUrlInfos === " + filterUrlInfos, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw string from the last setFilterUrl call, or the initial empty text if it was
     * never called.
     */
    public String getFilterUrl() {
        return filterUrl;
    }

    /**
     * Returns the shared static field itself, so changes a caller makes to it are seen by every
     * instance.
     */
    public List<FilterUrlInfo> getFilterUrlInfos() {
        return filterUrlInfos;
    }
}
