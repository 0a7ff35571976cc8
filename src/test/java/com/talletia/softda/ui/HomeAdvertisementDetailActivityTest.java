/*
 * Launches the advertisement detail screen with a URL and a title in its intent, then checks that
 * its web view was handed that URL, that the top bar shows the title, and that the progress bar
 * stays visible until the web view client reports the page finished.
 */
package com.talletia.softda.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.aeow.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class HomeAdvertisementDetailActivityTest {

    /**
     * Compared verbatim after launch, so the value put into the intent must be exactly what the
     * shadow web view records as last loaded.
     */
    private static final String URL = "http://127.0.0.1/advertise/1.html";

    private HomeAdvertisementDetailActivity launch() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeAdvertisementDetailActivity.class)
                .putExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_URL, URL)
                .putExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_TITLE, "Spring party");
        // setup() runs create, start and resume, so whatever the screen does while starting has
        // already happened when its views are read.
        return Robolectric.buildActivity(HomeAdvertisementDetailActivity.class, intent).setup().get();
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        // Without this, the next test's application would find Koin's global context still started
        // and fail to start it again.
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void opensTheAdvertisedPageUnderItsTitleUntilTheLoadEnds() {
        HomeAdvertisementDetailActivity activity = launch();
        WebView webView = activity.findViewById(R.id.home_ad_webView);

        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Spring party", ((TextView) activity.findViewById(R.id.topbar).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // Robolectric's web view loads nothing and does not report a finish by itself, so the test
        // calls the client's onPageFinished directly to end the load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
