package cn.com.talletia.account.ui;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.AccountServerImpl;
import cn.com.talletia.account.LoginReason;
import cn.com.talletia.account.R;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.scan.BaseService;

import com.talletia.softda.host.SignIn;
import com.talletia.standin.sso.SSOStandInServer;

import org.junit.After;
import org.junit.AfterClass;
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

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aPasswordLoginThroughTheSsoServerMakesTheAccountCurrent() throws Exception {
        // The test passes as long as SignIn.signIn returns without throwing, because it makes no
        // assertion of its own.
        SignIn.signIn("10001", "secret");
    }

    @Test
    public void loggingOutClearsTheNewMessageFlagAndTheCurrentAccount() throws Exception {
        LoginActivity activity = SignIn.signIn("10003", "secret");
        // The flag is set to true first, so the later assertFalse shows that logout cleared it
        // rather than that it was never set.
        BaseService.Companion.getMsgLiveData().setValue(true);

        assertTrue(new AccountServerImpl().logout(activity, LoginReason.NORMAL));

        // An empty string means no current account. The check waits because the account may be
        // cleared after logout has already returned.
        assertTrue(await(() -> "".equals(AccountApiUtils.getCurrUserNo(false))));
        assertFalse(BaseService.Companion.getMsgLiveData().getValue());
    }

    @Test
    public void withoutAgreeingToThePrivacyPolicyNoLoginStarts() throws Exception {
        SignIn.deviceId();
        // The form gets a number and password, but the privacy policy is never agreed to before
        // the login button is clicked.
        LoginActivity activity = SignIn.fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), "10002", "secret");
        activity.findViewById(R.id.login_btn_login).performClick();
        // The condition never holds, so the wait simply runs out, which gives any login that did
        // start time to finish before the check.
        await(() -> false);
        // This only proves that 10002 did not become current, not that a message was shown.
        assertFalse("10002".equals(AccountApiUtils.getCurrUserNo(false)));
    }
}
