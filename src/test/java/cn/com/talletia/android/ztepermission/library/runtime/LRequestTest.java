/*
 * Tests LRequest's runtime permission flow against Robolectric's shadow application. The start
 * helper builds a request for the given permission groups, registers both callbacks, starts the
 * request and drains the main looper, so the callbacks have run before any assertion. The granted
 * and denied fields capture the last list each callback received. They are shared across both
 * requests in a test, so a test clears one before it relies on it again.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import cn.com.talletia.android.ztepermission.library.source.Source;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LRequestTest {

    private final AtomicReference<List<String>> granted = new AtomicReference<>();
    private final AtomicReference<List<String>> denied = new AtomicReference<>();

    /**
     * Swaps the AsyncTask executor for one that runs each task on the calling thread, so AsyncTask
     * work started by a request runs at once instead of waiting on a pool.
     */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void start(String[]... groups) {
        Application app = ApplicationProvider.getApplicationContext();
        new LRequest(new Source(app)).permission(groups)
                .onGranted(granted::set).onDenied(denied::set).start();
        // Idling the main looper delivers results posted back to it; without this step the
        // callbacks might not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successReportsTheWholeListAndFailureOnlyTheDenied() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);

        // Both permissions are granted, so onGranted receives all of them, flattened in group
        // order, and onDenied is never called.
        start(new String[]{Manifest.permission.CAMERA}, new String[]{Manifest.permission.READ_CONTACTS});
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS), granted.get());
        assertNull(denied.get());

        // Cleared so that the assertNull below shows the second request did not call onGranted.
        granted.set(null);
        // CALL_PHONE was never granted, so the whole request fails and only CALL_PHONE is
        // reported, not CAMERA.
        start(new String[]{Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE});
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), denied.get());
        assertNull(granted.get());
    }
}
