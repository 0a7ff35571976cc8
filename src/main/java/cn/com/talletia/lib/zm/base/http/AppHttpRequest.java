/*
 * Builds the standard header of an app request message and sends it. Each constructor calls init,
 * which fills in the language, user number and UID, version, timestamp, token, a default page and
 * one default filter, so a subclass mostly sets the command C and the body D before calling
 * execute. execute checks the network and logs the URL and the whole object. It then posts through
 * the account's own Requester or the shared one, and reports any thrown exception to the handler
 * as an error dialog.
 */
package cn.com.talletia.lib.zm.base.http;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.soft.PlatformUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.VerUtil;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.entity.net.BaseRequestEntity;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @function description：app标准化消息，基本消息header
 */
public class AppHttpRequest extends BaseHttpRequest {

    /**
     * Static like APP_VER, so one lock serialises the version lookup for every instance in the
     * process.
     */
    private static ReentrantLock reentrantLock = new ReentrantLock();

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -2746671583409220809L;
    /**
     * 语言--英文
     */
    public static final String ENGLISHLANG = "1033";
    /**
     * 语言--中文
     */
    public static final String CHINESELANG = "2052";
    private String T;

    private String L;
    private String UNO;
    private String UID;
    private String VER;
    private String DT;
    /**
     * init sets this to an empty string; the request body goes into D instead.
     */
    private String DATA;
    private String C;
    private PageInput P;
    private String D;
    private String ID;
    private List<FilterInfo> F;

    /**
     * Separate from F; init never fills it, so it stays null unless setFD is called.
     */
    private List<FilterInfo> FD;

    /**
     * Written into APP_VER when the platform returns an empty version name, so the version part of
     * the ID tag is never empty.
     */
    static final String VER_DEFAULT = "V-None";
    /**
     * Holds the runtime simple class name, so log lines and the ID prefix name the concrete
     * subclass rather than AppHttpRequest.
     */
    @Expose(serialize = false, deserialize = false)
    private final String TAG = getClass().getSimpleName();

    static final String FORMAT_REQ_URL = "request url: %s";
    static final String FORMAT_REQ_PARAM = "request params :";
    private static String APP_VER;
    /**
     * When true, execute returns without posting and without calling the handler.
     */
    @Expose(serialize = false, deserialize = false)
    private boolean isCleaningCache = false;
    /**
     * execute uses this to pick the account's Requester; it stays null when the token constructor
     * is used.
     */
    @Expose(serialize = false, deserialize = false)
    EMailAccountInfo accInfo;

    protected AppHttpRequest(Context ctx, String token, String userNo, String uid) {
        super(false, "", "");
        init(ctx, token, userNo, uid);
    }

    /**
     * A missing user info leaves the user number and UID as empty strings rather than null.
     */
    protected AppHttpRequest(Context ctx, EMailAccountInfo accInfo) {
        super(false, "", "");
        String usrNO = "";
        String uid = "";
        T_ZM_UserInfo userInfo = accInfo.getUserInfo();
        if (userInfo != null) {
            usrNO = userInfo.getUserNO();
            uid = userInfo.getUID();
        }

        init(ctx, accInfo.getToken(), usrNO, uid);
        this.accInfo = accInfo;
    }

    private void init(Context ctx, String token, String userNo, String uid) {
        LanguageType currentLanguageType = ZMAppConfigUtil.getCurrentLanguageType();
        boolean isEnglish = LanguageType.ENGLISH == currentLanguageType;
        // Any language type other than ENGLISH, including null, selects the Chinese code.
        setL(isEnglish ? ENGLISHLANG : CHINESELANG);
        setUNO(userNo);
        setUID(uid);
        VerUtil util = new VerUtil(ctx);
        String useVersion = util.getNewVer();
        setVER(useVersion);
        // The timestamp is taken at construction, so a request executed later still carries the
        // time it was built.
        setDT(DateFormatUtil.GetDatetimeNow());
        setDATA("");
        setT(token);
        // Default paging is page "1" with size "50"; subclasses can replace it with setP.
        PageInput pageInput = new PageInput();
        pageInput.setPNO("1");
        pageInput.setPSIZE("50");
        pageInput.setS("");
        pageInput.setT("100");
        setP(pageInput);
        // Combines the class name, the app version and a random UUID, e.g.
        // "<SimpleName>-V-None-<uuid>" when no version name is found, so each instance gets its
        // own ID.
        String tag = TAG + "-" + getAppVersion() + "-" + UUID.randomUUID();
        setID(tag);
        List<FilterInfo> tmpFilterInfos = new ArrayList<FilterInfo>();
        FilterInfo tmpFilterInfo = new FilterInfo("SUBS", "1");
        tmpFilterInfos.add(tmpFilterInfo);
        // F is still null here, so setF stores this list itself; any later setF call appends to it
        // and keeps the SUBS filter.
        setF(tmpFilterInfos);
    }

