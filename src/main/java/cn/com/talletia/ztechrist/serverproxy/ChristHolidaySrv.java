/*
 * Fetches the topic list over HTTP and reports it to an IGetNetTopicEntityCallBack. getTopicEntity
 * builds a GET HttpCall with the topicArea and versionId parameters. It runs the call in an
 * HttpRequest whose onResponse hook passes the body to handleResponse. handleResponse parses the
 * body as BaseResponse and calls onSuccess with bo only when the code means success; otherwise it
 * calls onFailure with the raw body. The latest HttpRequest is kept in httpRequest so that
 * cancelRequest can stop it.
 */
package cn.com.talletia.ztechrist.serverproxy;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.ztechrist.ADChristImpl;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;

public class ChristHolidaySrv implements IHolidaySrv {
    private HttpRequest httpRequest;
    private String userNo;
    private String lanStr;
    private String token;

    public ChristHolidaySrv(String userNo, String lanStr, String token) {
        this.userNo = userNo;
        this.lanStr = lanStr;
        this.token = token;
    }

    @Override
    public void getTopicEntity(final IGetNetTopicEntityCallBack callBack) {
        // The system property "holiday.server" points the request elsewhere
        String url = System.getProperty("holiday.server", HttpConstant.BaseUrl) + HttpConstant.HOLIDAY_TOPIC_URL;
        HttpCall httpCall = new HttpCall();
        // 1 表示 GET 请求
        httpCall.setMethodtype(1);
        httpCall.setUrl(url);
        HashMap<String, String> params = new HashMap<>(2);
        // Fixed query value; versionId is read from the application each time a request is built.
        params.put("topicArea", "3");
        params.put("versionId",ADChristImpl.getInstance().application.versionId);
        httpCall.setParams(params);
        // CUPCAKE is API level 3, so this holds on every device from that level onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            httpRequest = new HttpRequest(userNo, lanStr, token) {
                @Override
                public void onResponse(String s) {
                    // Called from onPostExecute on the main thread, so the callback also runs
                    // there.
                    handleResponse(s, callBack);
                }
            };
            httpRequest.execute(httpCall);
        }
    }

    private void handleResponse(String s, IGetNetTopicEntityCallBack callBack) {
        Log.e("Holiday", "handleResponse response-->" + s);
        try {
            // HttpRequest returns "" for a non-200 status or any caught error, and that case
            // arrives here as onFailure with "".
            if (!TextUtils.isEmpty(s)) {
                BaseResponse mResponse = new Gson().fromJson(s, BaseResponse.class);
                if (mResponse != null && mResponse.isSuccess()) {
                    // On success bo may still be null or empty; the caller decides what that
                    // means.
                    callBack.onSuccess(mResponse.getBo());
                } else {
                    Log.e("Holiday", "handleResponse Get data is null" + mResponse);
                    callBack.onFailure(s);
                }
            } else {
                callBack.onFailure(s);
            }
        } catch (Exception e) {
            Log.e("Holiday", "handleResponse Exception-->" + e.getMessage());
            e.printStackTrace();
            // Gson syntax errors are subclasses of JsonParseException and lead to onFailure. Any
            // other exception, including one thrown by the callback itself, is only logged.
            if (e instanceof JsonParseException) {
                callBack.onFailure(s);
            }
        }
    }

    public void cancelRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // A cancelled AsyncTask skips onPostExecute, so after this the callback is not called.
            if (httpRequest != null && httpRequest.getStatus() != AsyncTask.Status.FINISHED) {
                httpRequest.cancel(true);
            }
        }
    }

}
