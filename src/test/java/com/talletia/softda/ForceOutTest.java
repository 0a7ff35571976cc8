package com.talletia.softda;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.LoginReason;
import cn.com.talletia.account.ui.LoginActivity;

import com.talletia.softda.host.SignIn;
import com.talletia.softda.moa.StartActivity;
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

/** A force-out of the signed-in user while the app runs, as the manifest's app (ICenterAppDelegate) handles it. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the app starts in a process of its own. The package is only the
// sandbox's key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process.forceout")
public class ForceOutTest {

    private static SSOStandInServer sso;

    @BeforeClass
    public static void startServer() throws Exception {
        sso = SSOStandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sso.stop();
    }

    /** The space module's lifecycle (a manifest module of the app) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    /** The login screens that the app opens within the next three seconds. */
    private static int loginScreensOpened() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        int[] count = {0};
        await(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) count[0]++;
            }
            return false;
        }, 60);
        return count[0];
    }

    @Test
    public void aForceOutOpensOneLoginScreen() throws Exception {
        SignIn.signIn("10001", "secret");
        Robolectric.buildActivity(StartActivity.class).setup();
        loginScreensOpened();

        AccountApiUtils.logout(ApplicationProvider.getApplicationContext(), LoginReason.UNEXPECTED);

        assertEquals(1, loginScreensOpened());
    }
}
