/*
 * Checks the bridge modules the package builds for the React tab. Their names must be unique and
 * must include the mini apps' fetch and web socket modules. The utility module must delete a file
 * and answer even when the file is already gone, the volume key method must be public, and device
 * info must answer with an empty string when no activity is in front. Each test creates the
 * modules from a fresh ReactApplicationContext, with Arguments shadowed to give Java maps.
 */
package cn.com.talletia.rn.bridge.rnpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.rn.bridge.rnmodel.RNUtilManager;
import cn.com.talletia.rn.bridge.rnmodel.ShadowArguments;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Arguments is shadowed to return Java maps, and the bridge package is instrumented so the shadow
 * takes effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class, shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class ZTEPackageTest {

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theReactTabsOwnBridgeModulesEachRegisterADistinctName() {
        // React Native refuses a second module of a name that is already registered
        ReactApplicationContext context = new ReactApplicationContext(ApplicationProvider.getApplicationContext());
        // HashSet.add returns false for a name already present, so a duplicate fails the test with
        // that name as the message.
        Set<String> names = new HashSet<>();
        for (NativeModule module : new ZTEPackage().createNativeModules(context)) {
            assertTrue(module.getName(), names.add(module.getName()));
        }
        // The package is expected to build more than twenty modules.
        assertTrue(names.size() > 20);
        // the mini-apps' own fetch and web socket reach native code only through this package
        assertTrue(names.contains("RNMgsFetch"));
        assertTrue(names.contains("RNMgsWebSocket"));
    }

    @Test
    public void removeFileWithPathOnARegularFileDeletesItAndReportsSuccess() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(ApplicationProvider.getApplicationContext());
        // If no module is named RNUtilManager, this stays null and the call below throws.
        RNUtilManager utils = null;
        for (NativeModule module : new ZTEPackage().createNativeModules(context)) {
            if ("RNUtilManager".equals(module.getName())) {
                utils = (RNUtilManager) module;
            }
        }
        // A real temporary file in the app's cache directory, which the removal must delete.
        File file = File.createTempFile("download", ".txt", context.getCacheDir());
        List<Object> results = new ArrayList<>();

        utils.removeFileWithPath(file.getAbsolutePath(),
                new PromiseImpl(args -> results.add(args[0]), args -> results.add(args[0])));

        assertFalse(file.exists());
        // The code is read with getString here and compared as the string "1000".
        assertEquals("1000", ((ReadableMap) results.get(0)).getString("code"));

        // a path that is already gone answers too, so the caller does not wait forever
        utils.removeFileWithPath(file.getAbsolutePath(),
                new PromiseImpl(args -> results.add(args[0]), args -> results.add(args[0])));
        // The second call on the path that is already gone settles with the same success code.
        assertEquals("1000", ((ReadableMap) results.get(1)).getString("code"));
    }

    @Test
    public void theVolumeKeyBridgeMethodIsPublicSoTheBridgeCanCallIt() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(ApplicationProvider.getApplicationContext());
        for (NativeModule module : new ZTEPackage().createNativeModules(context)) {
            if ("RNKeyEventModule".equals(module.getName())) {
                List<Object> results = new ArrayList<>();
                // getMethod finds only public methods, so a registerVolumeKey that is not public
                // throws NoSuchMethodException and fails the test. Resolve records a fixed marker
                // instead of its argument, so a resolve with no value still counts.
                module.getClass().getMethod("registerVolumeKey", boolean.class, Promise.class)
                        .invoke(module, true, new PromiseImpl(args -> results.add("resolved"), args -> results.add(args[0])));
                // Exactly one settlement, whichever way it went.
                assertEquals(1, results.size());
                return;
            }
        }
        // Reached only when no created module has that name.
        throw new AssertionError("RNKeyEventModule is not registered");
    }

    @Test
    public void deviceInfoAskedWithNoScreenInFrontAnswersEmpty() {
        ReactApplicationContext context = new ReactApplicationContext(ApplicationProvider.getApplicationContext());
        // The module is built directly on a context with no resumed activity, so there is no
        // screen in front.
        RNUtilManager utils = new RNUtilManager(context);
        List<Object> results = new ArrayList<>();

        utils.getDeviceInfo(new PromiseImpl(args -> results.add(args[0]), args -> results.add(args[0])));

        assertEquals(1, results.size());
        // The single settlement is the empty string.
        assertEquals("", results.get(0));
    }
}
