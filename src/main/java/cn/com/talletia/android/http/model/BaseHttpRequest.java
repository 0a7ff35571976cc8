/*
 * Base for a request whose own non-transient fields make up the body. The constructor fixes the
 * encryption flag, server address and path, and execute hands this object and a response handler
 * to HttpManager.post. Subclasses override the timeout, retry and tag getters to change how one
 * request behaves, and add entries to the protected headers list. cancel passes the same object to
 * HttpManager.destroyRequests.
 */
package cn.com.talletia.android.http.model;

import android.content.Context;

import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求的基类: 请求对象本身(非 transient、非 static 的字段)以 JSON 作为请求体 POST 到 genRequestUrl()
 */
public class BaseHttpRequest implements Serializable {

    private final transient boolean needCrypto;
    private final transient String serverUrl;
    private final transient String path;
    /**
     * 自定义请求头
     */
    protected transient List<BaseHeader> headers = new ArrayList<>();

    public BaseHttpRequest(boolean needCrypto, String serverUrl, String path) {
        this.needCrypto = needCrypto;
        this.serverUrl = serverUrl;
        this.path = path;
    }

    /**
     * 服务器地址 + 路径
     */
    public String genRequestUrl() {
        // Joins the two parts with no separator added: "srv/" and "login" give "srv/login". A null
        // part counts as empty.
        return (serverUrl == null ? "" : serverUrl) + (path == null ? "" : path);
    }

    public boolean isNeedCrypto() {
        return needCrypto;
    }

    /**
     * 本请求的连接超时(毫秒); 0 表示用 HttpManager 的设置
     */
    public int getConnectTime() {
        return 0;
    }

    /**
     * 本请求的读、写超时(毫秒); 0 表示用 HttpManager 的设置
     */
    public int getReadTime() {
        return 0;
    }

    public int getWriteTime() {
        return 0;
    }

    /**
     * 网络失败后的重试次数
     */
    public int getRetryCount() {
        return HttpManager.MAX_RETRIES;
    }

    public List<BaseHeader> getHeaders() {
        return headers;
    }

    /**
     * 请求标识, 用于取消请求与日志
     */
    public String getRequestTag() {
        // Every instance of one subclass shares this tag, because it is the class's simple name.
        return getClass().getSimpleName();
    }

    public void execute(Context context, BaseAsyncHttpResponseHandler<?> handler) {
        HttpManager.post(context, this, handler);
    }

    public void cancel() {
        HttpManager.destroyRequests(this);
    }
}
