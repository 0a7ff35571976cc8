package com.talletia.softda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.ui.LoginActivity;

import com.talletia.softda.moa.StartActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app as the manifest names it: ICenterApp with its delegate, and the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class ICenterAppTest {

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
}
