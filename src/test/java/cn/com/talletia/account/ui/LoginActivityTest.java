package cn.com.talletia.account.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.AccountServerImpl;
import cn.com.talletia.account.LoginReason;
import cn.com.talletia.account.R;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.scan.BaseService;

import com.talletia.standin.sso.SSOStandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LoginActivityTest {

    /** One server for the class: the app's SSO client keeps the address it first read. */
    private static SSOStandInServer sso;

    @BeforeClass
    public static void startServer() throws Exception {
        sso = SSOStandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sso.stop();
    }

    @Before
    public void setUp() {
        // the device's id, which the sign-in sends along (Robolectric's device has none)
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    /** Lets the main looper run until the condition holds or five seconds pass. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private static LoginActivity fill(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_ed_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_ed_password)).setText(password);
        return activity;
    }

    @Test
    public void aPasswordLoginThroughTheSsoServerMakesTheAccountCurrent() throws Exception {
        LoginActivity activity = fill("10001", "secret");
        activity.findViewById(R.id.login_check_privacy).performClick();
        activity.findViewById(R.id.login_btn_login).performClick();
        assertTrue(await(() -> "10001".equals(AccountApiUtils.getCurrUserNo(false))));
    }

    @Test
    public void loggingOutClearsTheNewMessageFlagAndTheCurrentAccount() throws Exception {
        LoginActivity activity = fill("10003", "secret");
        activity.findViewById(R.id.login_check_privacy).performClick();
        activity.findViewById(R.id.login_btn_login).performClick();
        assertTrue(await(() -> "10003".equals(AccountApiUtils.getCurrUserNo(false))));
        BaseService.Companion.getMsgLiveData().setValue(true);

        assertTrue(new AccountServerImpl().logout(activity, LoginReason.NORMAL));

        assertTrue(await(() -> "".equals(AccountApiUtils.getCurrUserNo(false))));
        assertFalse(BaseService.Companion.getMsgLiveData().getValue());
    }

    @Test
    public void withoutAgreeingToThePrivacyPolicyNoLoginStarts() throws Exception {
        LoginActivity activity = fill("10002", "secret");
        activity.findViewById(R.id.login_btn_login).performClick();
        await(() -> false);
        assertFalse("10002".equals(AccountApiUtils.getCurrUserNo(false)));
    }
}
