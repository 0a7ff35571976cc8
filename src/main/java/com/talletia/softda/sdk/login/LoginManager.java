/*
 * Keeps one shared login state for the app and links it to JniNative. Callers start login, logout,
 * relogin and app-scene changes through it. Native code reports back through loginCallback,
 * onDisplayCallBack and onExceptionNotify. Those callbacks set the status code and pass results to
 * the single registered LoginObserver, or post a sticky EventBus event for display results.
 * Whether a login was started is kept in PreferenceUtil, while the account and the time of the
 * last login call live in the singleton's fields. relogin() does nothing until login() has set the
 * login-done flag that it checks.
 */
package com.talletia.softda.sdk.login;

import android.content.Context;
import android.content.Intent;

import com.talletia.softda.MainService;
import com.talletia.softda.modules.message.event.LoginStatusEvent;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.exception.bean.ExceptionNotifyPara;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.login.bean.LoginParam;
import com.talletia.softda.sdk.login.bean.LoginResult;
import com.talletia.softda.sdk.login.observer.LoginObserver;
import com.talletia.softda.sdk.resource.bean.DisplayResult;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录登出及断网恢复后重登
 */
public class LoginManager {
    private static final String TAG = "LoginManager";

    /**
     * 登录管理器对象
     */
    private volatile static LoginManager instance = null;

    /**
     * 登录返回信息
     */
    private LoginObserver loginObserver = null;

    /**
     * Time of the most recent login() call, read by relogin(). It stays 0 until login() runs in
     * this instance, so the early-relogin window then never blocks a call made at time 3000 or
     * later.
     */
    private long firstLoginTime = 0;
    /**
     * Window after login() in which relogin() is skipped, in the units TimeUtil.getCurrentTime
     * returns.
     */
    private static final long TIME_OVER = 3000;

    /**
     * 登录状态
     */
    private volatile int status = 900000;

    /**
     * 当前用户的登录号码
     */
    private String userUri = "";

    /**
     * Private so instances come only from getInstance().
     */
    private LoginManager() {
    }

    /**
     * 获得该类的一个实例，线程安全
     *
     * @return LoginManager
     */
    public static LoginManager getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two racing threads from each creating one. The
        // field is volatile so other threads see a fully built object.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置通知回调的观察者
     *
     * @param observer 观察者
     */
    public void setLoginObserver(LoginObserver observer) {
        SdkLog.i(TAG, "setLoginObserver observer[" + observer + "]");
        // Only one observer is held, and a later call replaces the earlier one. Passing null makes
        // every callback below log and skip notification.
        loginObserver = observer;
    }

    /**
     * 更新登录状态
     *
     * @param status
     */
    private synchronized void updateStatus(int status) {
        SdkLog.i(TAG, "updateStatus status[" + status + "]");
        // Written under the lock; the field is volatile so getStatus can read it without locking.
        this.status = status;
    }

    /**
     * 取登录状态
     *
     * @return status
     */
    public int getStatus() {
        SdkLog.i(TAG, "getStatus status[" + status + "]");
        return status;
    }

    /**
     * 获得当前用户的登录号码
     *
     * @return userUri
     */
    public String getUserUri() {
        // Empty until login() has validated its parameters and returned from the native call. An
        // empty value only logs a warning and is still returned.
        if (StringUtils.isEmpty( userUri)) {
            SdkLog.w(TAG, "getUserUri userUri[" + userUri + "]");
        }
        return userUri;
    }

    /**
     * 设置登录用服务器地址信息
     *
     * @param apInfoList AP服务器地址信息
     * @throws Exception 具体异常信息
     */
    public void setAPServer(ArrayList<APInfo> apInfoList) throws Exception {
        SdkLog.i(TAG, "set ap server list[" + apInfoList + "]");
        // Null and empty lists are rejected before anything reaches native code.
        if (apInfoList == null || apInfoList.isEmpty()) {
            throw new Exception("ap list is empty");
        }
        JniNative.jniSetServerInfo(apInfoList);
    }

