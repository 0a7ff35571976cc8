package cn.com.talletia.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        GlobalContextExtKt.stopKoin();
    }

    /** The workbench's page as a caller opens it. */
    private static WorkbenchWebViewActivity open() {
        ARouter.init(ApplicationProvider.getApplicationContext());
        H5WorkbenchParams params = new H5WorkbenchParams();
        params.setBaseUrl("https://127.0.0.1/page");
        params.setTitle("Workbench");
        return Robolectric.buildActivity(WorkbenchWebViewActivity.class,
                new Intent().putExtra("workbenchdetail_params", new Gson().toJson(params))).setup().get();
    }

    @Test
    public void theBackArrowShowsAndClosesThePage() {
        WorkbenchWebViewActivity activity = open();
        View back = activity.findViewById(R.id.h5TopBar).findViewById(R.id.iv_first_left);
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHandlersReplyReachesThePage() throws Exception {
        WorkbenchWebViewActivity activity = open();
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.flVideoContainer)).getChildAt(0);

        // the page's window.WebViewJavascriptBridge.callHandler('topBarInit', {...}, callback)
        Object nativeSide = shadowOf(webView).getJavascriptInterface("AndroidJsBridgeNative");
        Method call = nativeSide.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(nativeSide, "topBarInit", "{\"title\":\"Tasks\"}", "js_1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tasks", ((TextView) activity.findViewById(R.id.h5TopBar).findViewById(R.id.tv_title)).getText().toString());
        String reply = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("WebViewJavascriptBridge._reply(\"js_1\",") && reply.contains("\\\"code\\\":"));
    }
}