    /**
     * Reads the cached value; only while APP_VER is empty does it take the lock and ask the
     * platform, and the VER_DEFAULT fallback keeps it non-empty after the first call.
     */
    private static String getAppVersion() {
        if (TextUtils.isEmpty(APP_VER)) {
            reentrantLock.lock();
            APP_VER = PlatformUtil.getAppVersionName(ContextProviderKt.context());
            if (TextUtils.isEmpty(APP_VER)) {
                APP_VER = VER_DEFAULT;
            }
            reentrantLock.unlock();
        }
        return APP_VER;
    }

    public String getT() {
        return T;
    }

    public void setT(String token) {
        T = token;
    }

    public String getL() {
        return L;
    }

    public void setL(String language) {
        L = language;
    }

    public String getUNO() {
        return UNO;
    }

    public void setUNO(String userNo) {
        UNO = userNo;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        UID = uID;
    }

    public String getVER() {
        return VER;
    }

    public void setVER(String version) {
        VER = version;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String dateTime) {
        DT = dateTime;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String dATA) {
        DATA = dATA;
    }

    public String getC() {
        return C;
    }

    public void setC(String command) {
        C = command;
    }

    public PageInput getP() {
        return P;
    }

    public void setP(PageInput page) {
        P = page;
    }

    /**
     * Typed Object, but the value is whatever the setters stored: a String or null.
     */
    public Object getD() {
        return D;
    }

    /**
     * Serialises the entity to a JSON string at call time, so later changes to the entity are not
     * reflected in D.
     */
    public void setD(BaseRequestEntity body) {
        D = JsonUtil.toJson(body);
    }

    public void setD(String body) {
        D = body;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public List<FilterInfo> getF() {
        return F;
    }

    /**
     * Creates the list lazily, so addF also works after F was left null.
     */
    public void addF(FilterInfo filter) {
        if (F == null) {
            F = new ArrayList<FilterInfo>();
        }
        this.F.add(filter);
    }

    /**
     * Merges once F exists: with init's SUBS filter present, setF on a list of two filters leaves
     * three. Null is ignored when F is set, and when F is null the caller's list is kept by
     * reference.
     */
    public void setF(List<FilterInfo> filters) {
        if (this.F == null) {
            this.F = filters;
        } else {
            if (filters != null) {
                this.F.addAll(filters);
            }
        }
    }

    public List<FilterInfo> getFD() {
        return FD;
    }

    public void setFD(List<FilterInfo> filterDetails) {
        FD = filterDetails;
    }

    @Override
    public boolean isNeedCrypto() {
        return true;
    }

    public void execute(Context context, BaseAsyncHttpResponseHandler<?> handler) {
        // When offline, the handler gets the pre-popup error callback with three empty strings and
        // nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            handler.onPopUpHttpErrorDialogPre("", "", "");
            return;
        }
        if (isCleaningCache) {
            return;
        }
        LogTools.d(TAG, FORMAT_REQ_URL, genRequestUrl());
        try {
            LogTools.jsonW(TAG, FORMAT_REQ_PARAM, this);

            // A request built from an account goes through that account's Requester; otherwise it
            // uses the process-wide singleton.
            Requester requester = accInfo != null ? accInfo.getRequester() : Requester.getInstance();

            requester.post(context, this, handler);
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.d(TAG, "onPopUpErrorDialog--" + e.getMessage());
            handler.onPopUpErrorDialog(e.getMessage(), "-1", e.getMessage());
        }
    }

    @Override
    public String getRequestTag() {
        return this.getClass().getSimpleName();
    }
}