    /**
     * 是否需要重登录
     *
     * @return true--需要重登录 false--不需要重登录
     */
    public boolean isNeedReloginForAD() {
        // Before the SDK finishes init, the native layer is not asked and false is returned.
        if (!SdkManager.getInstance().isSdkFinishInit()) {
            SdkLog.e(TAG, "sdk not init yet return false");
            return false;
        }
        boolean flag = JniNative.jniIsNeedReloginForAD();
        SdkLog.i(TAG, "isNeedReloginForAD[" + flag + "]");
        return flag;
    }

    /**
     * 同步登录
     *
     * @param param 登录用参数信息
     * @throws Exception 具体异常信息
     */
    public synchronized void login(LoginParam param) throws Exception {
        // Read here only for the log line; the flag is set again at the end.
        boolean isLoginDone = PreferenceUtil.getLoginDone();
        SdkLog.i(TAG, "login param[" + param + "] isLoginDone[" + isLoginDone + "]");

        // 入参判断
        if (param == null) {
            throw new Exception("login param is null");

        } else if (StringUtils.isEmpty(param.account)) {
            throw new Exception("account is null");

        } else if (StringUtils.isEmpty(param.password)) {
            throw new Exception("password is null");

        } else if (StringUtils.isEmpty(param.appVersion)) {
            throw new Exception("app version is null");

        } else if (StringUtils.isEmpty(param.serverID)) {
            throw new Exception("server id is null");

        } else if (!param.checkMode()) {
            throw new Exception("login mode error, should AUTO or MANUAL");
        }

        // Recorded before the native call so relogin() can ignore network changes that arrive just
        // after this login starts.
        firstLoginTime =  TimeUtil.getCurrentTime();
        // 登录
        JniNative.jniLogin(param);
        // These run only after jniLogin returns; if it throws, the account, data instance and
        // stored flags stay as they were. The login-done flag marks that login was called, while
        // the result arrives later through loginCallback.
        userUri = param.account;
        MainService.setCurrentStoreUri(userUri);//切换数据实例
        PreferenceUtil.setLastUser(userUri);
        PreferenceUtil.setLoginDone(true);
    }

    /**
     * 同步注销
     */
    public void logout() {
        SdkLog.i(TAG, "logout");
        JniNative.jniLogout();
    }

    /**
     * 断网恢复后发起重登录
     */
    public void relogin() {
        SdkLog.i(TAG, "reLogin");
        if (isLoginDone()) {
            long now = TimeUtil.getCurrentTime();
            // Example: login() at time 10000 and relogin() at 12000 gives 2000 < 3000, so it
            // returns. At 13500 the gap is 3500 and jniRelogin runs.
            if(now - firstLoginTime < TIME_OVER) {
                SdkLog.w(TAG, "network change after start app soon, so return");
                return;
            }
            JniNative.jniRelogin();
        } else {
            SdkLog.e(TAG, "has not login yet, need login first");
        }
    }

    /**
     * 获得登录状态
     *
     * @return int 0:登录成功;1:登录失败;2:未登录
     */
    public int getLoginStatus() {
        // Order matters: a login that was never started reports 2 without querying native code.
        // Otherwise native success decides between 0 and 1.
        if (!isLoginDone()) {
            return 2;
        }

        if (isLoginSuccess()) {
            return 0;
        }

        return 1;
    }

    /**
     * 取是否已执行登录
     *
     * @return boolean
     */
    public synchronized boolean isLoginDone() {
        // Reads the stored flag that login() sets and that the logout and kick-out notifications
        // clear.
        boolean temp = PreferenceUtil.getLoginDone();
        SdkLog.i(TAG, "isLoginDone[" + temp + "]");
        return temp;
    }

    /**
     * 取是否已成功登录
     *
     * @return boolean true:登录成功;false:登录失败
     */
    public boolean isLoginSuccess() {
        boolean temp = JniNative.jniIsLoginSuccess();
        SdkLog.i(TAG, "isLoginSuccess[" + temp + "]");
        return temp;
    }

