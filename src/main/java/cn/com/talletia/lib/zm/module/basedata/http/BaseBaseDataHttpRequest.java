/*
 * Base for the base-data sync requests. Its constructor fills a standard envelope from the sync
 * server info: URL, user number and ID, app version, current time, empty token and data, a first
 * page of 50, an SUBS=1 filter and account headers. Subclasses then set a command code and adjust
 * paging, filters or body. execute checks the network first and posts through Requester, otherwise
 * it calls the handler's error-dialog hook.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.http.Requester;
import cn.com.talletia.lib.zm.commonutils.HttpRequestParamsUtils;
import cn.com.talletia.lib.zm.commonutils.VerUtil;
import cn.com.talletia.lib.zm.entity.net.BaseRequestEntity;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class BaseBaseDataHttpRequest extends BaseHttpRequest {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -3930447532311431616L;

    static final String FORMAT_REQ_URL = "request url: %s";
    static final String FORMAT_REQ_PARAM = "request params :";
    /**
     * Defaults to "" so genRequestUrl falls back to the parent's URL when none is set; the Expose
     * mark keeps it out of Gson output wherever Expose is honored.
     */
    @Expose(serialize = false, deserialize = false)
    private String url = "";
    /**
     * 令牌
     */
    private String T;

    private String L;
    /**
     * 用户编号
     */
    private String UNO;

    /**
     * 用户ID
     */
    private String UID;

    private String VER;
    /**
     * 请求时间
     */
    private String DT;
    private String DATA;

    /**
     * 命令码
     */
    private String C;
    /**
     * 分页
     */
    private PageInput P;

    /**
     * Body as JSON text; both setD overloads store a String, even though getD returns Object.
     */
    private String D;

    /**
     * 数据过滤条件
     */
    private List<FilterInfo> F;

    protected BaseBaseDataHttpRequest() {
        super(false, "", "");
    }

    /**
     * Both baseDataSYNCServerInfo and its getUserBaseInfo() are dereferenced directly, so neither
     * may be null.
     */
    protected BaseBaseDataHttpRequest(Context context, BaseDataSYNCServerInfo baseDataSYNCServerInfo) {
        super(false, "", "");
        this.setUrl(baseDataSYNCServerInfo.getUrl());
        this.setL("2052");
        this.setUNO(baseDataSYNCServerInfo.getUserBaseInfo().getUNO());
        this.setVER(new VerUtil(context).getNewVer());
        this.setDT(DateFormatUtil.GetDatetimeNow());
        this.setDATA("");
        this.setT("");
        this.setUID(baseDataSYNCServerInfo.getUserBaseInfo().getUID());

        PageInput pageInpt = new PageInput();
        pageInpt.setPNO("1");
        pageInpt.setPSIZE("50");
        pageInpt.setS("");
        pageInpt.setT("100");
        this.setP(pageInpt);
        // 增加自定义HTTP header
        addCustomHeader(baseDataSYNCServerInfo);

        // F is set here first, so a later setF from a subclass appends rather than replaces; for
        // example GetSysDICUpdateRequest ends with [SUBS=1, VER, OldVER].
        List<FilterInfo> listFilters = new ArrayList<>();
        listFilters.add(new FilterInfo("SUBS", "1"));
        this.setF(listFilters);

    }

    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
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

    public void setL(String locale) {
        L = locale;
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


    public void setP(PageInput pageInput) {
        P = pageInput;
    }

    public Object getD() {
        return D;
    }

    /**
     * Serializes body through JsonUtil at call time, so later changes to body do not reach D.
     */
    public void setD(BaseRequestEntity body) {
        D = JsonUtil.toJson(body);

    }

    public void setD(String body) {
        D = body;

    }

    public List<FilterInfo> getF() {
        return F;
    }

    /**
     * The first non-null call keeps the caller's own list, and each later call appends to that
     * same list, duplicates included. A null argument is ignored, so filters cannot be cleared
     * this way. Example: the base constructor sets [SUBS=1], then setF([VER=x]) gives [SUBS=1,
     * VER=x].
     */
    public void setF(List<FilterInfo> filters) {
        if (F != null) {
            if (filters != null) {
                F.addAll(filters);
            }
        } else {
            F = filters;
        }
    }

    /**
     * 方法功能详细描述: 增加手动设置URL功能.
     */
    @Override
    public String genRequestUrl() {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the parent's URL;
        // any other value is used verbatim.
        if (TextUtils.isEmpty(url)) {
            return super.genRequestUrl();
        } else {
            return url;
        }
    }

    private void addCustomHeader(BaseDataSYNCServerInfo baseDataSYNCServerInfo) {
        if (baseDataSYNCServerInfo != null && baseDataSYNCServerInfo.getAccountInfo() != null) {
            headers.addAll(HttpRequestParamsUtils.addCustomHeader(baseDataSYNCServerInfo.getAccountInfo()));
        }
    }

    /**
     * 方法功能详细描述: 统一请求发送方法，以适配无网络处理方式.
     */
    @Override
    public void execute(Context context, BaseAsyncHttpResponseHandler<?> baseAsyncHttpResponseHandler) {
        // Posts only when noNetworkPromptProcessing returns true. Otherwise nothing is sent and
        // onPopUpHttpErrorDialogPre gets three empty strings, so the handler must not be null.
        if (NetWorkUtil.noNetworkPromptProcessing(context)) {
            LogTools.d(getClass().getSimpleName(), FORMAT_REQ_URL, genRequestUrl());
            Requester.getInstance().post(context, this, baseAsyncHttpResponseHandler);
        } else {
            baseAsyncHttpResponseHandler.onPopUpHttpErrorDialogPre("", "", "");

        }
    }

    @Override
    public void cancel() {
        HttpManager.destroyRequests(this);
    }

}
