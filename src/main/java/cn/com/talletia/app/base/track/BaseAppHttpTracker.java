/*
 * Logs one HTTP exchange as a series of tracking lines that share a transaction ID. request
 * creates the ID, sets the request description, tracks, and returns the ID for the caller to pass
 * to success or one of the failed overloads. Subclasses supply the three operation labels. Each
 * call overwrites OPERATE_DESC and DESC on the same instance before tracking, so the instance
 * carries the state of the last call.
 */
package cn.com.talletia.app.base.track;

import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 * <p>网络请求跟踪日志</p>
 */

public abstract class BaseAppHttpTracker extends AppCommonTracker{

    public BaseAppHttpTracker() {
        // Starts with an empty event ID and "-" in OPERATE_DESC; buildTrack later takes the event
        // ID from the first OPERATE_DESC that is tracked.
        super("", "");
    }

    /**
     * 在基础字段后追加调用方字段
     * @return
     */
    @Override
    public StringBuffer connectField() {
        // Adds calledBy as a 26th column after the base 25.
        StringBuffer sb = super.connectField();
        super.appendField(sb, getCalledBy());
        return sb;
    }


    protected abstract String operateDescSuccess();
    protected abstract String operateDescFailed();
    protected abstract String operateDescRequest();

    protected static String httpDesc(BaseHttpRequest params){
        RequestDescObj obj = new RequestDescObj();
        obj.url = params.genRequestUrl();
        obj.bodyJson = params;
        return JsonUtil.toJson(obj);
    }

    protected static String httpDesc(BaseHttpResponse response){
        ResponseDescObj obj = new ResponseDescObj();
        if(response != null) obj.bodyJson = response;
        return JsonUtil.toJson(obj);
    }

    // 接口返回数据描述
    protected static String httpDesc(String strTitle, String strCode, String strMsg) {
        ResponseDescObj obj = new ResponseDescObj();
        obj.strTitle = strTitle;
        obj.strCode = strCode;
        obj.strMsg = strMsg;

        return JsonUtil.toJson(obj);
    }

    public String request(BaseHttpRequest request){
        String uuid = AppTracker.newTransId();
        setOPERATE_DESC(operateDescRequest());
        setDESC(httpDesc(request));

        track(this, uuid);
        return uuid;
    }

    public void success(String uuid, BaseHttpResponse response){
        setOPERATE_DESC(operateDescSuccess());
        setDESC(httpDesc(response));

        track(this, uuid);
    }

    public void failed(String uuid, BaseHttpResponse response){
        setOPERATE_DESC(operateDescFailed());
        setDESC(httpDesc(response));

        track(this, uuid);
    }

    public void failed(String uuid, String title, Throwable ex){
        setOPERATE_DESC(operateDescFailed());
        // The stack trace goes into the code slot, with an empty message.
        setDESC(httpDesc(title, Log.getStackTraceString(ex), ""));

        track(this, uuid);
    }

    public void failed(String uuid, String title, String code, String msg){
        setOPERATE_DESC(operateDescFailed());
        setDESC(httpDesc(title, code, msg));
        track(this, uuid);
    }

    /**
     * Leaves DESC as set by the previous call on this instance, such as the request description.
     */
    public void failed(String uuid){
        setOPERATE_DESC(operateDescFailed());
        track(this, uuid);
    }
}
