package cn.com.talletia.app.settings.ui;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.app.base.logger.MFLog;
import cn.com.talletia.app.base.logger.http.LogHttpManager;

import com.talletia.softda.host.SignIn;
import com.talletia.standin.logupload.LogUploadStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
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

    @Test
    public void aBugReportUploadsItsLogs() throws Exception {
        SignIn.signIn("10001", "secret");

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
