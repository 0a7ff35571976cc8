package com.talletia.softda;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.LoginReason;
import cn.com.talletia.account.ui.LoginActivity;

import com.talletia.softda.host.SignIn;
import com.talletia.softda.moa.StartActivity;
import com.talletia.softda.ui.fttrnode.DialogActivity;
import com.talletia.standin.sso.SSOStandInServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app as the manifest names it: ICenterApp with its delegate, and the launcher screen. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the app on a device starts in a process of its own: the app's singletons
// (ARouter's services among them) are not the ones that earlier tests' apps made. The package is
// only the sandbox's key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process")
public class ICenterAppTest {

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

    /** The space module's lifecycle (a manifest module of the app) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theManifestsApplicationConfiguresTheSignModuleAndRxJavasErrorHandler() {
        Application app = ApplicationProvider.getApplicationContext();

        assertSame(app, ICenterApp.Companion.getIns());
        assertEquals("A00006", ICenterApp.Companion.getSysCode());
        assertNotNull(RxJavaPlugins.getErrorHandler());
    }

    @Test
    public void theLauncherSendsAUserWhoIsNotLoggedInToTheLoginScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void signingOutClosesTheScreenInFrontWhenItPauses() throws Exception {
        LoginActivity login = SignIn.signIn("10001", "secret");
        ActivityController<DialogActivity> front = Robolectric.buildActivity(DialogActivity.class).setup();

        AccountApiUtils.logout(login, LoginReason.NORMAL);
        assertTrue(await(() -> "".equals(AccountApiUtils.getCurrUserNo(false))));
        shadowOf(Looper.getMainLooper()).idle();
        front.pause();

        assertTrue(front.get().isFinishing());
    }

    @Test
    public void signingOutClosesAScreenWhoseTwinWasClosedBefore() throws Exception {
        LoginActivity login = SignIn.signIn("10001", "secret");
        ActivityController<DialogActivity> first = Robolectric.buildActivity(DialogActivity.class).setup();
        ActivityController<DialogActivity> second = Robolectric.buildActivity(DialogActivity.class).setup();
        first.pause().stop().destroy();
        Robolectric.buildActivity(Activity.class).setup();

        AccountApiUtils.logout(login, LoginReason.NORMAL);
        assertTrue(await(() -> "".equals(AccountApiUtils.getCurrUserNo(false))));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(second.get().isFinishing());
    }
}
