/*
 * Login-session callbacks: login and logout results arrive as a flag with codes, a kick-out as a
 * LoginResult and exceptions as an ExceptionNotifyPara, while two notices carry no data.
 */
package com.talletia.softda.sdk.login.observer;

import com.talletia.softda.sdk.exception.bean.ExceptionNotifyPara;
import com.talletia.softda.sdk.login.bean.LoginResult;


public interface LoginObserver
{
    void loginResultNotify(boolean successed, int code, int extendResultCode);

    void logoutResultNotify(boolean successed, int code);

    void kickOutNotify(LoginResult loginResult);

    void linkLostNotify();

    void registerSuccessNotify();

    void exceptonNotify(ExceptionNotifyPara para);

}
