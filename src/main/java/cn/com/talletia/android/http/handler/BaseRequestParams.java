/*
 * Holds one request's headers and form parameters in two insertion-ordered maps. Callers add
 * parameters by changing the live map that getParams returns.
 */
package cn.com.talletia.android.http.handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单请求的参数与请求头
 */
public class BaseRequestParams {

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addHeader(Map<String, String> headerMap) {
        headers.putAll(headerMap);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
