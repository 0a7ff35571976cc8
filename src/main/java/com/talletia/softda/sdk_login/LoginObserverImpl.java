/*
 * Receives login-layer callbacks and turns them into app actions. A failed login with code 446
 * triggers an account recheck and relogin, and a successful one fetches the translate-message
 * setting from PSManager. Logout and kick-out shut MainService down. Logout, kick-out, link loss
 * and registration each post a LoginStatusEvent code on the default EventBus. Exception notices of
 * type 2 reload the AP server list before relogging, type 3 only relogs, and other types do
 * nothing.
 */
package com.talletia.softda.sdk_login;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.LoginReason;
import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.softda.MainService;
import com.talletia.softda.modules.message.event.LoginStatusEvent;
import com.talletia.softda.sdk.exception.bean.ExceptionNotifyPara;
import com.talletia.softda.sdk.login.bean.LoginResult;
import com.talletia.softda.sdk.login.observer.LoginObserver;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class LoginObserverImpl implements LoginObserver {

    private static final String TAG = "LoginObserverImpl";

    @Override
    public void loginResultNotify(boolean successed, int code, int extendResultCode) {
        UcsLog.i(TAG, "loginResultNotify success[" + successed + "] code[" + code + "] extendResultCode[" + extendResultCode + "]");
        // Failure codes other than 446 are only logged.
        if (!successed) {
            // 账号或token错误
            if (446 == code) {
                // Passing true makes LoginUtil clear its cached token and user id and ask the
                // account server to check the token; a relogin starts only from that server's
                // success callback.
                LoginUtil.checkAndReLogin(true);
                return;
            }
        } else {
            PSManager.getInstance().getTranslateMsgEnable();
        }
    }

    @Override
    public void logoutResultNotify(boolean successed, int code) {
        // successed and code are ignored: every logout notice exits MainService and posts 900022.
        MainService.exit(false);
        LoginStatusEvent event = new LoginStatusEvent(900022);
        EventBus.getDefault().post(event);
    }

    @Override
    public void kickOutNotify(LoginResult loginResult) {
        // A null result returns before any account logout, service exit or event.
        if (null == loginResult) {
            UcsLog.d(TAG, "kickOutNotify  result==null");
            return;
        }
        UcsLog.d(TAG, "kickOutNotify result[" + loginResult + "]");
        // The account server is logged out with DEVICE_CHANGED before MainService exits and 900031
        // is posted.
        AccountApiUtils.getServer().logout(BaseApp.Companion.getInstance(), LoginReason.DEVICE_CHANGED);

        MainService.exit(false);
        LoginStatusEvent event = new LoginStatusEvent(900031);
        EventBus.getDefault().post(event);
    }

    @Override
    public void linkLostNotify() {
        LoginStatusEvent event = new LoginStatusEvent(900023);
        EventBus.getDefault().post(event);
    }

    @Override
    public void registerSuccessNotify() {
        LoginStatusEvent event = new LoginStatusEvent(900012);
        EventBus.getDefault().post(event);

    }

    @Override
    public void exceptonNotify(final ExceptionNotifyPara para) {
        // A null notice is dropped without logging.
        if (para == null) return;

        switch (para.notifyType) {
            case 2:
                UcsLog.i(TAG, "exceptonNotify EXCEPTION_NOTIFY_TYPE_SERVER_INFO_EMPTY set server info");
                //set new apinfo when ap server list info empty
                LoginService.getInstance().setServerInfo();
                UcsLog.i(TAG, "exceptonNotify server info empty relogin by auto");
                // relogin(0) leads to a login with mode 0 and loginType 4.
                LoginService.getInstance().relogin(0);
                break;
            case 0:
            case 1:
                break;
            case 3:
                UcsLog.i(TAG, "exceptonNotify EXCEPTION_NOTIFY_TYPE_LOGIN_INFO_ACCOUNT_EMPTY relogin by auto");
                LoginService.getInstance().relogin(0);
                break;
            default:
                break;
        }
    }

}
