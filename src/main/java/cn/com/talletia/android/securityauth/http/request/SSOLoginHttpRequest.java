/*
 * Single sign-on request that always passes false as the encryption flag, with the server and path
 * given by the caller.
 */
package cn.com.talletia.android.securityauth.http.request;

import cn.com.talletia.android.http.model.BaseHttpRequest;

/**
 * 单点登录请求; 其请求体与响应体不加解密(见 CalendarApp 的 Icrypto)
 */
public class SSOLoginHttpRequest extends BaseHttpRequest {

    public SSOLoginHttpRequest(String serverUrl, String path) {
        super(false, serverUrl, path);
    }
}
