/*
 * Wraps the base async handler so that calendar responses carrying a revoked-permission code are
 * screened out, and so that failures reach one overridable hook, onFailureTo. Success and failure
 * results first pass checkAuthPermission, and only permitted ones reach onSuccessTransTo or
 * onFailureTransTo, which subclasses override in place of the final base methods. The
 * isRunningOnFailure flag is never cleared, so once set it silences later failure and popup
 * reports from the same handler.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.ui.event.AuthPermissionMissEvent;

public class CalendarHttpResponseHandler<Resp extends AppReturnData> extends BaseAsyncHttpResponseHandler<Resp> {

    static final String FORMAT_ERROR_MSG = "%s onPopUpErrorDialog: %s, strCode: %s,  strMsg: %s";

    private boolean isRunningOnFailure = false;

    public CalendarHttpResponseHandler() {}

    @Override
    public final void onSuccessTrans(Resp result) {
        if(checkAuthPermission(result)){
            onSuccessTransTo(result);
        }
    }

    @Override
    public final void onFailureTrans(Resp result) {
        if(checkAuthPermission(result)){
            onFailureTransTo(result);
        }else {
            // A response without permission never reaches onFailureTransTo; it is reported once as
            // an AuthPermissionMissionException carrying the response's code and message.
            if(isRunningOnFailure){
                return;
            }
            isRunningOnFailure = true;
            final String strCode = result.getC();
            final String strMsg = result.getM();
            onFailureTo(new AuthPermissionMissionException(), strCode, strMsg);
        }
    }

    @Override
    public Context getNativeContext() {
        if(null == mContextRef){
            return null;
        }
        return super.getNativeContext();
    }

    /**
     * Every failure path here ends in this hook. The code argument is not forwarded; only the
     * throwable and the message reach the base onFailure.
     */
    public void onFailureTo(Throwable throwable, String code, String msg){
        super.onFailure(throwable, msg);
    }

    @Override
    public final void onFailure(Throwable e, String msg) {
        if(isRunningOnFailure){
            return;
        }
        isRunningOnFailure = true;
        // Errors other than IllegalStateException go to onFailureTo with the exception text as the
        // message. A null error or an IllegalStateException falls back to the HTTP error popup
        // with only msg.
        if(null != e && !(e instanceof IllegalStateException)){
            onFailureTo(e, msg, e.getMessage());
        }else {
            onPopUpHttpErrorDialogPre("","", msg);
        }
    }

    @Override
    public final void onPopUpTransErrorDialogPre(String title, String strCode, String strMsg) {
        if(isRunningOnFailure){
            return;
        }
        String message = String.format(FORMAT_ERROR_MSG, getRequestTag(), title, strCode, strMsg);
        LogTools.trackD(5, "ResponseHandler", message);
        // The popup becomes a failure carrying an IllegalStateException with the formatted text,
        // so subclasses see it through onFailureTo.
        onFailureTo(new IllegalStateException(message), strCode, strMsg);
    }

    @Override
    public void onPopUpErrorDialog(String title, String strCode, String strMsg) {
        if(isRunningOnFailure){
            return;
        }
        String message = String.format(FORMAT_ERROR_MSG, getRequestTag(), title, strCode, strMsg);
        LogTools.i("ResponseHandler", message);
        onFailureTo(new IllegalStateException(message), strCode, strMsg);
    }

    /**
     * 成功回调
     * @param response 返回的数据
     */
    public void onSuccessTransTo(Resp response) {
        super.onSuccessTrans(response);
    }

    public void onFailureTransTo(Resp response) {
        super.onFailureTrans(response);
    }


    /**
     * 接口权限的判定
     * @param result
     */
    boolean checkAuthPermission(Resp result){
        // A null result counts as permitted. A response with code 1300036 posts an
        // AuthPermissionMissEvent, logs a warning and returns false, so the caller skips the
        // normal callback.
        if(null!=result && !hasAuthPermission(result.getC())){
            AuthPermissionMissEvent event = new AuthPermissionMissEvent();
            String message = "checkAuthPermission: "+ ContextProviderKt.getString(R.string.calendar_auth_revoke )+" == ";
            LogTools.w(message);
            EventExtKt.postEvent(event);
            return false;
        }else{
            return true;
        }
    }

    /**
     * 接口权限的判定
     * @param code
     */
    public static boolean hasAuthPermission(String code){
        // Only this exact code denies permission; any other code, null included, returns true.
        if("1300036".equals(code)){
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected void dataTypeChange(String nodChangeValue) {
        super.dataTypeChange(nodChangeValue);
    }

}
