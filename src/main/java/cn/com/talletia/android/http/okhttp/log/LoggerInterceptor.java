/*
 * OkHttp interceptor that logs each request's method, URL and headers before sending, and the
 * status code once the response arrives. Body logging is optional and set by two flags.
 */
package cn.com.talletia.android.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 打印请求地址、请求头、响应码; 按开关打印请求体与响应体
 */
public class LoggerInterceptor implements Interceptor {

    /**
     * Upper bound of 64 KiB on the response bytes peeked for logging.
     */
    private static final long MAX_BODY = 64 * 1024;
    private final String tag;
    private final boolean showResponse;
    private final boolean showRequestBody;

    public LoggerInterceptor(String tag, boolean showResponse, boolean showRequestBody) {
        this.tag = tag;
        this.showResponse = showResponse;
        this.showRequestBody = showRequestBody;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url() + "\n" + request.headers());
        if (showRequestBody && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(tag, "request body: " + buffer.readUtf8());
        }
        // If proceed throws, the exception passes up and no response line is logged.
        Response response = chain.proceed(request);
        Log.d(tag, response.code() + " " + request.url());
        if (showResponse) {
            // peekBody copies at most MAX_BODY bytes, so the body stays unread for the caller.
            Log.d(tag, "response body: " + response.peekBody(MAX_BODY).string());
        }
        return response;
    }
}
