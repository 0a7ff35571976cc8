/*
 * Forwards POST calls to HttpManager and offers one lazily created shared instance; AppHttpRequest
 * uses either this instance or one supplied by an account.
 */
package cn.com.talletia.lib.zm.base.http;

import android.content.Context;

import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.IAttachment;

import java.util.List;

public class Requester {
    private  volatile static Requester instance = null;

    /**
     * The method itself is synchronized, so only one instance is ever created, on the first call.
     */
    public static synchronized Requester getInstance(){
        if (null == instance) {
            synchronized (Requester.class) {
                if (null == instance) {
                    instance = new Requester();
                }
            }
        }
        return instance;
    }

    public void post(
            Context context, BaseHttpRequest request,
            BaseAsyncHttpResponseHandler<?> responseHandler){
        HttpManager.post(context,request,responseHandler);
    }

    /**
     * Passes every argument, including the attachment list and hadAccessLine, through to
     * HttpManager without changes.
     */
    public void post(
            Context context,
            String serverUrl,
            BaseRequestParams params,
            List<IAttachment> attachments,
            BaseAsyncHttpResponseHandler responseHandler,
            int hadAccessLine
    ){

        HttpManager.post(context,serverUrl,params,attachments,responseHandler,hadAccessLine);
    }
}
