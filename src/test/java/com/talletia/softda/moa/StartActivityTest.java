package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.db.AccountEntity;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.app.ztesso.manager.MsgCodeDataSource;
import cn.com.talletia.app.ztesso.model.MsgCodeEmployeeInfo;
import cn.com.talletia.app.ztesso.model.MsgCodeResponseDataModel;
import cn.com.talletia.emp.security.LoginCheckKt;

import com.talletia.softda.ui.HomeActivity;
import com.talletia.standin.config.AppConfigStandInServer;
import com.vicpin.krealmextensions.RealmExtensions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher in a new process of a user who signed in before: the stored account decides. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the app starts in a process of its own. The package is only the sandbox's
// key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process.coldstart")
public class StartActivityTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void stopSpaceModule() {
        // the space module's lifecycle (a manifest module of the app) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    /** The account that a sign-in stored, signed in the given number of days ago. */
    private static void signedIn(Application app, int daysAgo) {
        RealmExtensions.save(new AccountEntity("10001", "10001", "10001", "Lee", "Lee", "", "", "1", "2", "", "", ""));
        LoginCheckKt.saveLoginTimeMillis(app, System.currentTimeMillis() - daysAgo * DAY);
    }

    @Test
    public void aSignedInUsersColdStartGoesHome() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        signedIn(app, 1);
        // the SSO session that the sign-in stored beside the account, valid for an hour
        MsgCodeEmployeeInfo user = new MsgCodeEmployeeInfo("10001", "Lee", "Lee", "", "", "1", "10001", "2", "", "", "");
        MsgCodeDataSource.INSTANCE.saveData(app, "10001", new MsgCodeResponseDataModel("key", "token-1", 3600L, 60, "1", user));
        AppConfigStandInServer config = AppConfigStandInServer.start();
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

            // the stored session becomes the current user, and the way home (through ARouter's
            // interceptors, which need that user) opens home, not the login screen
            boolean home = false;
            for (int i = 0; i < 200 && !home; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                    assertNotEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
                    home |= HomeActivity.class.getName().equals(started.getComponent().getClassName());
                }
            }
            assertTrue(home);
            assertEquals("10001", AccountApiUtils.getCurrUserNo(false));
            assertTrue(start.isFinishing());
        } finally {
            config.stop();
        }
    }

    @Test
    public void aUserPastTheDayLimitIsSignedOutToOneLoginScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        signedIn(app, 8);

        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        int logins = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LoginActivity.class.getName().equals(started.getComponent().getClassName())) logins++;
        }
        assertEquals(1, logins);
    }
}
