/*
 * Passes a launch link through the URL transit service fetched with ARouter. The link names
 * another account in a doubly Base64-encoded EmployeeId, and the test expects the account mismatch
 * dialog. Pressing its confirm button is expected to finish the calling activity. Koin is stopped
 * after each test so the next test's app can start it again.
 */
package com.talletia.ztetransiturl.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.router.urltransit.UrlTransitInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.ztetransiturl.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class UrlTransitServicesTest {

    @Before
    public void initRouter() {
        // The router must be initialised with the application before navigation can resolve the
        // transit service's path.
        ARouter.init(ApplicationProvider.getApplicationContext());
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    private static String base64(String text) {
        // NO_WRAP keeps line breaks out of the encoded text, so it can sit directly in a query
        // parameter.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void anotherAppsLinkForAnotherAccountIsRefusedWithTheMismatchPrompt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON payload is URL-encoded so its braces and quotes survive as the value of p.
        String p = URLEncoder.encode("{\"service_id\":\"h5\",\"param\":{\"url\":\"https://h5.example/x\"}}", "UTF-8");
        // The employee id is Base64-encoded twice, and "someone.else" is an account other than the
        // app's current one.
        String link = "icenter://icenter.example/?from=partner&EmployeeId=" + base64(base64("someone.else")) + "&p=" + p;

        ((UrlTransitInterface) ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation())
                .openUrl(activity, link);
        // The prompt is shown through posted work, so the main looper is idled before the dialog
        // is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // the launch link reaches the app-launch handler, which checks the account before opening
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content);
        assertEquals(activity.getString(R.string.other_app_account_inconsistency), content.getText().toString());
        // Confirming the mismatch prompt finishes the activity that passed the link.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertTrue(activity.isFinishing());
    }
}
