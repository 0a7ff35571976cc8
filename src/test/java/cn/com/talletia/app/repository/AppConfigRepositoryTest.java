/*
 * Tests how AppConfigRepository loads the app configuration from a local server and from its
 * stored copy. Each test starts a fresh server and clears the repository's state. The load helper
 * subscribes to loadAppConfig and pumps the main looper until the stream ends. The tests show
 * three things: the server's module flags decide isModuleAvailable, a loaded configuration is kept
 * so a later load with local data succeeds without the server, and with nothing stored and no
 * server the load ends in an error.
 */
package cn.com.talletia.app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talletia.app.AppConfig;
import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.standin.config.AppConfigStandInServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AppConfigRepositoryTest {

    private AppConfigStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppConfigStandInServer.start();
        // With true the stored copy goes as well. The third test needs nothing stored, while the
        // second test uses false to keep the stored copy.
        AppConfigRepository.INSTANCE.cleanAppConfig(true);
    }

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
        server.stop();
    }

    /** Loads the configuration and lets the main looper run until the load completes or fails. */
    private static List<Object> load(boolean withLocal) throws InterruptedException {
        List<Object> results = new ArrayList<>();
        // A one-element array lets the lambdas set the flag. An error or completion ends the wait,
        // but a value does not.
        boolean[] ended = new boolean[1];
        AppConfigRepository.INSTANCE.loadAppConfig(withLocal).subscribe(results::add, error -> {
            results.add(error);
            ended[0] = true;
        }, () -> ended[0] = true);
        // Runs up to 100 rounds of 50 ms, about five seconds in all. Each sleep gives work running
        // off the main thread time to post back before the next idle.
        for (int i = 0; i < 100 && !ended[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle delivers anything posted after the last round, or after the flag was set.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void theServersConfigurationDecidesWhichModulesAreAvailable() throws Exception {
        Map<String, Integer> modules = new LinkedHashMap<>();
        modules.put("message", 1);
        modules.put("space", 0);
        server.setModules(modules);

        List<Object> results = load(false);

        // A single value is expected: the configuration, with one detail entry for each of the two
        // modules sent.
        assertEquals(1, results.size());
        assertEquals(2, ((AppConfig) results.get(0)).getDetails().size());
        assertTrue(AppConfigRepository.INSTANCE.isModuleAvailable("message"));
        assertFalse(AppConfigRepository.INSTANCE.isModuleAvailable("space"));
        // A module missing from the server's list is not available.
        assertFalse(AppConfigRepository.INSTANCE.isModuleAvailable("calendar"));
        assertEquals("message", AppConfigRepository.INSTANCE.getModuleConfig("message").getModelCode());
    }

    @Test
    public void aLoadedConfigurationIsKeptForTheNextStartWithoutTheServer() throws Exception {
        load(false);
        // false clears only the in-memory copy, so the next load must come from the stored one.
        AppConfigRepository.INSTANCE.cleanAppConfig(false);
        server.stop();

        List<Object> results = load(true);

        assertTrue(results.get(0) instanceof AppConfig);
        // This test sets no modules, so workbench comes from the server's default configuration as
        // stored by the first load.
        assertTrue(AppConfigRepository.INSTANCE.isModuleAvailable("workbench"));
    }

    @Test
    public void withoutAStoredConfigurationAnUnreachableServerEndsInAnError() throws Exception {
        server.stop();

        List<Object> results = load(true);

        assertTrue(results.get(0) instanceof Throwable);
        assertFalse(AppConfigRepository.INSTANCE.isModuleAvailable("message"));
    }
}
