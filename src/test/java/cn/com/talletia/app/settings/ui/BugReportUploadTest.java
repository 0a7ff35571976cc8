package cn.com.talletia.app.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.R;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.app.base.logger.MFLog;
import cn.com.talletia.app.base.logger.http.LogHttpManager;

import com.talletia.standin.logupload.LogUploadStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bug report's upload of its log zip (the step after SettingBugReportActivity packs it), as the app sets up its log module. */
@RunWith(RobolectricTestRunner.class)
// The manifest's app, which sets up the log module, in a sandbox of its own. The package is only the
// sandbox's key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process.bugreport")
public class BugReportUploadTest {

    private static SSOStandInServer sso;
    private static LogUploadStandInServer logs;

    @BeforeClass
    public static void startServers() throws Exception {
        sso = SSOStandInServer.start();
        logs = LogUploadStandInServer.start();
    }

    @AfterClass
    public static void stopServers() {
        sso.stop();
        logs.stop();
    }

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of the app) starts Koin with each test's app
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

    @Test
    public void aBugReportUploadsItsLogs() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_ed_username)).setText("10001");
        ((EditText) login.findViewById(R.id.login_ed_password)).setText("secret");
        login.findViewById(R.id.login_check_privacy).performClick();
        login.findViewById(R.id.login_btn_login).performClick();
        assertTrue(await(() -> "10001".equals(AccountApiUtils.getCurrUserNo(false))));

        File zip = File.createTempFile("bugreport", ".zip");
        Files.write(zip.toPath(), new byte[] {'P', 'K', 3, 4});
        AtomicBoolean uploaded = new AtomicBoolean();
        LogHttpManager.Companion.getInstance(MFLog.INSTANCE.getConfig()).uploadLogToICenter("1.0", zip, null,
                () -> {
                    uploaded.set(true);
                    return Unit.INSTANCE;
                }, error -> Unit.INSTANCE);

        assertTrue(await(uploaded::get));
        assertEquals(1, logs.uploads().size());
        assertEquals("10001", logs.uploads().get(0).fields.get("employeeShortId"));
    }
}
