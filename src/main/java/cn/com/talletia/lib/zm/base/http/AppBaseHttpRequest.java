/*
 * Base request model for calls to the mail server. The constructor fills the language code, the
 * current date-time, a unique request ID and a default filter list. setC stores the command and
 * appends a reqId query parameter, built from that command, to the local url. Calling setUrl after
 * setC therefore replaces the address together with its reqId. execute checks the network and the
 * cache-cleaning flag, logs the URL and the request, and posts it through Requester. A thrown
 * exception becomes the handler's error-dialog callback.
 */
package cn.com.talletia.lib.zm.base.http;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.net.BaseRequestEntity;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.commonutil.DateHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @Description  定义 App 请求基类
 *
 */
public class AppBaseHttpRequest extends BaseHttpRequest {

    @Expose(serialize = false,deserialize = false)
    private final String TAG = getClass().getSimpleName();
    @Expose(serialize = false,deserialize = false)
    protected final String BASE_URL = "Calendar/mbasedata";
    @Expose(serialize = false,deserialize = false)
    protected final String LOGIN_BASE_URL = "Calendar/calbasedata";
    @Expose(serialize = false,deserialize = false)
    private boolean isCleaningCache = false;

    //本地化类型
    private String L;
    //收发日期
    private String DT;
    //收发数据的具体内容
    private String DATA;
    //命令标识
    private String C;
    //所有请求数据串基于此格式统一处理
    private String D;
    //当前收发数据版本号
    private String VER ;
    //请求ID唯一标识
    private String ID;
    private String APP_VER;
    //过滤参数
    private List<FilterInfo> F;
    //请求接口默认要加上过滤参数
    private List<FilterInfo> FD;

    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -2746671583409220809L;
    @Expose(serialize = false,deserialize = false)
    private String url = "";

    @Expose(serialize = false,deserialize = false)
    ZMailServerInfo serverInfo;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Expose(serialize = false,deserialize = false)
    private Context mContext;

    public AppBaseHttpRequest(Context mContext,ZMailServerInfo serverInfo) {
        super(false, "", "");
        this.serverInfo = serverInfo;
        this.mContext = mContext;
        init();
    }

    private void init() {
        //设置本地化信息
        LanguageType currLanguageType = ConfigList.getLanguageType();
        // English selects the first code; every other language selects the second.
        setL(LanguageType.ENGLISH == currLanguageType?"1033":"2052");
        //获取当前时间
        setDT(DateHelp.GetDatetimeNow());
        // The simple class name plus a random UUID gives each instance its own ID, separate from
        // the reqId added to the URL.
        setID(TAG + "-" + UUID.randomUUID());
        // Every request starts with one default filter ("F","0"); because FD is now non-null,
        // later setFD calls append to this list instead of replacing it.
        List<FilterInfo> filters = new ArrayList<>();
        FilterInfo filterInfo = new FilterInfo("F","0");
        filters.add(filterInfo);
        setFD(filters);
    }

    public String getL() {
        return L;
    }

    public void setL(String language) {
        this.L = language;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String dateTime) {
        this.DT = dateTime;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public String getC() {
        return C;
    }

    public void setC(String command) {
        // The command is stored before the reqId is built because genReqId reads it back through
        // getC.
        this.C = command;
        //添加reqId到请求地址中。
        addIdToReqUrl();
    }
    public Object getD() {
        return D;
    }

    /**
     * The entity is serialized to JSON, so D always holds a string even though getD returns
     * Object.
     */
    public void setD(BaseRequestEntity payload){
        this.D = JsonUtil.toJson(payload);
    }

    public void setD(String payload){
        this.D = payload;
    }

    public String getVER() {
        return VER;
    }

    public void setVER(String version) {
        this.VER = version;
    }
    public String getID() {
        return ID;
    }

    public void setID(String requestId) {
        this.ID = requestId;
    }

    public List<FilterInfo> getF() {
        return F;
    }

    public void setF(List<FilterInfo> filters) {
        // The first call with a non-null list keeps that list object itself. Later calls add into
        // it, so the caller's first list is modified. A null argument is ignored once F is set.
        if(this.F != null){
            if(filters != null){
                this.F.addAll(filters);
            }
        }else{
            this.F = filters;
        }

    }

    public List<FilterInfo> getFD() {
        return FD;
    }

    public void setFD(List<FilterInfo> defaultFilters) {
        if(this.FD != null){
            this.FD.addAll(defaultFilters);
        }else{
            this.FD = defaultFilters;
        }

    }

    /**
     *  日志输出格式
     *
     */
    static final String FORMAT_REQ_URL = "request url: %s";
    static final String FORMAT_REQ_PARAM = "request params :";

    /**
     * 设置了 url 时使用该地址，否则使用父类生成的地址
     * @return
     */
    @Override
    public String genRequestUrl() {
        String requestUrl = null;
        // A non-empty url set locally takes precedence over the address built by the superclass.
        if(!TextUtils.isEmpty(url)){
            requestUrl = url;
        }else{
            requestUrl = super.genRequestUrl();
        }
        return requestUrl;
    }
    private void addIdToReqUrl(){
        // A url that already contains reqId is left alone, so repeated setC calls keep the first
        // id. Otherwise "x/y" becomes "x/y?reqId=A-cmd-<uuid>" and "x/y?a=1" becomes
        // "x/y?a=1&reqId=A-cmd-<uuid>".
        if(this.url.contains("reqId"))return;
        if(this.url.contains("?")){
            url = url + "&reqId="+genReqId();
        }else{
            url = url + "?reqId="+genReqId();
        }
    }
    private String genReqId() {

        StringBuffer regId = new StringBuffer();
        regId.append("A");
        regId.append("-");
        regId.append(getC());
        regId.append("-");
        regId.append(UUID.randomUUID());
        return regId.toString();
    }

    /**
     * 执行一个 Http 请求
     * @param handler
     */
    public void execute(final BaseAsyncHttpResponseHandler<?> handler){
        // With no network, the handler's HTTP error-dialog callback receives empty strings and
        // nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            handler.onPopUpHttpErrorDialogPre("", "", "");
            return;
        }

        // While the cache is being cleaned, the request is dropped without any handler callback.
        if(isCleaningCache){
            return;
        }
        LogTools.d(TAG, FORMAT_REQ_URL, genRequestUrl());
        try {
            LogTools.jsonW(TAG, FORMAT_REQ_PARAM, this);
            Requester.getInstance().post(mContext, this, handler);
        } catch (Exception e) {
            e.printStackTrace();

            cn.com.talletia.lib.log.core.LogTools.d(TAG , "onPopUpErrorDialog--" + e.getMessage());
            handler.onPopUpErrorDialog(e.getMessage() ,"-1",e.getMessage());
        }
    }



    @Override
    public String getRequestTag() {

        // Uses the runtime simple class name, so each subclass gets its own tag.
        return getClass().getSimpleName();
    }

    //是否需要对请求进行加密
    @Override
    public boolean isNeedCrypto() {

        // Every request asks for encryption unless a subclass overrides this.
        return true;
    }
}
