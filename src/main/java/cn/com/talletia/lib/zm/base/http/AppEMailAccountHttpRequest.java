/*
 * Request bound to one mail account. The account goes to the parent constructor and is also kept
 * here. Each setC call first runs the parent's handling. It then adds a reqId parameter to this
 * class's own url and appends headers built from the account. The account must therefore be set
 * before setC, and each further setC call appends the headers again.
 */
package cn.com.talletia.lib.zm.base.http;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.lib.zm.commonutils.HttpRequestParamsUtils;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.google.gson.annotations.Expose;

import java.util.UUID;

/**
 * 根据不同账号请求邮箱服务器 ： 给请求添加账号服务器信息。
 *
 * 主要增加区分 不同邮箱账号 的 请求
 *
 */
public class AppEMailAccountHttpRequest extends AppHttpRequest {

    @Expose(serialize = false,deserialize = false)
    private EMailAccountInfo eMailAccountInfo;
    @Expose(serialize = false,deserialize = false)
    protected static final long serialVersionUID = -2746671583409220809L;

    /**
     * genRequestUrl in this class reads this url field, not any url held by a superclass.
     */
    @Expose(serialize = false,deserialize = false)
    private String url = "";
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AppEMailAccountHttpRequest(Context mContext, EMailAccountInfo eMailAccountInfo) {
        super(mContext, eMailAccountInfo);

        seteMailAccountInfo(eMailAccountInfo);
    }

    @Override
    public void setC(String command) {
        super.setC(command);
        //添加reqId到请求地址中。
        addIdToReqUrl();
        //添加账号相关的自定义请求头
        addCustomHeader();
    }

    /***
     * 获取邮箱账号对象
     */
    public EMailAccountInfo geteMailAccountInfo() {
        return eMailAccountInfo;
    }

    public void seteMailAccountInfo(EMailAccountInfo eMailAccountInfo) {
        this.eMailAccountInfo = eMailAccountInfo;
    }

    @Override
    public String genRequestUrl() {
        // A non-empty url here takes precedence; otherwise the address comes from the superclass.
        String requestUrl = null;
        if(!TextUtils.isEmpty(url)){
            requestUrl = url;
        }
        else{
            requestUrl = super.genRequestUrl();
        }
        return requestUrl;
    }
    private void addIdToReqUrl(){
        // Skips URLs already carrying reqId; otherwise it joins with "&" when a query string
        // exists and with "?" when none does.
        if(this.url.contains("reqId"))return;
        if(this.url.contains("?")){
            url = url + "&reqId="+ genReqId();
        }else{
            url = url + "?reqId="+ genReqId();
        }
    }

    /**
     * 添加 自定义的头部 信息
     *
     */
    private void addCustomHeader() {

        // Headers built from the current account are appended to the inherited headers list each
        // time setC runs.
        this.headers.addAll(HttpRequestParamsUtils.addCustomHeader(geteMailAccountInfo()));
    }

    private String genReqId() {

        // The id is "A", then getUNO(), then "-", the command, "-" and a random UUID.
        StringBuffer regId = new StringBuffer();
        regId.append("A")
                .append(getUNO())
                .append("-")
                .append(getC())
                .append("-")
                .append(UUID.randomUUID());
        return regId.toString();
    }
}
