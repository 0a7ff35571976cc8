/*
 * Sends HTTP POST requests through the OkHttpClient held by OkHttpUtils and reports results to a
 * BaseAsyncHttpResponseHandler. A JSON post serializes the request object and lets
 * HttpCryptoManager encrypt it. It then tags the call with the request tag, the request object and
 * the Context, and enqueues it; a form post builds a form or multipart body instead. Timeouts set
 * through setTimeout or initHttpManager replace the shared client, while per-request timeouts
 * build a separate client for that call only. Outcomes reach the handler on the main thread,
 * except errors while building the request.
 */
package cn.com.talletia.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.crypto.Icrypto;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.IAttachment;
import cn.com.talletia.android.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求入口: 请求对象以 JsonUtil 转 JSON(加密)后 POST, 响应体解密后在主线程交给处理器
 */
public class HttpManager {

    private static final String TAG = "HttpManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Every network outcome is posted onto the main looper, so handler methods run on the UI
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * 网络失败后的重试次数
     */
    public static int MAX_RETRIES = 0;
    /**
     * 是否打印请求地址与数据
     */
    public static boolean DEBUG_FLAG = false;
    private static boolean cryptoShow = false;
    /**
     * Zero or less means the client's own timeouts are kept.
     */
    private static int timeoutMillis = 0;

    public static OkHttpClient.Builder defaultBuilder() {
        return OkHttpUtils.defaultBuilder();
    }

    /**
     * 以 builder 建立客户端; 之前 setTimeout 给出的超时仍然有效
     */
    public static void initHttpManager(OkHttpClient.Builder builder) {
        // Replaces the shared client outright, so settings of the previous client that are not in
        // builder are lost.
        OkHttpUtils.getInstance().setOkHttpClient(withTimeout(builder).build());
    }

    /**
     * 连接、读、写超时(毫秒)
     */
    public static void setTimeout(int timeoutMillis) {
        HttpManager.timeoutMillis = timeoutMillis;
        OkHttpUtils utils = OkHttpUtils.getInstance();
        // Rebuilds the current client from its own builder, so interceptors and other settings
        // carry over and only the three timeouts change.
        utils.setOkHttpClient(withTimeout(utils.getOkHttpClient().newBuilder()).build());
    }

    private static OkHttpClient.Builder withTimeout(OkHttpClient.Builder builder) {
        // Example: setTimeout(15000) sets connect, read and write to 15 seconds each.
        // setTimeout(0) stores 0 and leaves the current timeouts as they were.
        if (timeoutMillis > 0) {
            builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        }
        return builder;
    }

    public static void setDebug(boolean debug) {
        DEBUG_FLAG = debug;
    }

    /**
     * 是否打印加密后的请求体
     */
    public static void setCryptoShow(boolean show) {
        cryptoShow = show;
    }

    public static void configCrypto(Icrypto crypto) {
        HttpCryptoManager.setCrypto(crypto);
    }

    public static void post(Context context, BaseHttpRequest request, BaseAsyncHttpResponseHandler<?> handler) {
        // Set before anything else, so the handler's request tag matches this request in every
        // later callback.
        handler.setHttpRequest(request);
        String tag = request.getRequestTag();
        try {
            String url = request.genRequestUrl();
            // The whole request object is serialized, subject only to JsonUtil's @Expose
            // exclusions, and that JSON is what HttpCryptoManager encrypts.
            String json = JsonUtil.toJson(request);
            String body = HttpCryptoManager.encode(url, tag, json, request.isNeedCrypto());
            if (DEBUG_FLAG) {
                // With cryptoShow set, the log shows the body as sent; otherwise it shows the
                // plain JSON before encryption.
                Log.d(TAG, "post " + url + " : " + (cryptoShow ? body : json));
            }
            // Three tags are attached. The untyped one carries the request tag string that enqueue
            // reads back, and destroyRequests matches the BaseHttpRequest and Context tags by
            // identity.
            Request.Builder builder = new Request.Builder().url(url).tag(tag)
                    .tag(BaseHttpRequest.class, request)
                    .post(RequestBody.create(body, JSON));
            for (BaseHeader header : request.getHeaders()) {
                builder.addHeader(header.getName(), header.getValue());
            }
            if (context != null) {
                builder.tag(Context.class, context);
            }
            // Called on the caller's thread, before the call is queued.
            handler.progressStart();
            // The request's own timeouts and retry count take the place of the client defaults.
            // The crypto flag travels along so the response is decoded the same way.
            enqueue(builder.build(), request.isNeedCrypto(), request.getConnectTime(), request.getReadTime(), request.getWriteTime(),
                    request.getRetryCount(), handler);
        } catch (Exception e) {
            // Any exception while building the request reaches onFailure synchronously on the
            // calling thread, not through the main handler. This includes errors from
            // genRequestUrl, from encryption and from an invalid url.
            handler.onFailure(e, e.getMessage());
        }
    }

