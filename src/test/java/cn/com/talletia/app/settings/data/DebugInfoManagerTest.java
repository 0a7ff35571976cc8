/*
 * Tests DebugInfoManager, a shared holder of recent debug messages. Before each test the
 * computation scheduler is replaced by trampoline and the list is cleared; after each test
 * RxJava's hooks are reset. The tests show that the list keeps only the newest thirty messages,
 * oldest first, and that getList returns a copy.
 */
package cn.com.talletia.app.settings.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugInfoManagerTest {

    @Before
    public void runOnTheCallingThread() {
        // Trampoline runs work on the calling thread; without it, work scheduled on the
        // computation scheduler could still be pending when the assertions run.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        DebugInfoManager.INSTANCE.clear();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void keepsOnlyTheLatestThirtyMessages() {
        // Trace: 31 messages, msg0 to msg30, are added and the oldest is dropped, which leaves
        // msg1 first and msg30 last.
        for (int i = 0; i < 31; i++) {
            DebugInfoManager.INSTANCE.enqueue("msg" + i, "detail" + i, null);
        }

        List<DebugMsg> list = DebugInfoManager.INSTANCE.getList().blockingGet();

        assertEquals(30, list.size());
        assertEquals("msg1", list.get(0).getTitle());
        assertEquals("msg30", list.get(29).getTitle());
    }

    @Test
    public void theListIsASnapshotThatClearDoesNotTouch() {
        DebugInfoManager.INSTANCE.enqueue("one", "d", "c");
        List<DebugMsg> before = DebugInfoManager.INSTANCE.getList().blockingGet();

        // The list read before clear still holds its message, so getList did not hand out the
        // manager's own storage.
        DebugInfoManager.INSTANCE.clear();

        assertEquals(1, before.size());
        assertEquals(0, DebugInfoManager.INSTANCE.getList().blockingGet().size());
    }
}