    /**
     * 同步检查登录接口账号或密码是否正确
     *
     * @param reqid        用户每次请求的id
     * @param loginSence   登录场景
     * @param userPassword 用户密码
     * @return 校验的结果，true校验成功，false校验失败
     * @throws SdkException
     */
    public boolean checkLoginStatus(String reqid, int loginSence, String userPassword) throws SdkException {
        // The password is masked with stars before logging, and loginSence is passed through
        // unchecked.
        SdkLog.i(TAG, "checkLoginStatus reqId[" + reqid + "] loginSene[" + loginSence
                + "] pwd[" + StringUtils.shieldWithStar(userPassword) + "]");
        // 入参判断
        if (StringUtils.isEmpty(reqid)) {
            throw new SdkException("reqId is empty");
        } else if (StringUtils.isEmpty(userPassword)) {
            throw new SdkException("pwd is empty");
        }

        boolean result = JniNative.jniCheckLoginStatus(reqid, loginSence, userPassword);
        SdkLog.i(TAG, "checkLoginStatus result[" + result + "]");
        return result;
    }

    /**
     * JNI登录通知
     *
     * @param loginResult 登录结果通知信息
     */
    public void loginCallback(LoginResult loginResult) {
        SdkLog.i(TAG, "loginCallback result[" + loginResult + "]");

        if (loginResult == null) {
            SdkLog.e(TAG, "loginCallback result is null return");
            return;
        }

        // 按通知类型进行处理
        int loginType = loginResult.notifyType;
        // Types 1 and 2 clear the stored login flag and last user before their handler runs, so
        // the observer is told after that state is reset. Types 0, 3 and 4 leave the stored flag
        // alone.
        switch (loginType) {
            case 0:// 登录通知
                onLoginCallback(loginResult);
                break;

            case 1:// 注销通知
                PreferenceUtil.setLoginDone(false);
                PreferenceUtil.setLastUser("");
                onLogoutCallback(loginResult);
                break;
            case 2:// 踢出通知
                PreferenceUtil.setLoginDone(false);
                PreferenceUtil.setLastUser("");
                onKickOutNotify(loginResult);
                break;

            case 3:// 连接中断通知
                onLinkLostNotify();
                break;

            case 4:// 注册成功通知
                onRegisterSuccessNotify();
                break;

            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }

    /**
     * 登录界面通知
     *
     * @param displayResult 登录结果通知信息
     */
    public void onDisplayCallBack(DisplayResult displayResult) {
        SdkLog.i(TAG, "onDisplayCallBack result[" + displayResult + "]");

        if (displayResult == null) {
            SdkLog.e(TAG, "onDisplayCallBack result is null return");
            return;
        }

        // 按通知类型进行处理
        int loginType = displayResult.notifyType;
        LoginStatusEvent statusEvent = null;
        // Type 0 does nothing. Type 1 goes straight to the observer without changing status,
        // unlike loginCallback type 3, which updates it.
        switch (loginType) {
            case 0:
                break;

            case 1:// 连接中断通知
                if(loginObserver != null) {
                    loginObserver.linkLostNotify();
                }
                break;

            case 2:// 登录结果通知
                // 900011 and 900021 are the same codes onLoginCallback stores for success and
                // failure; only the failure event carries the result codes.
                if(displayResult.success) {
                    statusEvent = new LoginStatusEvent(900011);
                }else{
                    statusEvent = new LoginStatusEvent(900021,
                            displayResult.resultCode, displayResult.extendResultCode);
                }
                // Sticky, so an EventBus subscriber that registers later still receives the most
                // recent login result event.
                EventBus.getDefault().postSticky(statusEvent);
                break;

            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }

    /**
     * JNI异常通知
     *
     * @param exceptionNotifyPara 异常通知信息
     */
    public void onExceptionNotify(ExceptionNotifyPara exceptionNotifyPara) {
        SdkLog.e(TAG, "onExceptionNotify exceptionNotifyPara[" + exceptionNotifyPara + "]");

        // No status change here; the notification is only forwarded.
        if (loginObserver == null) {
            SdkLog.e(TAG, "onExceptionNotify observer is null callback failed.");
            return;
        }
        loginObserver.exceptonNotify(exceptionNotifyPara);
    }

    /**
     * 登录结果
     *
     * @param loginResult 登录结果通知信息
     */
    private void onLoginCallback(LoginResult loginResult) {
        SdkLog.i(TAG, "onLoginCallback result[" + loginResult + "]");

        // Status is updated even when no observer is set, so getStatus reflects the result either
        // way.
        if (loginResult.isSuccess) {
            updateStatus(900011);
        } else {
            updateStatus(900021);
        }
        if (loginObserver == null) {
            SdkLog.e(TAG, "onLoginCallback observer is null callback failed.");
            return;
        }
        loginObserver.loginResultNotify(loginResult.isSuccess, loginResult.resultCode,
                loginResult.extendResultCode);

    }

    /**
     * 注销结果
     *
     * @param loginResult 登录结果通知信息
     */
    private void onLogoutCallback(LoginResult loginResult) {
        SdkLog.i(TAG, "onLogoutCallback result[" + loginResult + "]");

        // Set whatever loginResult.isSuccess says; the success flag is only passed on to the
        // observer.
        updateStatus(900022);
        if (loginObserver == null) {
            SdkLog.e(TAG, "onLogoutCallback observer is null callback failed.");
            return;
        }
        loginObserver.logoutResultNotify(loginResult.isSuccess, loginResult.resultCode);
    }

    /**
     * 账号被踢出通知
     *
     * @param loginResult 登录结果通知信息
     */
    private void onKickOutNotify(LoginResult loginResult) {
        SdkLog.i(TAG, "onKickOutNotify result[" + loginResult + "]");

        updateStatus(900031);
        if (loginObserver == null) {
            SdkLog.e(TAG, "onKickOutNotify observer is null notify failed.");
            return;
        }
        loginObserver.kickOutNotify(loginResult);
    }

    /**
     * 连接中断通知
     */
    private void onLinkLostNotify() {
        SdkLog.i(TAG, "onLinkLostNotify");

        updateStatus(900023);
        if (loginObserver == null) {
            SdkLog.e(TAG, "onLinkLostNotify observer is null notify failed.");
        }
    }

    private void onRegisterSuccessNotify() {
        SdkLog.i(TAG, "onRegisterSuccessNotify");

        // As in the other handlers, status changes before the observer check, so it is recorded
        // even with no observer.
        updateStatus(900012);
        if (loginObserver == null) {
            SdkLog.e(TAG, "onRegisterSuccessNotify observer is null notify failed.");
            return;
        }
        loginObserver.registerSuccessNotify();

    }
    /**
     * 发送登录结果广播
     *
     * @param type   事件类型
     * @param result 操作结果
     */
    private void sendLoginEventBroadcast(int type, int result) {
        SdkLog.i(TAG, "sendLoginEventBroadcast event[" + type + "] result[" + result + "]");
        Intent intent = new Intent("action.com.zte.softda.sdk.login.event");
        // 事件类型
        intent.putExtra("EVENT_TYPE", type);
        // 结果码
        intent.putExtra("EVENT_RESULT", result);
        // 发送广播
        Context appContext = SdkManager.getInstance().getAppContext();
        // Without an app context from SdkManager, the broadcast is dropped without a log.
        if (null != appContext) {
            appContext.sendBroadcast(intent);
        }
    }


    /**
     * 应用置于后台
     */
    public void applicationTaskBackground() {
        // The request id is made and logged on the calling thread, and the lambda captures it so
        // the log and the native call share the same id. The JNI call itself goes through
        // ThreadUtil.executeSingle instead of running on the caller.
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.d(TAG, "applicationTaskBackground reqId:" + reqId);

        ThreadUtil.executeSingle(() -> {
            JniNative.jniSetAppScene(4, reqId);
        });
    }

    /**
     * 应用置于前台
     */
    public void applicationTaskForeground() {
        // Same flow as applicationTaskBackground, with scene 5 instead of 4.
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.d(TAG, "applicationTaskForeground reqId:" + reqId);

        ThreadUtil.executeSingle(() -> {
            JniNative.jniSetAppScene(5, reqId);
        });
    }


    /**
     * 网络连接状态发生变化
     *
     * @param available true:有网络,false:无网络
     */
    public void checkNetWorkAvailable(boolean available) {
        String reqId = StringUtils.getUniqueStrId();
        UcsLog.d(TAG, "netWorkAvailable enable:" + available + " reqId:" + reqId);

        // Unlike the two task methods, this calls native code directly on the caller's thread. 2
        // is sent when the network is available and 1 when it is not.
        if (available) {
            JniNative.jniSetAppScene(2, reqId);
        } else {
            JniNative.jniSetAppScene(1, reqId);
        }
    }
}
