/*
 * Handles every routed navigation and, for home navigation that asks for the message or contacts
 * module, makes sure the messaging SDK is initialised and logged in. When the SDK is not yet
 * initialised, initialisation is posted to the main thread, and its listener continues or
 * interrupts the route. In every other case the route continues at once, after a login call where
 * the login status asks for one.
 */
package com.talletia.softda;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.router.message.bean.MessageLoginType;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.util.AppInitService;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;

@Interceptor(priority = 2)
public class MOAInterceptor implements IInterceptor {

    static final String TAG = "MOAInterceptor";

    /**
     * Boolean extras on the home route; either one being true turns on the message handling below.
     */
    private static final String CONFIG_MSG_CODE = "message";
    private static final String CONFIG_CONTACT_CODE = "addressBook";

    private static final String FLAVOR_SUPPLIER = "supplier";
    private static final String FLAVOR_CHANNEL = "channel";

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        UcsLog.i(TAG, "process:: " + postcard.getPath());

        if (AccountApiUtils.isNavigateHomePath(postcard.getPath())) {

            UcsLog.d(TAG, "[Start] process message:: " + postcard.getPath());

            Bundle bundle = postcard.getExtras();
            if (bundle != null) {
                boolean isShowMessageModel = bundle.getBoolean(CONFIG_MSG_CODE, false);
                boolean isShowContacts = bundle.getBoolean(CONFIG_CONTACT_CODE, false);
                // Contacts alone also triggers the message handling, because both flags are folded
                // together here; a missing key reads as false.
                isShowMessageModel = isShowMessageModel || isShowContacts;

                UcsLog.i(TAG, "isShowMessageModel(" + isShowMessageModel + "): ");
                if (isShowMessageModel) {
                    // The UI config is parsed before the init-or-login branch, whether or not the
                    // SDK is initialised yet.
                    AppInitService.parseUiConfig();
                }

                if (!MoaGlobalVarManager.isInited() && isShowMessageModel) {
                    // Init is posted to the main looper, so process returns before it runs and
                    // only the listener calls the callback for this route.
                    new Handler(BaseApp.Companion.getInstance().getMainLooper()).post(
                            () -> AppInitService.initMoa(true, MessageLoginType.MESSAGE_LOGIN_MANUAL, new SDKInitManager.Listener() {
                                @Override
                                public void onProgress(int done, int total) {
                                    UcsLog.d(TAG, "initMoa onProgress: " + done + "/" + total);
                                }

                                @Override
                                public void onComplete() {
                                    UcsLog.i(TAG, "[Start] initMoa onComplete");
                                    // The route continues before the SDK login is requested, so
                                    // navigation does not wait for login.
                                    callback.onContinue(postcard);
                                    // 需要在消息初始化完成调用sdk的登录接口
                                    AppInitService.login(MessageLoginType.MESSAGE_LOGIN_MANUAL);
                                }

                                @Override
                                public void onError(int errCode, Exception e) {
                                    UcsLog.d(TAG, "initMoa onError(" + errCode + "): " + Log.getStackTraceString(e));
                                    // An init failure interrupts navigation with the exception
                                    // instead of continuing it.
                                    callback.onInterrupt(e);
                                }
                            })
                    );
                    // 初始化完成后由回调继续或中断路由
                    return;
                } else if (MoaGlobalVarManager.isInited() && isShowMessageModel) {
                    // Status 2 requests a manual login and status 1 an automatic one, which the
                    // log text calls exit and login failed; any other status only logs and the
                    // route continues.
                    if (LoginManager.getInstance().getLoginStatus() == 2) {
                        UcsLog.i(TAG, "process Const.STATUS_EXIT  MESSAGE_LOGIN_MANUAL");
                        AppInitService.login(MessageLoginType.MESSAGE_LOGIN_MANUAL);
                    } else if (LoginManager.getInstance().getLoginStatus() == 1) {
                        UcsLog.i(TAG, "process Const.STATUS_LOGIN_FAILED  MESSAGE_LOGIN_AUTO");
                        AppInitService.login(MessageLoginType.MESSAGE_LOGIN_AUTO);
                    } else {
                        UcsLog.i(TAG, "process do nothing");

                    }
                }
            }
        }

        // Reached for non-home paths, missing extras, both flags false or an initialised SDK; the
        // uninitialised case returned earlier, so the callback is not called twice.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
