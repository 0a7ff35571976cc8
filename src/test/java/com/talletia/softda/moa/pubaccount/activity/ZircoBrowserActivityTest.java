/*
 * Checks two JavaScript bridges that ZircoBrowserActivity registers on its WebView: MOAJS, a
 * CustomWebViewClient.JavascriptInterface, and moa_client, a MoaClient. The tests call these
 * objects directly, as page script would, and then idle the main looper so the work the bridges
 * post there runs before anything is checked. Both tests open the browser through openShare, with
 * a LinkMessageContent of app type 1001 and no URL.
 */
package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.pubaccount.pluginlib.module.MoaClient;
import com.talletia.softda.moa.pubaccount.widget.CustomWebViewClient;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZircoBrowserActivityTest {

    /** ICenterApp hands the app to the screens' helpers (preferences, the engine's context). */
    @Before
    public void appContext() {
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
    }

    /** A shared mail (kind 1001): the browser opens with no page of its own to load. */
    private ZircoBrowserActivity openShare() {
        LinkMessageContent share = new LinkMessageContent();
        share.setAppType(1001);
        share.setTitle("Shared mail");
        share.setPubAccId("pubacc-news@example.org");
        Application app = ApplicationProvider.getApplicationContext();
        return Robolectric.buildActivity(ZircoBrowserActivity.class,
                new Intent(app, ZircoBrowserActivity.class).putExtra("linkMsg", share)).setup().get();
    }

    @Test
    public void aPictureTappedInThePageOpensThePagesStillPicturesAtIt() {
        ZircoBrowserActivity activity = openShare();
        WebView page = activity.findViewById(R.id.wv_page_content);

        // The interface object is read back from the WebView shadow under the name the page script
        // uses.
        CustomWebViewClient.JavascriptInterface js =
                (CustomWebViewClient.JavascriptInterface) shadowOf(page).getJavascriptInterface("MOAJS");
        // Index 2 points at c.png in the page's array. Once b.gif is dropped the list is a.png and
        // c.png, so the same picture sits at currentIndex 1.
        js.openImage(new String[] {"http://127.0.0.1/a.png", "http://127.0.0.1/b.gif", "http://127.0.0.1/c.png"}, 2);
        shadowOf(Looper.getMainLooper()).idle();

        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowWebImagePageActivity.class.getName(), pictures.getComponent().getClassName());
        // the animated one is left out, and the tapped one is found among the rest
        assertEquals(new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/c.png")),
                pictures.getStringArrayListExtra("imgUrls"));
        assertEquals(1, pictures.getIntExtra("currentIndex", -1));
    }

    @Test
    public void aPagesPhotoUploadCallOffersToTakeOrPickPicturesAndOtherModulesAreRefused() {
        ZircoBrowserActivity activity = openShare();
        WebView page = activity.findViewById(R.id.wv_page_content);
        MoaClient bridge = (MoaClient) shadowOf(page).getJavascriptInterface("moa_client");

        // invoke returns 0 both for a module it refuses (map) and for text that is not JSON, and 1
        // for photo upload.
        assertEquals(0, bridge.invoke("{\"appid\":\"notice\",\"module\":\"map\",\"func\":\"show\"}"));
        assertEquals(0, bridge.invoke("not json"));
        // The options value is a JSON string nested inside the outer JSON, hence the double
        // escaping; maxcount and uploadurl are both given as strings.
        assertEquals(1, bridge.invoke("{\"appid\":\"notice\",\"module\":\"photo\",\"func\":\"upload\","
                + "\"options\":\"{\\\"maxcount\\\":\\\"3\\\",\\\"uploadurl\\\":\\\"http://127.0.0.1/up\\\"}\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow sheet = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // The sheet is checked only by its three children, not by their labels.
        assertEquals(3, ((ViewGroup) sheet.getContentView()).getChildCount());
    }
}
