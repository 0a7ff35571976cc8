/*
 * Eagerly created singleton that holds the one OkHttpClient in use, by default built with
 * 10-second timeouts. It cancels calls through that client's dispatcher. After setOkHttpClient
 * replaces the client, later cancel calls see only the new client's calls.
 */
package cn.com.talletia.android.http.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 持有网络层共用的 OkHttpClient, 按标识取消请求
 */
public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    /**
     * Volatile, so a client swapped on one thread is seen by the next lookup on another thread.
     */
    private volatile OkHttpClient okHttpClient = defaultBuilder().build();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static OkHttpClient.Builder defaultBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    /**
     * 正在排队与执行中的请求
     */
    public List<Call> getCalls() {
        // Returns a snapshot copy with queued calls first, then running ones. Calls started later
        // are not in it.
        List<Call> calls = new ArrayList<>(okHttpClient.dispatcher().queuedCalls());
        calls.addAll(okHttpClient.dispatcher().runningCalls());
        return calls;
    }

    /**
     * 取消请求标识(Request.tag())等于 tag 的请求
     */
    public void cancelTag(Object tag) {
        for (Call call : getCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        okHttpClient.dispatcher().cancelAll();
    }
}
