package cn.com.talletia.account.ui;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.R;
import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.softda.host.SignIn;
import com.talletia.standin.account.AccountStandInServer;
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

/** Registering a new account (phone, code, name, password) against the account server, then signing in. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's clients keep the addresses of the servers that they first read.
// The package is only the sandbox's key; it holds no class.
@Config(application = BaseApp.class, instrumentedPackages = "com.talletia.softda.host.process.register")
public class RegisterActivityTest {

    /**
     * The account server receives the code request and the registration, and codeSentTo returns
     * the code sent to a number, or null if none has been sent yet.
     */
    private static AccountStandInServer accounts;
    private static SSOStandInServer sso;

    @BeforeClass
    public static void startServers() throws Exception {
        accounts = AccountStandInServer.start();
        sso = SSOStandInServer.start();
    }

    @AfterClass
    public static void stopServers() {
        accounts.stop();
        sso.stop();
    }

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aRegisteredAccountSignsIn() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        // A fixed ANDROID_ID is put in secure settings before the screen is built, so the app
        // finds a device id when it reads one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_ed_username)).setText("13800138000");
        register.findViewById(R.id.register_get_verify_btn).performClick();
        // The wait ends once the server has recorded a code for the number. Until then codeSentTo
        // gives null, and typing the code early would type "null".
        assertTrue(await(() -> accounts.codeSentTo("13800138000") != null));
        ((EditText) register.findViewById(R.id.register_ed_verify_code)).setText(accounts.codeSentTo("13800138000"));
        register.findViewById(R.id.register_agree_policy).performClick();
        register.findViewById(R.id.register_btn).performClick();
        // peekNextStartedActivity leaves the intent in place for the next line.
        // getNextStartedActivity then consumes it, so a later peek on this activity would see only
        // newer starts.
        assertTrue(await(() -> shadowOf(register).peekNextStartedActivity() != null));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterImproveActivity.class.getName(), next.getComponent().getClassName());

        // The second screen is built from the intent the first one started, so anything the first
        // step put into that intent is available here.
        RegisterImproveActivity improve = Robolectric.buildActivity(RegisterImproveActivity.class, next).setup().get();
        // the second step asks for a user name under its title
        assertEquals(improve.getString(R.string.str_register_name_hint), ((EditText) improve.findViewById(R.id.register_ed_username)).getHint().toString());
        assertEquals(improve.getString(R.string.account_new_user_register),
                ((TextView) improve.findViewById(R.id.register_title_bar).findViewById(R.id.tv_title)).getText().toString());
        ((EditText) improve.findViewById(R.id.register_ed_username)).setText("alice");
        ((EditText) improve.findViewById(R.id.register_ed_pwd)).setText("Secret2026a");
        ((EditText) improve.findViewById(R.id.register_ed_confirm_pwd)).setText("Secret2026a");
        // The same password is typed twice and has eight letters, four digits and both cases, so a
        // local password check should not be what stops the registration.
        improve.findViewById(R.id.complete_btn).performClick();
        // registered: the login screen opens
        assertTrue(await(() -> shadowOf(improve).peekNextStartedActivity() != null));
        // The login screen is opened by the improve screen, not by the test, so its intent is
        // taken the same way as before.
        Intent toLogin = shadowOf(improve).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The login uses the name chosen in the second step, not the phone number from the first.
        SignIn.submit(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get(), "alice", "Secret2026a");
        // Success is measured by the current user number becoming that name.
        assertTrue(await(() -> "alice".equals(AccountApiUtils.getCurrUserNo(false))));
    }
}
