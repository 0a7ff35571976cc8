package com.talletia.softda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.R;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.app.AppConfigApiUtils;

import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.ui.HomeActivity;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.util.function.BooleanSupplier;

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

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void aSignInGoesHomeThroughTheInterceptorsAndLogsTheMessageModuleIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SSOStandInServer sso = SSOStandInServer.start();
        AppConfigStandInServer config = AppConfigStandInServer.start();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_ed_username)).setText("10001");
            ((EditText) login.findViewById(R.id.login_ed_password)).setText("secret");
            login.findViewById(R.id.login_check_privacy).performClick();
            login.findViewById(R.id.login_btn_login).performClick();

            Intent[] home = new Intent[1];
            assertTrue(await(() -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                    home[0] = next;
                }
                return home[0] != null;
            }));
            // AppConfigInterceptor (priority 1) put the configuration and its module flags on the route
            assertNotNull(home[0].getSerializableExtra(AppConfigApiUtils.APP_CONFIG_OBJ));
            assertTrue(home[0].getBooleanExtra("message", false));
            // MOAInterceptor (priority 2) initialised the message module and then asked its engine to log in
            assertTrue(await(() -> LoginManager.getInstance().isLoginDone()));
            assertTrue(MoaGlobalVarManager.isInited());
            assertEquals(app, MoaGlobalVarManager.getApplication());
            assertTrue(LoginManager.getInstance().getUserUri().startsWith("sip:10001"));
            assertEquals("10001", AccountApiUtils.getCurrUserNo(false));
        } finally {
            config.stop();
            sso.stop();
        }
    }
}
