package com.talletia.softda.host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.R;
import cn.com.talletia.account.ui.LoginActivity;

import com.google.android.material.navigation.NavigationView;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.login.bean.LoginParam;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The host's sign-in: a user's steps on the login screen, against the SSO stand-in that the test starts. */
public final class SignIn {

    private SignIn() {
    }

    /** The device's id, which the sign-in sends along (Robolectric's device has none). */
    public static void deviceId() {
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** Types the account and the password into the login screen. */
    public static LoginActivity fill(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_ed_username)).setText(account);
        ((EditText) login.findViewById(R.id.login_ed_password)).setText(password);
        return login;
    }

    /** Types the account and the password, agrees to the privacy policy and signs in. */
    public static LoginActivity submit(LoginActivity login, String account, String password) {
        fill(login, account, password);
        login.findViewById(R.id.login_check_privacy).performClick();
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    /** Signs the account in on a new login screen of this device and waits until it is the current one. */
    public static LoginActivity signIn(String account, String password) throws InterruptedException {
        return signedIn(account, password).get();
    }

    /** Signs the account in as {@link #signIn} does, and gives the login screen's controller, to close it. */
    public static ActivityController<LoginActivity> signedIn(String account, String password) throws InterruptedException {
        deviceId();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        submit(login.get(), account, password);
        assertTrue(Waits.await(() -> account.equals(AccountApiUtils.getCurrUserNo(false))));
        return login;
    }

    /** Signs the account in to the messaging engine as the app's login does (LoginManager), with a password, version and server. */
    public static void engine(String account) throws Exception {
        LoginParam param = new LoginParam();
        param.account = account;
        param.password = "secret";
        param.appVersion = "1.0";
        param.serverID = "1";
        param.mode = 1;
        LoginManager.getInstance().login(param);
    }

    /** Signs out as the user does on home: the drawer's 退出登录, then 确定; the app opens its login screen. */
    public static void signOut(Activity home) throws InterruptedException {
        ((NavigationView) home.findViewById(com.talletia.softda.R.id.settingNavBottom)).getMenu()
                .performIdentifierAction(com.talletia.softda.R.id.settingNavItemExit, 0);
        ShadowDialog.getLatestDialog().findViewById(com.talletia.softda.R.id.btnRight).performClick();
        assertTrue(Waits.await(() -> "".equals(AccountApiUtils.getCurrUserNo(false))));
    }
}
