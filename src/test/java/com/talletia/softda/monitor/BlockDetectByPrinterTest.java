/*
 * Tests that BlockDetectByPrinter, once started, watches main looper dispatches through the
 * looper's logging Printer and has LogMonitor log a warning with the main thread stack when a
 * dispatch goes 1000 ms without its finish line. The tests write the dispatch and finish lines
 * straight into that printer. They then advance the clock of LogMonitor's thread named log instead
 * of blocking any thread.
 */
package com.talletia.softda.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockDetectByPrinterTest {

    private Printer printer;
    private Looper logLooper;

    @Before
    public void startDetection() {
        BlockDetectByPrinter.start();
        // start() installs this Printer on the main looper, and it is read from the looper's
        // mLogging field so the tests can feed it lines.
        printer = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
        // Makes sure the monitor and its looper exist before the loop below searches for the
        // thread named log.
        LogMonitor.getInstance();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("log".equals(looper.getThread().getName())) {
                logLooper = looper;
            }
        }
        // Drops whatever was logged during start-up, so the tests count only their own warnings.
        ShadowLog.clear();
    }

    private List<ShadowLog.LogItem> warnings() {
        List<ShadowLog.LogItem> items = new ArrayList<>(ShadowLog.getLogsForTag("LogMonitor"));
        // Keeps only the LogMonitor entries at WARN level.
        items.removeIf(item -> item.type != Log.WARN);
        return items;
    }

    @Test
    public void aDispatchOverASecondLogsTheMainThreadStack() {
        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {1} null: 1");
        // With no finish line, advancing the log thread 1000 ms lets the delayed check fire once.
        shadowOf(logLooper).idleFor(Duration.ofMillis(1000));

        List<ShadowLog.LogItem> items = warnings();
        assertEquals(1, items.size());
        assertTrue(items.get(0).msg.startsWith("main thread blocked over 1000 ms"));
    }

    @Test
    public void aDispatchThatFinishesInTimeLogsNothing() {
        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {1} null: 1");
        shadowOf(logLooper).idleFor(Duration.ofMillis(500));
        // The finish line arrives after 500 ms and cancels the check, so the further 1000 ms below
        // adds no warning.
        printer.println("<<<<< Finished to Handler (android.os.Handler) {1} null");
        shadowOf(logLooper).idleFor(Duration.ofMillis(1000));

        assertTrue(warnings().isEmpty());
    }
}
