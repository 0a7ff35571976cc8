/*
 * Feeds scanned codes to the base service through ARouter and checks how short links are handled.
 * The class's server maps a short link to a long link, and the app then opens the page the long
 * link describes, reports an unknown link as invalid, or keeps the scan screen open with a failure
 * toast when the long link cannot be opened. A document link is also checked for the token and
 * employee number in the URL it loads. RxJava's io and main schedulers run on the calling thread
 * for the whole class, so the lookup of the link happens on the test's thread.
 */
package cn.com.talletia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.R;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.html.WorkbenchWebViewActivity;
import cn.com.talletia.html.activity.ScanResultDocDisplayActivity;
import cn.com.talletia.router.base.IZTEBaseInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.host.ShadowARouterClassUtils;
import com.talletia.softda.host.Waits;
import com.talletia.standin.shortlink.ShortLinkStandInServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ScanShortLinkTest {
    /**
     * One server is shared by all of the class's tests; each test registers its links with
     * register before scanning.
     */
    private static ShortLinkStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShortLinkStandInServer.start();
        // trampoline runs each scheduled task on the thread that subscribes, so the short link
        // lookup finishes inside scan without a background thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // The scheduler handlers are reset so that later test classes get the normal schedulers
        // back.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Before
    public void initRouter() throws Exception {
        // Each test initialises ARouter and loads its routes, since scan finds the base service by
        // its route path.
        ARouter.init(ApplicationProvider.getApplicationContext());
        ShadowARouterClassUtils.routeFrom(ApplicationProvider.getApplicationContext());
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    /** A scanned code, handed to the base service as the scan screens and React pages do. */
    private static void scan(String code) {
        // A resumed plain activity is passed as the caller of handleResult.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((IZTEBaseInterface) ARouter.getInstance().build("/cn_com_talletia_base/zteBaseService").navigation())
                .handleResult(activity, code);
        // Idling the main looper delivers what handleResult posted, such as the toasts the tests
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShortLinkToAnH5PageOpensThePageOfItsLongLink() throws Exception {
        String data = "{\"title\":\"Expenses\",\"url\":\"https://h5.example/expenses\",\"titleHide\":\"0\"}";
        // The long link's d parameter carries the page's JSON, URL-encoded, while f, t and a keep
        // fixed values.
        server.register("https://shortlink.example/key-exp", "ztescan://open?f=1&t=2&a=1&d=" + URLEncoder.encode(data, "UTF-8"));

        scan("https://shortlink.example/key-exp");

        Application app = ApplicationProvider.getApplicationContext();
        // ARouter starts the route's activity once its interceptors have run on their thread
        Intent started = Waits.nextStarted(Shadows.shadowOf(app));
        assertEquals(WorkbenchWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The page's params extra carries the long link's url.
        assertTrue(started.getStringExtra("workbenchdetail_params").contains("https://h5.example/expenses"));
    }

    @Test
    public void aShortLinkTheServerDoesNotKnowIsToldInvalid() {
        // No long link is registered for this key.
        scan("https://shortlink.example/key-gone");

        Application app = ApplicationProvider.getApplicationContext();
        // An unknown short link starts no screen; only the invalid short link toast appears.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        // The toast's text is read through its view, cast to TextView.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.scan_error_short_link_invalid), toast.getText().toString());
    }

    @Test
    public void aShortLinkToALongLinkTheAppCannotOpenKeepsTheScanScreenAndSaysSo() {
        // An empty d parameter gives the app no page to open.
        server.register("https://shortlink.example/key-empty", "ztescan://open?f=1&t=2&a=1&d=");
        // The scan screen plays a beep, and the media player shadow needs media info for any
        // source to prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();

        // The code is passed straight to the scan screen's barcode callback.
        scan.onBarCodeRead("https://shortlink.example/key-empty");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The scan screen does not finish when the long link cannot be opened.
        assertFalse(scan.isFinishing());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(scan.getString(R.string.app_open_fail), toast.getText().toString());
    }

    @Test
    public void aCompanyDocumentOpensWithTheTokenAndTheEmployeeNumberAsTwoParameters() throws Exception {
        // A document address with Tflag set, which opens the document display screen.
        scan("https://doc.talletia.com.cn/view?Tflag=1&landscape=1");

        Intent started = Waits.nextStarted(Shadows.shadowOf((Application) ApplicationProvider.getApplicationContext()));
        ScanResultDocDisplayActivity page = Robolectric.buildActivity(ScanResultDocDisplayActivity.class, started).setup().get();
        WebView webView = page.findViewById(cn.com.talletia.app.html.R.id.bridgewebview);
        Uri loaded = Uri.parse(Shadows.shadowOf(webView).getLastLoadedUrl());
        // The loaded URL's query parameter names must include token and empNo as two separate
        // parameters; the full URL is the assertion's message.
        assertTrue(loaded.toString(), loaded.getQueryParameterNames().containsAll(Arrays.asList("token", "empNo")));
    }
}
