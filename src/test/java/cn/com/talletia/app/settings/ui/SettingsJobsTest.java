/*
 * Checks Settings screens that work without a signed-in account: About, the version record and its
 * list, the update check, and the face sign-in setting. An app-update server runs locally once for
 * the whole class and publishes one release in startServer. The About, version and update screens
 * load that release asynchronously, so the views they fill are polled with await rather than read
 * at once. The face sign-in check reaches its service through ARouter and does not use the server.
 */
package cn.com.talletia.app.settings.ui;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.settings.R;
import cn.com.talletia.router.faceauth.FaceAuthService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.standin.appupdate.AppUpdateStandInServer;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings' jobs that need no sign-in: About and the version records, checking for updates, face sign-in. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's clients keep the addresses of the servers that they first read.
// The package is only the sandbox's key; it holds no class.
@Config(application = BaseApp.class, instrumentedPackages = "com.talletia.softda.host.process.settings")
public class SettingsJobsTest {

    /**
     * All tests of the class share this server. It starts in startServer and stops in stopServer,
     * so a single test must not stop it.
     */
    private static AppUpdateStandInServer updates;

    @BeforeClass
    public static void startServer() throws Exception {
        updates = AppUpdateStandInServer.start();
        // The release time is sent as epoch milliseconds, parsed from a yyyy-MM-dd string in the
        // default time zone. The version list expects the same day back in its date column.
        long released = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01").getTime();
        // The update-check test expects a dialog for this release, so version code 999999 has to
        // stay above the installed app's. The title of the version record screen is expected to
        // show "9.1.0".
        updates.publish("A00006", "com.talletia.softda", 999999, "9.1.0", "Faster sign-in", "Faster sign-in",
                "http://127.0.0.1/icenter-9.1.0.apk", released);
    }

    @AfterClass
    public static void stopServer() {
        updates.stop();
    }

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aboutShowsTheReleaseTimeAndTheVersionRecordsTheLatestRelease() throws Exception {
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        // This text is read as soon as the screen is set up, without waiting, unlike the title
        // below, which depends on the server.
        assertEquals("2026-12-16", ((TextView) about.findViewById(R.id.appReleaseTimeTextView)).getText().toString());

        SettingVersionRecordActivity records = Robolectric.buildActivity(SettingVersionRecordActivity.class).setup().get();
        TextView title = records.findViewById(R.id.version_record_topbar).findViewById(R.id.tv_title);
        // await keeps polling until the server's answer reaches the title; a direct assert would
        // run before the request returns.
        assertTrue(await(() -> "9.1.0".contentEquals(title.getText())));
    }

    @Test
    public void theVersionRecordListShowsItsRecordsWithTheirDates() throws Exception {
        SettingVersionRecordListActivity list = Robolectric.buildActivity(SettingVersionRecordListActivity.class).setup().get();
        RecyclerView records = list.findViewById(R.id.version_record_RecyclerView);
        // The adapter is filled asynchronously; its one item is the single published release.
        assertTrue(await(() -> records.getAdapter().getItemCount() == 1));
        // Under Robolectric the list has no real window size, so it is measured and laid out by
        // hand at 1080x1920; this creates child 0 so it can be read.
        records.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 1080, 1920);

        assertEquals("2026-12-01", ((TextView) records.getChildAt(0).findViewById(R.id.item_tv_version_date)).getText().toString());
    }

    @Test
    public void checkingForUpdatesOffersTheNewerVersion() throws Exception {
        // a device creates the manifest's providers (the downloader's among them) as the process starts;
        // Robolectric creates one on its first use
        ApplicationProvider.getApplicationContext().getContentResolver()
                .acquireContentProviderClient("com.talletia.softda.com.liulishuo.okdownload").close();
        // The provider client is closed at once, since only its creation matters: it has to exist
        // before About's update check uses the downloader.
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        about.findViewById(R.id.aboutUpdateButton).performClick();
        // The dialog is found by its fragment tag once the check's answer has arrived.
        assertTrue(await(() -> about.getSupportFragmentManager().findFragmentByTag("AppUpdateDialog") != null));
    }

    @Test
    public void theFaceSignInSettingOpensAndKeepsItsSwitch() {
        FaceAuthService face = (FaceAuthService) ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation();
        // The switch is turned on first, so the final assert shows that opening the screen and
        // leaving it by back keeps it on.
        face.setFaceLoginIsOpen(true);

        SettingFaceAuthActivity setting = Robolectric.buildActivity(SettingFaceAuthActivity.class).setup().get();
        assertEquals(View.GONE, setting.findViewById(R.id.tvDelFace).getVisibility());
        setting.findViewById(R.id.setting_faceauth_backBtn).performClick();

        assertTrue(setting.isFinishing());
        assertTrue(face.faceLoginIsOpen());
    }
}
