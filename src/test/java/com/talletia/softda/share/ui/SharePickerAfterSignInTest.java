package com.talletia.softda.share.ui;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity;
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchResultList;

import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.moa.StartActivity;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.ui.HomeActivity;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.search.SearchStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The share screen's person picker in the manifest's app, signed in on the login screen and home reached. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the app starts in a process of its own. The package is only the
// sandbox's key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process.share")
public class SharePickerAfterSignInTest {

    /** The space module's lifecycle (a manifest module of the app) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theSharePickerFindsAPersonByName() throws Exception {
        SSOStandInServer sso = SSOStandInServer.start();
        AppConfigStandInServer config = AppConfigStandInServer.start();
        SearchStandInServer search = SearchStandInServer.start();
        try {
            search.add("contact", "{\"employeeShortId\":\"10021\",\"name\":\"Zhang San\"}");
            // signed in, the way home's interceptors start the message module, which logs in
            SignIn.signIn("10001", "secret");
            Waits.started(HomeActivity.class);
            assertTrue(await(() -> LoginManager.getInstance().isLoginDone()));

            // a text shared from another app goes home, and home opens the share screen
            Application app = ApplicationProvider.getApplicationContext();
            Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Minutes").setClassName(app, StartActivity.class.getName())).setup();
            Robolectric.buildActivity(HomeActivity.class, Waits.started(HomeActivity.class)).setup();
            ShareFileActivity share = Robolectric.buildActivity(ShareFileActivity.class, Waits.started(ShareFileActivity.class)).setup().get();
            ElectionIndexActivity picker = Robolectric.buildActivity(ElectionIndexActivity.class,
                    shadowOf(share).getNextStartedActivityForResult().intent).setup().get();

            picker.onSearchPerform("zhang");
            assertTrue(await(() -> {
                ElectionSearchResultList found = picker.findViewById(cn.com.talletia.ztesearch.R.id.contactResultList);
                return found != null && found.getAdapter().getItemCount() == 1;
            }));
        } finally {
            search.stop();
            config.stop();
            sso.stop();
        }
    }
}
