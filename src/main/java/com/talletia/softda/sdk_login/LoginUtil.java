/*
 * Supplies the logged-in user's identity to the login module: user id, SIP URI, token, Chinese and
 * English names and department names. The data comes from AccountApiUtils and from an asynchronous
 * details lookup. Token, account model and account details sit in static fields that fill lazily
 * and are cleared by removeCache. checkAndReLogin and checkAndLogin also refresh the token, and
 * their success callbacks store the new token and start a login through LoginService. The
 * remaining methods pass app foreground, network and login-status checks on to LoginManager.
 */
package com.talletia.softda.sdk_login;

import android.text.TextUtils;

import cn.com.talletia.account.Account;
import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.IAccountServer;
import cn.com.talletia.router.account.data.AccountDetails;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.AccountDetailsListener;
import com.talletia.softda.util.avatar.PortraitKotlinUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 登录模块的工具方法
 *
 */
public class LoginUtil {
    private static final String TAG = "LoginUtil";

    private LoginUtil() {

    }

    /**
     * Skips when LoginManager's status is 900031; otherwise hands the work to ThreadUtil.execute.
     * The check runs only once the SDK reports login done, and an SdkException is only printed.
     */
    public static void checkLoginStatus(final int loginScene) {
        if (900031 == LoginManager.getInstance().getStatus()) {
            UcsLog.w(TAG, "checkLoginStatus isKickOut so return.");
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String token = getToken();

                String tranId = StringUtils.getUniqueStrId();
                try {
                    if (!LoginManager.getInstance().isLoginDone()) {
                        UcsLog.w(TAG, "has not login yet, do not check login status");
                    } else {
                        LoginManager.getInstance().checkLoginStatus(tranId, loginScene, token);
                    }
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取已登陆成功的用户Id
     *
     * @return
     */
    public static String getLoginUserId() {
        return getUserId();
    }

    /**
     * 获取已登陆成功的用户uri
     *
     * @return
     */
    public static String getLoginUserUri() {
        String userUri = "";
        String userId = getUserId();
        if (!TextUtils.isEmpty(userId)) {
            StringBuilder sb = new StringBuilder("sip:");
            sb.append(userId).append(SystemUtil.DOMAIN);
            userUri = sb.toString();
        }
        return userUri;
    }

    /**
     * 获取已登陆成功的用户名
     *
     * @return
     */
    public static String getLoginUserName() {
        return getCurrentChineseName();
    }

    public static String getLoginUserNameEn() {
        return getCurrentEnglishName();
    }

    /**
     * Cached after the first non-null fetch; a null result from AccountApiUtils means the next
     * call asks again.
     */
    private static Account ssoUserInfoModel;

    private static String getCurrentChineseName() {
        if (null == ssoUserInfoModel) {
            ssoUserInfoModel = AccountApiUtils.getCurrAccount(true);
        }
        return null != ssoUserInfoModel ? ssoUserInfoModel.getNameZn() : null;
    }

    private static String getCurrentEnglishName() {
        if (null == ssoUserInfoModel) {
            ssoUserInfoModel = AccountApiUtils.getCurrAccount(true);
        }
        return null != ssoUserInfoModel ? ssoUserInfoModel.getNameEn() : null;
    }

    /**
     * Prefers the full department name from the cached details and falls back to the account
     * model, then "". Because details arrive asynchronously, early calls use the fallback.
     */
    public static String getCurrentUserDeptName() {
        AccountDetails account = getCurrentAccountDetail();
        if (account != null) {
            String deptName = account.getDeptFullName();
            if (!TextUtils.isEmpty(deptName)) {
                return deptName;
            }
        }
        if (null == ssoUserInfoModel) {
            ssoUserInfoModel = AccountApiUtils.getCurrAccount(true);
        }
        return null == ssoUserInfoModel ? "" : ssoUserInfoModel.getDepartmentZh();
    }


    public static String getCurrentUserDeptNameEn() {
        AccountDetails account = getCurrentAccountDetail();
        if (account != null) {
            String deptName = account.getDeptFullNameEn();
            if (!TextUtils.isEmpty(deptName)) {
                return deptName;
            }
        }
        if (null == ssoUserInfoModel) {
            ssoUserInfoModel = AccountApiUtils.getCurrAccount(true);
        }
        return null == ssoUserInfoModel ? "" : ssoUserInfoModel.getDepartmentEn();
    }

    /**
     * Set only by the onSuccess callback below and cleared by removeCache.
     */
    private static AccountDetails currentAccountDetails;

    /**
     * The first call returns null and starts a background fetch; later calls return the first
     * element once onSuccess stores it. Every call made before then starts another fetch, and an
     * error leaves the cache null.
     */
    public static AccountDetails getCurrentAccountDetail() {
        if (currentAccountDetails != null) {
            return currentAccountDetails;
        }
        String currentUserId = getLoginUserId();
        UcsLog.d(TAG, "getCurrentAccountDetail currentUserId:" + currentUserId);
        // With no user id, no fetch is started.
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        ids.add(currentUserId);
        // 异步获取，结果缓存后供下次使用
        PortraitKotlinUtil.INSTANCE.batchGetDetails(StringUtils.getUniqueStrId(), ids, new AccountDetailsListener() {
            @Override
            public void onSuccess(@NotNull String tranId, @NotNull List<AccountDetails> mAccountList) {
                UcsLog.d(TAG, "getCurrentAccountDetail onSuccess");
                if (mAccountList != null && !mAccountList.isEmpty()) {
                    currentAccountDetails = mAccountList.get(0);
                }
            }

            @Override
            public void onError(@NotNull String errString) {
                UcsLog.d(TAG, "getCurrentAccountDetail error.");
            }
        });


        return null;
    }

    /**
     * "" marks a token not yet fetched.
     */
    private static String token = "";

    /**
     * 获取token
     *
     * @return
     */
    public static String getToken() {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }

        String ssoToken = AccountApiUtils.getSSOToken(MoaGlobalVarManager.getAppContext());
        // A null SSO token leaves the cache "", so the next call asks the account API again.
        if (ssoToken != null) {
            token = ssoToken;
        }
        UcsLog.d(TAG, "getToken token=" + StringUtils.shieldWithStar(token));
        return token;
    }

    private static String userNo = "";

    /**
     * 获取用户ID (无需加sip前缀)
     *
     * @return
     */
    public static String getUserId() {

        // Unlike the token, the user id is re-read from AccountApiUtils on every call, and the
        // cached field is overwritten with it, or with "" when it is empty.
        userNo = AccountApiUtils.getCurrUserNo(true);
        if(TextUtils.isEmpty(userNo)){
            userNo = "";
        }
        return userNo;
    }


    public static void checkAndReLogin(boolean isCheckToken) {
        // Clearing both caches first makes any getToken during the recheck go back to the account
        // API.
        LoginUtil.userNo = "";
        LoginUtil.token = "";
        UcsLog.i(LoginUtil.TAG, "checkAndReLogin start 1");
        AccountApiUtils.getServer().checkAndReLogin(MoaGlobalVarManager.getAppContext(), isCheckToken,new IAccountServer.ReLoginCallback() {
            @Override
            public void success(@org.jetbrains.annotations.Nullable String token, @org.jetbrains.annotations.NotNull String userNo) {
                UcsLog.i(LoginUtil.TAG, "checkAndReLogin getSSOToken success userNo=" + userNo + ".token=" + StringUtils.shieldWithStar(LoginUtil.token));
                if(!TextUtils.isEmpty(userNo)){
                    // The cached id is re-read through getUserId rather than taken from the
                    // callback argument.
                    LoginUtil.userNo = getUserId();
                    LoginUtil.token = token;
                    // Only a success with a non-empty userNo leads to relogin; failure, httpError
                    // and error do nothing.
                    LoginService.getInstance().relogin(0);
                }
            }

            @Override
            public void failure(@org.jetbrains.annotations.Nullable String code, @org.jetbrains.annotations.Nullable String msg) {

            }

            @Override
            public void httpError() {

            }

            @Override
            public void error(@org.jetbrains.annotations.Nullable Throwable throwable) {

            }
        });
    }


    /**
     * msgLoginMode and loginType are captured by the anonymous callback, so they must stay
     * effectively final.
     */
    public static void checkAndLogin(int msgLoginMode, int loginType) {
        UcsLog.i(TAG, "checkAndLogin start ");
        String token = LoginUtil.getToken();
        // With both token and user id present the login starts at once; otherwise the account
        // server is asked without a token check (false) and the login starts from its success
        // callback.
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(LoginUtil.getUserId())) {
            LoginService.getInstance().login(msgLoginMode, loginType);
        }else{
            AccountApiUtils.getServer().checkAndReLogin(MoaGlobalVarManager.getAppContext(), false,new IAccountServer.ReLoginCallback() {
                @Override
                public void success(@org.jetbrains.annotations.Nullable String token, @org.jetbrains.annotations.NotNull String userNo) {
                    UcsLog.i(LoginUtil.TAG, "checkAndLogin getSSOToken success userNo=" + userNo + ".token=" + StringUtils.shieldWithStar(LoginUtil.token));
                    if (!TextUtils.isEmpty(userNo)) {
                        LoginUtil.userNo = getUserId();
                        LoginUtil.token = token;
                        LoginService.getInstance().login(msgLoginMode, loginType);
                    }
                }

                @Override
                public void failure(@org.jetbrains.annotations.Nullable String code, @org.jetbrains.annotations.Nullable String msg) {

                }

                @Override
                public void httpError() {

                }

                @Override
                public void error(@org.jetbrains.annotations.Nullable Throwable throwable) {

                }
            });
        }
    }


    /**
     * After this, token, name, department and details reads all fetch again; getUserId already
     * re-reads on every call.
     */
    public static void removeCache() {
        UcsLog.d(TAG, "removeCache");
        token = "";
        userNo = "";
        ssoUserInfoModel = null;
        currentAccountDetails = null;
    }

    /**
     * APP切换  前后台状态
     *
     * @param onBackground
     */
    public static void checkApplicationStatus(boolean onBackground) {
        // Passes only the flag through, choosing between LoginManager's background and foreground
        // calls.
        UcsLog.d(TAG, "checkApplicationStatus isBackground:" + onBackground);
        if (onBackground) {
            LoginManager.getInstance().applicationTaskBackground();
        } else {
            LoginManager.getInstance().applicationTaskForeground();
        }
    }


    /**
     * 判断当前网络是否可用
     *
     * @param isAvailable
     */
    public static void checkNetWorkAvailable(boolean isAvailable) {
        UcsLog.d(TAG, "checkNetWorkAvailable available:" + isAvailable);
        LoginManager.getInstance().checkNetWorkAvailable(isAvailable);
    }

}