    /**
     * 表单提交: 有附件时为 multipart, 否则为 x-www-form-urlencoded. hadAccessLine 不影响发送
     */
    public static void post(Context context, String serverUrl, BaseRequestParams params, List<IAttachment> attachments,
                            BaseAsyncHttpResponseHandler handler, int hadAccessLine) {
        try {
            RequestBody body;
            // Example: two params and one attachment give a multipart body with three parts,
            // params first. With no attachments, the same params become a urlencoded form.
            if (attachments != null && !attachments.isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
                for (IAttachment attachment : attachments) {
                    // Each file part takes the attachment's name, the file's own name and a
                    // generic binary media type.
                    multipart.addFormDataPart(attachment.getName(), attachment.getFile().getName(),
                            RequestBody.create(attachment.getFile(), MediaType.parse("application/octet-stream")));
                }
                body = multipart.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                body = form.build();
            }
            // Only the handler's tag and the Context are attached, so destroyRequests can cancel
            // this call by Context but not by a request object.
            Request.Builder builder = new Request.Builder().url(serverUrl).tag(handler.getRequestTag()).post(body);
            for (Map.Entry<String, String> entry : params.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            if (context != null) {
                builder.tag(Context.class, context);
            }
            handler.progressStart();
            // Form posts use no crypto and no per-call timeouts. MAX_RETRIES is read at send time.
            enqueue(builder.build(), false, 0, 0, 0, MAX_RETRIES, handler);
        } catch (Exception e) {
            handler.onFailure(e, e.getMessage());
        }
    }

    /**
     * 取消由该请求对象, 或以该 Context 发出的请求
     */
    public static void destroyRequests(Object owner) {
        // Matching is by reference, so passing an equal but different object cancels nothing.
        for (Call call : OkHttpUtils.getInstance().getCalls()) {
            Request request = call.request();
            if (request.tag(BaseHttpRequest.class) == owner || request.tag(Context.class) == owner) {
                call.cancel();
            }
        }
    }

    private static void enqueue(final Request request, final boolean isNeedCrypto, int connectTime, int readTime, int writeTime,
                                final int retryCount, final BaseAsyncHttpResponseHandler<?> handler) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Only values above zero take effect. The per-call client comes from newBuilder, so the
        // shared client stays unchanged.
        if (connectTime > 0 || readTime > 0 || writeTime > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connectTime > 0) {
                builder.connectTimeout(connectTime, TimeUnit.MILLISECONDS);
            }
            if (readTime > 0) {
                builder.readTimeout(readTime, TimeUnit.MILLISECONDS);
            }
            if (writeTime > 0) {
                builder.writeTimeout(writeTime, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        client.newCall(request).enqueue(new Callback() {
            // One callback object serves the first call and every clone, so this counter spans all
            // attempts.
            private int retries = 0;

            @Override
            public void onFailure(Call call, final IOException e) {
                // Example: with retryCount 2, retries are made while the counter is 0 and 1, so
                // there are three tries in all before the failure is delivered. A cancelled call
                // is never retried but still reaches onFailure.
                if (!call.isCanceled() && retries++ < retryCount) {
                    // clone makes a fresh call with the same request, because an OkHttp call can
                    // be executed only once.
                    call.clone().enqueue(this);
                    return;
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(e, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text;
                try {
                    // The body is read fully on the OkHttp thread, and a missing body becomes an
                    // empty string.
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    // A failed read is handled like a network failure, so it can also be retried.
                    onFailure(call, e);
                    return;
                }
                // Closed after reading, so the connection is released.
                response.close();
                final String tag = String.valueOf(request.tag());
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx bodies are decrypted and parsed. Any other status sends the raw
                        // body and a message such as "HTTP 404" to onPopUpHttpErrorDialogPre,
                        // without going through onFailure.
                        if (code >= 200 && code < 300) {
                            handler.onSuccess(code, HttpCryptoManager.decode(tag, request.url().toString(), text, isNeedCrypto));
                        } else {
                            handler.onPopUpHttpErrorDialogPre(tag, text, "HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
