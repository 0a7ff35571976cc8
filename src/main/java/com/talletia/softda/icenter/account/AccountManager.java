/*
 * Builds Retrofit services and exposes one call, a batch lookup of users by ID, returned as an
 * RxJava Observable. getUsersByIds asks getRetrofit for an IUserLoadInfoApi proxy on the user base
 * URL. getRetrofitClass keeps one Retrofit per base URL in a map and builds a new one through
 * initRetrofit only when that URL is first seen. Each Retrofit uses an OkHttp client with
 * one-minute timeouts and two interceptors: MyInterceptor puts login, language and client headers
 * on each outgoing request through addParam, and an ErrorCodeHandlerInterceptor then passes the
 * request on and inspects the response.
 */
package com.talletia.softda.icenter.account;

import android.util.Log;

import cn.com.talletia.framework.data.utils.Languages;

import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.UcsLog;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AccountManager {
    private static final String TAG = "AccountManager";
    private static AccountManager mInstance;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so every
     * caller shares one urlRetrofitMaps cache.
     */
    public static AccountManager getIns() {
        if (mInstance == null) {
            mInstance = new AccountManager();
        }
        return mInstance;
    }
    public Observable<GetUserInfosResponse> getUsersByIds(List<String> userIds){
        return getRetrofit(IUserLoadInfoApi.class, AccountConstant.USER_URL).getUsersByIds(userIds);
    }
    protected <T> T getRetrofit(Class<T> apiMethodClass, String tag) {
        return getRetrofitClass(apiMethodClass, tag);
    }

    /**
     * 不同baseurl对应不同的retrofit
     *
     * @param tag 就是baseurl，防止有相同的baseurl
     */
    private HashMap<String, Retrofit> urlRetrofitMaps = new HashMap<String, Retrofit>();

    /**
     * The tag is used directly as both the base URL and the cache key. A second call with the same
     * URL reuses the Retrofit built the first time, and only create() runs again to make a new
     * proxy for tClass.
     */
    public <T> T getRetrofitClass(Class<T> tClass, String tag) {
        String baseUrl = tag;
        UcsLog.d(TAG, "getRetrofitClass baseUrl:" + baseUrl);
        Retrofit retrofit = null;
        if (urlRetrofitMaps.containsKey(baseUrl)) {
            retrofit = urlRetrofitMaps.get(baseUrl);
        } else {
            retrofit = initRetrofit(baseUrl);
            urlRetrofitMaps.put(baseUrl, retrofit);
        }
        return retrofit.create(tClass);
    }

    /**
     * @usage 返回retrofit创建接口服务
     */
    public Retrofit initRetrofit(String baseUrl) {
        UcsLog.d(TAG, "initRetrofit baseUrl=" + baseUrl);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//请求结果转换为实体bean
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getDefaultUploadHttpClient())//增添头信息等
                .build();
    }

    public OkHttpClient getDefaultUploadHttpClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // 60 * 1000 = 60000 ms, applied alike to connect, write and read.
        int uploadTimeout = 60 * 1000; //超时时间
        okHttpBuilder.connectTimeout(uploadTimeout, TimeUnit.MILLISECONDS);
        okHttpBuilder.writeTimeout(uploadTimeout, TimeUnit.MILLISECONDS);
        okHttpBuilder.readTimeout(uploadTimeout, TimeUnit.MILLISECONDS);
        // Application interceptors run in the order they are added, so MyInterceptor has already
        // added the headers by the time ErrorCodeHandlerInterceptor proceeds with the request.
        okHttpBuilder.addInterceptor(new MyInterceptor());

        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        // 新建log拦截器（未添加到client）
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d(TAG, "OkHttp====" + message));
        loggingInterceptor.level(level);
        okHttpBuilder.addInterceptor(new ErrorCodeHandlerInterceptor());
        return okHttpBuilder.build();
    }

    /**
     * Rebuilds the request with the employee number and token from LoginUtil, the current locale's
     * language code, the client type and the accept list, keeping the original method and body.
     * addHeader appends rather than replaces, so a header that is already present is sent twice.
     */
    private Request addParam(Request request) {
        String token = LoginUtil.getToken();
        UcsLog.d(TAG, "addParam");
        Request.Builder builder = request.newBuilder()
                .addHeader(AccountConstant.X_EMP_NO, LoginUtil.getUserId())
                .addHeader(AccountConstant.X_TENANT_ID, "")
                .addHeader(AccountConstant.X_LANG_ID, Languages.INSTANCE.getLocaleLanguage().getLanguage())
                .addHeader(AccountConstant.X_AUTH_VALUE, token)
                .addHeader(AccountConstant.X_CLIENT, AccountConstant.CLIENT)
                .addHeader(AccountConstant.X_ACCEPT, AccountConstant.ACCEPT)
                .method(request.method(), request.body());
        Request mRequest = builder.build();
        return mRequest;
    }

    /**
     * This is an inner class so that it can call the enclosing AccountManager's addParam; it
     * forwards the rewritten request down the chain.
     */
    class MyInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            request = addParam(request);
            return chain.proceed(request);
        }
    }
}
