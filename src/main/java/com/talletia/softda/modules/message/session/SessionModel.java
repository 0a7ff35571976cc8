/*
 * Handles a user-triggered reconnect for the session screen: it logs the click and, only once
 * login has completed, asks LoginUtil to recheck login status.
 */
package com.talletia.softda.modules.message.session;

import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.UcsLog;

public final class SessionModel implements SessionContract.IModel {
    private final String TAG ="SessionModel";


    @Override
    public void reLogin() {
        UcsLog.i(TAG, "user CLICK reLogin");
        if (LoginManager.getInstance().isLoginDone()) {
            LoginUtil.checkLoginStatus(2);
        }
    }
}
