package cn.com.talletia.android.app.common.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 * 应用层响应体的基类
 */
public abstract class AppHttpResponse extends BaseHttpResponse {
}
