package com.talletia.softda;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.app.AppConfigApiUtils;

import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.ui.HomeActivity;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manifest's app: a sign-in goes home through ARouter's interceptors, which start the message module. */
@RunWith(RobolectricTestRunner.class)
public class SignInStartsMessageModuleTest {

    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aSignInGoesHomeThroughTheInterceptorsAndLogsTheMessageModuleIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SignIn.deviceId();
        SSOStandInServer sso = SSOStandInServer.start();
        AppConfigStandInServer config = AppConfigStandInServer.start();
        try {
            // The login screen is built only after both servers run, and the account and password
            // are submitted from it.
            SignIn.submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), "10001", "secret");

            // Only the intent that starts the home screen is checked; the home screen itself is
            // never built.
            Intent home = Waits.started(HomeActivity.class);
            assertNotNull(home);
            // AppConfigInterceptor (priority 1) put the configuration and its module flags on the route
            assertNotNull(home.getSerializableExtra(AppConfigApiUtils.APP_CONFIG_OBJ));
            assertTrue(home.getBooleanExtra("message", false));
            // MOAInterceptor (priority 2) initialised the message module and then asked its engine to log in
            assertTrue(await(() -> LoginManager.getInstance().isLoginDone(), 200));
            assertTrue(MoaGlobalVarManager.isInited());
            assertEquals(app, MoaGlobalVarManager.getApplication());
            // Only the prefix is checked: the user number 10001 must follow the sip: scheme in the
            // engine's URI.
            assertTrue(LoginManager.getInstance().getUserUri().startsWith("sip:10001"));
            // The account module and the message module must agree on the signed-in user.
            assertEquals("10001", AccountApiUtils.getCurrUserNo(false));
        } finally {
            config.stop();
            sso.stop();
        }
    }
}
