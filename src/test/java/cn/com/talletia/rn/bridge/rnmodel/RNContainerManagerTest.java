/*
 * Drives the React bridge's container manager the way a mini app's JavaScript would, then checks
 * what the manager settles and which screen it starts. Each test calls the manager with a map
 * built by JavaOnlyMap and the shared promise, and reads the first settled value from results.
 * Launches are followed to the started intent; the first test also follows it into a built
 * RNServiceActivity. ARouter is set up with the app's routes before each test, and Koin is stopped
 * after it.
 */
package cn.com.talletia.rn.bridge.rnmodel;

import static com.talletia.softda.host.Waits.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.rn.R;
import cn.com.talletia.rn.RNServiceActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.talletia.softda.host.ShadowARouterClassUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Arguments.createMap is shadowed to return a JavaOnlyMap, and the bridge package is instrumented
 * because Robolectric applies shadows only to instrumented classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class, shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class RNContainerManagerTest {
    private final List<Object> results = new ArrayList<>();
    /**
     * Resolve and reject both append their first argument, so a test reads the outcome by position
     * in results and tells success from failure by the code inside the map.
     */
    private final PromiseImpl promise = new PromiseImpl(args -> results.add(args[0]), args -> results.add(args[0]));
    private ReactApplicationContext reactContext;

    @Before
    public void setUp() throws Exception {
        // ARouter must be initialised before the manager builds any route; the app's routes are
        // then loaded through ShadowARouterClassUtils.
        ARouter.init(ApplicationProvider.getApplicationContext());
        ShadowARouterClassUtils.routeFrom(ApplicationProvider.getApplicationContext());
        reactContext = new ReactApplicationContext(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aMiniAppLaunchedFromTheBridgeGetsItsParametersAndOpensToItsLoadingView() throws Exception {
        new RNContainerManager(reactContext).launchSingleRNApp(JavaOnlyMap.of("appId", "a1", "componentName", "Main",
                "appName", "Mini app", "paramKey", "page", "paramValue", "orders"), promise);
        // The launch has already settled when the call returns, with code 1000 in the resolved
        // map.
        assertEquals(1000, ((ReadableMap) results.get(0)).getInt("code"));

        // No activity is resumed on the context, so the mini app's intent is read from the
        // application's shadow rather than from an activity's.
        Intent started = nextStarted(shadowOf(ApplicationProvider.<Application>getApplicationContext()));
        RNServiceActivity activity = Robolectric.buildActivity(RNServiceActivity.class, started).setup().get();
        assertEquals("orders", activity.rnParams.getParamValue());
        assertEquals("Mini app", ((TextView) activity.findViewById(R.id.loading_app_name)).getText().toString());
    }

    @Test
    public void openNewRNSettlesWithTheChildsResult() throws Exception {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        // onHostResume makes parent the context's current activity; the next assert finds the
        // child's start on the parent's shadow.
        reactContext.onHostResume(parent);
        new RNContainerManager(reactContext).openNewRN(JavaOnlyMap.of("multiModule", true,
                "launchParams", JavaOnlyMap.of("appId", "a2", "componentName", "Child")), promise);
        assertEquals(RNServiceActivity.class.getName(), nextStarted(shadowOf(parent)).getComponent().getClassName());

        // the child's closeCurrentRN result, as React hands its activity's results to the context
        reactContext.onActivityResult(parent, 10010, 20010, new Intent().putExtra("RNCallBack", "{\"done\":true}"));
        // The first entry carries the RNCallBack extra unchanged as data, with code 1000.
        ReadableMap result = (ReadableMap) results.get(0);
        assertEquals(1000, result.getInt("code"));
        assertEquals("{\"done\":true}", result.getString("data"));
    }

    @Test
    public void openNewRNWithoutAComponentNameSettlesAsAnInvalidParameter() {
        // With no componentName inside launchParams, the promise has already settled with code
        // 1002 when the call returns.
        new RNContainerManager(reactContext).openNewRN(JavaOnlyMap.of("launchParams", JavaOnlyMap.of("appId", "a3")), promise);
        assertEquals(1002, ((ReadableMap) results.get(0)).getInt("code"));
    }
}
