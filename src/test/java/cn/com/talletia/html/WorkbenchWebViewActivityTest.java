/*
 * Drives the web workbench activity under Robolectric. Each test launches it with an intent
 * carrying H5WorkbenchParams serialized as JSON, then acts on its views or on the JavaScript
 * interface registered on its WebView. Bridge calls go by reflection through that interface's
 * call(handler, json, callbackId) method. The main looper is then idled so posted UI work runs
 * before the assertions. The tests cover the back arrow, the reply sent to the page, loading a URL
 * with an encoded parameter, and how topBarInit and topBarUpdate button lists become the bar's
 * right button and its more menu.
 */
package cn.com.talletia.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.html.R;
import cn.com.talletia.router.html.H5WorkbenchParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class WorkbenchWebViewActivityTest {

    @After
    public void tearDown() {
        // Koin is stopped after every test so the global context the application started does not
        // carry over into the next launch.
        GlobalContextExtKt.stopKoin();
    }

    /** The workbench's page as a caller opens it. */
    private static WorkbenchWebViewActivity open() {
        return open("https://127.0.0.1/page");
    }

    private static WorkbenchWebViewActivity open(String baseUrl) {
        // ARouter is initialised against the test application before the activity's lifecycle is
        // driven.
        ARouter.init(ApplicationProvider.getApplicationContext());
        H5WorkbenchParams params = new H5WorkbenchParams();
        params.setBaseUrl(baseUrl);
        params.setTitle("Workbench");
        // The parameters travel as a JSON string under the workbenchdetail_params extra. setup()
        // runs create, start and resume, so the views and the WebView exist by the time the test
        // gets the activity.
        return Robolectric.buildActivity(WorkbenchWebViewActivity.class,
                new Intent().putExtra("workbenchdetail_params", new Gson().toJson(params))).setup().get();
    }

    @Test
    public void theBackArrowShowsAndClosesThePage() {
        WorkbenchWebViewActivity activity = open();
        View back = activity.findViewById(R.id.h5TopBar).findViewById(R.id.iv_first_left);
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        // isFinishing turns true once finish() has been called, so a click that did not close the
        // page fails here.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHandlersReplyReachesThePage() throws Exception {
        WorkbenchWebViewActivity activity = open();
        // The WebView has no id of its own; it is reached as child 0 of the flVideoContainer
        // frame.
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.flVideoContainer)).getChildAt(0);

        // the page's window.WebViewJavascriptBridge.callHandler('topBarInit', {...}, callback)
        Object nativeSide = shadowOf(webView).getJavascriptInterface("AndroidJsBridgeNative");
        // The method is looked up by reflection on whatever object was registered under that name.
        // setAccessible lets it be invoked even when the declaring class is not public.
        Method call = nativeSide.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // The arguments are the handler name, the JSON payload and the callback id that the reply
        // has to echo back.
        call.invoke(nativeSide, "topBarInit", "{\"title\":\"Tasks\"}", "js_1");
        // Idling runs the work the bridge posted to the main thread, so the title change and the
        // reply have both happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tasks", ((TextView) activity.findViewById(R.id.h5TopBar).findViewById(R.id.tv_title)).getText().toString());
        String reply = shadowOf(webView).getLastEvaluatedJavascript();
        // The result JSON is embedded in the reply as a string literal, so its quotes show up
        // backslash-escaped. That is why the code key is matched as an escaped key. The reply
        // itself is the assertion message, so a failure prints it.
        assertTrue(reply, reply.startsWith("WebViewJavascriptBridge._reply(\"js_1\",") && reply.contains("\\\"code\\\":"));
    }

    /**
     * Same lookup as in the reply test: the first child of flVideoContainer.
     */
    private static WebView webView(WorkbenchWebViewActivity activity) {
        return (WebView) ((FrameLayout) activity.findViewById(R.id.flVideoContainer)).getChildAt(0);
    }

    @Test
    public void anEncodedParameterOfThePageKeepsItsValue() {
        WorkbenchWebViewActivity activity = open("https://h5.example/page?back=https%3A%2F%2Fh5.example%2Flist%3Fa%3D1%26b%3D2");
        Uri loaded = Uri.parse(shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("https://h5.example/list?a=1&b=2", loaded.getQueryParameter("back"));
    }

    @Test
    public void theBarShowsThePagesVisibleButtonWhenAHiddenOneComesFirst() throws Exception {
        WorkbenchWebViewActivity activity = open();
        Object nativeSide = shadowOf(webView(activity)).getJavascriptInterface("AndroidJsBridgeNative");
        Method call = nativeSide.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // Both buttons have btType 1. Old carries visible "1" and Save carries "0", and the test
        // expects Save on the bar, so in this payload "0" marks a shown button and "1" a hidden
        // one.
        call.invoke(nativeSide, "topBarInit", "{\"title\":\"Tasks\",\"bts\":["
                + "{\"id\":\"old\",\"name\":\"Old\",\"visible\":\"1\",\"btType\":\"1\"},"
                + "{\"id\":\"save\",\"name\":\"Save\",\"visible\":\"0\",\"btType\":\"1\"}]}", "js_1");
        shadowOf(Looper.getMainLooper()).idle();

        // tv_right is the bar's text button slot, checked both for its label and for being shown.
        TextView button = activity.findViewById(R.id.h5TopBar).findViewById(R.id.tv_right);
        assertEquals("Save", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void anUpdateThatOnlyHidesAButtonHidesIt() throws Exception {
        WorkbenchWebViewActivity activity = open();
        Object nativeSide = shadowOf(webView(activity)).getJavascriptInterface("AndroidJsBridgeNative");
        Method call = nativeSide.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(nativeSide, "topBarInit", "{\"title\":\"Tasks\",\"bts\":["
                + "{\"id\":\"save\",\"name\":\"Save\",\"visible\":\"0\",\"btType\":\"1\"}]}", "js_1");
        // Both calls run before the looper is idled, so the init's posted work runs first and the
        // update's after it. The update carries only the id and visible "1", with no name or
        // btType, and must still hide the button.
        call.invoke(nativeSide, "topBarUpdate", "{\"bts\":[{\"id\":\"save\",\"visible\":\"1\"}]}", "js_2");
        shadowOf(Looper.getMainLooper()).idle();

        TextView button = activity.findViewById(R.id.h5TopBar).findViewById(R.id.tv_right);
        // Any state other than VISIBLE passes, whether GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void theMoreListShowsAVisibleIconButtonThatCannotBeUsed() throws Exception {
        WorkbenchWebViewActivity activity = open();
        Object nativeSide = shadowOf(webView(activity)).getJavascriptInterface("AndroidJsBridgeNative");
        Method call = nativeSide.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // with the page's forward button, three visible buttons: the bar keeps one and puts the rest under "more"
        call.invoke(nativeSide, "topBarInit", "{\"title\":\"Tasks\",\"bts\":["
                + "{\"id\":\"save\",\"name\":\"Save\",\"visible\":\"0\",\"usable\":\"0\",\"btType\":\"1\"},"
                + "{\"id\":\"scan\",\"name\":\"Scan\",\"visible\":\"0\",\"usable\":\"1\",\"btType\":\"0\"}]}", "js_1");
        shadowOf(Looper.getMainLooper()).idle();

        // iv_right opens the more menu. The popup is then fetched as the latest one the shadow
        // application recorded.
        activity.findViewById(R.id.h5TopBar).findViewById(R.id.iv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        View root = activity.getWindow().getDecorView();
        // The content view is measured and laid out by hand, bounded by the decor view's size, so
        // the RecyclerView creates and binds its rows before they are read.
        menu.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());

        RecyclerView rows = menu.findViewById(R.id.recyclerView);
        TextView scan = null;
        // Rows are matched by their label, so the check does not depend on where Scan sits in the
        // list.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_more_topbar);
            if ("Scan".contentEquals(name.getText())) {
                scan = name;
            }
        }
        assertTrue(scan != null);
        // Scan has btType "0" and usable "1", and its row label must still be shown.
        assertEquals(View.VISIBLE, scan.getVisibility());
    }
}
