/*
 * Drives SDK login and logout for the current account. It builds a LoginParam from user id, token,
 * app version and an optional server id, records the account in the ucs_account table, and hands
 * the request to LoginManager, tracing attempts through MonitorManager. Every login overload
 * funnels into the five-argument form, which turns the id into a SIP URI and, when the SDK already
 * reports login done, picks between a fresh login and a status check. relogin maps a reconnect
 * mode to a login type, and setServerInfo reloads the AP list into LoginManager.
 */
package com.talletia.softda.sdk_login;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talletia.softda.SDKInitManager;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.login.bean.LoginParam;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginService {
    private static final String TAG = "LoginService";

    private static volatile LoginService loginService;

    private LoginService() {

    }

    /** key為token */
    private Map<String, TokenParam> lastLoginToken = new HashMap<>();

    /**
     * Double-checked lazy singleton; the volatile field keeps other threads from seeing a partly
     * built service.
     */
    public static LoginService getInstance() {
        if (loginService == null) {
            synchronized (LoginService.class) {
                if (loginService == null) {
                    loginService = new LoginService();
                }
            }
        }
        return loginService;
    }

    /**
     *
     * @param loginMode 登录方式
     * @param loginType  登录类型
     */
    public void login(int loginMode, int loginType) {
        String token = LoginUtil.getToken();
        String userId = LoginUtil.getUserId();
        String serverID = null;
        login(userId, token, loginMode, loginType, serverID);
    }

    /**
     * @param userId
     * @param token
     * @param loginMode
     * @param loginType
     */
    public void login(String userId, String token, int loginMode, int loginType) {
        login(userId, token, loginMode, loginType, null);
    }

    /**
     * @param userId
     * @param token
     * @param loginMode
     * @param serverID  ap服务器
     */
    public void login(String userId, String token, int loginMode, int loginType, String serverID) {
        UcsLog.i(TAG, "login userId[" + userId + "] loginMode[" + loginMode
                + "] token[" + StringUtils.shieldWithStar(token) + "] loginType[" + loginType + "] serverId[" + serverID + "]");

        LoginParam param = new LoginParam();
        // Empty input returns before the account table is touched or LoginManager is called.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(token)) {
            UcsLog.w(TAG, "userId and token can not be empty, login return");
            return;
        }

        // Saved before SIP conversion, so the ucs_account row is keyed by the bare id.
        saveLoginAccount(userId);
        // Example: "12345" becomes "sip:12345" followed by SystemUtil.DOMAIN; an id already
        // starting with "sip" passes unchanged.
        if (userId != null && !userId.startsWith("sip")) {
            userId = "sip:" + userId + SystemUtil.DOMAIN;
        }
        param.account = userId;
        param.password = token;
        param.mode = loginMode;
        try {
            // If the version lookup throws, appVersion becomes "unknown" and login still proceeds.
            PackageManager packageManager = MoaGlobalVarManager.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(MoaGlobalVarManager.getAppContext().getPackageName(), 0);
            param.appVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            param.appVersion = "unknown";
        }
        boolean manual = false;
        if (!StringUtils.isEmpty(serverID)) {
            param.serverID = serverID;
            manual = true;
        } else {
            param.serverID = "0";
        }
        try {
            // Already logged in with mode 0 gives a full login with trace; already logged in with
            // any mode other than 0 or 1 gives only checkLoginStatus with scene 3 and no trace.
            // Not logged in, mode 1 or a manual server gives a full login.
            if (LoginManager.getInstance().isLoginDone() && param.mode != 1 && !manual) {
                // 已登录时：mode为0重新登录，否则检查登录状态
                if (LoginManager.getInstance().isLoginDone() && param.mode == 0) {
                    SdkLog.i(TAG, "has login, check login scene:LOGIN_CHECK_SCENE_SSO_CALLBACK");
                    MonitorManager.getInstance().loginTrace(loginType);
                    LoginManager.getInstance().login(param);
                } else {
                    LoginManager.getInstance().checkLoginStatus(StringUtils.getUniqueStrId(), 3, param.password);
                }
            } else {
                MonitorManager.getInstance().loginTrace(loginType);
                LoginManager.getInstance().login(param);
                SdkLog.i(TAG, "login ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重入
     */
    public void relogin(int loginType) {
        String token = LoginUtil.getToken();
        String userId = LoginUtil.getUserId();

        UcsLog.i(TAG, "get new token relogin by auto mode userId[" + userId + "] token[" + StringUtils.shieldWithStar(token) + "]loginType[" + loginType + "]");

        if (loginType != 0 && loginType != 1) {
            loginType = 0;
        }
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(token)) {
            UcsLog.e(TAG, "userId or token is empty relogin return");
            return;
        }
        login(userId, token, loginType,loginType == 0 ? 4 : 0);
    }


    /**
     * Marks the lastlogin row with applogout "1" before tracing type 2 and logging out; the next
     * saveLoginAccount resets it to "0".
     */
    public void logout() {
        ContentValues values = new ContentValues();
        values.put("applogout", "1");
        DatabaseService.update("ucs_account", values, "lastlogin=?", new String[] {"1"});
        MonitorManager.getInstance().loginTrace(2);
        LoginManager.getInstance().logout();
    }

    /**
     * Keeps account as the one signed in now: the ucs_account row that MOADataContentProvider
     * answers other apps with (lastlogin 1, applogout "0"); the other accounts lose lastlogin.
     */
    private void saveLoginAccount(String account) {
        ContentValues values = new ContentValues();
        values.put("lastlogin", 0);
        // Clearing every row first leaves the matched or inserted account as the only one with
        // lastlogin 1.
        DatabaseService.update("ucs_account", values, null, null);
        // The same ContentValues is reused, so lastlogin is overwritten from 0 to 1 before the
        // per-account update.
        values.put("lastlogin", 1);
        values.put("applogout", "0");
        values.put("username", LoginUtil.getLoginUserName());
        // update returning 0 means no row for this account yet, so one is inserted with the
        // account column added.
        if (DatabaseService.update("ucs_account", values, "account=?", new String[] {account}) == 0) {
            values.put("account", account);
            DatabaseService.insert("ucs_account", values);
        }
    }

    /**
     * SDKInitManager fills the empty list in place; if setAPServer throws, the error is only
     * printed.
     */
    public void setServerInfo() {
        ArrayList<APInfo> apServerInfo = new ArrayList<>();
        SDKInitManager.initServerList(apServerInfo);
        try {
            LoginManager.getInstance().setAPServer(apServerInfo);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 检查token是否是多次重复失败，并且失败间隔是否在10秒之内的
     *
     * @return 是否熔断
     */
    private synchronized boolean checkFuse(String token) {
        boolean isFusing = false;
        TokenParam tokenParam = lastLoginToken.get(token);
        if (tokenParam == null) {
            lastLoginToken.clear();
            TokenParam newTokenParam = new TokenParam();
            newTokenParam.token = token;
            newTokenParam.lastLoginTime = System.currentTimeMillis();
            newTokenParam.retryTimes = 1;
            lastLoginToken.put(token, newTokenParam);
        } else {
            long tempTime = System.currentTimeMillis() - tokenParam.lastLoginTime;
            if (tempTime > TokenParam.FUSING_TIME) {
                tokenParam.retryTimes = 1;
                tokenParam.lastLoginTime = System.currentTimeMillis();
            } else {
                tokenParam.retryTimes++;
                if (tokenParam.retryTimes > TokenParam.RETRY_TIMES) {
                    isFusing = true;
                }
            }
        }
        UcsLog.i(TAG, "checkFuse tokenParam[" + tokenParam + "] isFusing[" + isFusing + "]");
        return isFusing;
    }

    class TokenParam {

        static final int RETRY_TIMES = 3;

        static final long FUSING_TIME = 10 * 1000;

        String token;

        int retryTimes = 0;

        long lastLoginTime = 0;

        @Override
        public String toString() {
            return "TokenParam{" +
                    "token='" + StringUtils.shieldWithStar(token) + '\'' +
                    ", retryTimes=" + retryTimes +
                    ", lastLoginTime=" + lastLoginTime +
                    '}';
        }

    }

}
