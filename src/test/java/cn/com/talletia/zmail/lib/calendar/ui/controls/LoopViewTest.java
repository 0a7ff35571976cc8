/*
 * Checks that a released wheel snaps to the nearest row and wraps around past the end. Each check
 * builds a six-item wheel at row 4, fakes a scroll offset and lets smoothScroll settle on a row.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopViewTest {

    /**
     * The argument is the scroll in tenths of a row. Returns the index reported to the listener,
     * or -1 if nothing is picked within 200 rounds.
     */
    private static int pick(int scrolledLines10ths) throws InterruptedException {
        LoopView wheel = new LoopView(ApplicationProvider.getApplicationContext());
        wheel.setArrayListAndPosition(new ArrayList<>(Arrays.asList("00", "01", "02", "03", "04", "05")), 4);
        // Sets the text height directly, so the row spacing does not depend on measuring text.
        wheel.maxTextHeight = 20;
        final int[] picked = {-1};
        wheel.setListener(item -> picked[0] = item);
        float lineSpace = wheel.lineSpacingMultiplier * wheel.maxTextHeight;
        // The offset is lineSpace × n / 10 cast to int, so 23 gives 2.3 row heights.
        wheel.totalScrollY = (int) (lineSpace * scrolledLines10ths / 10);
        LoopView.smoothScroll(wheel);
        // Each round sleeps 10 ms of real time and moves the main looper 50 ms forward, for at
        // most 200 rounds, before giving up with -1.
        for (int i = 0; i < 200 && picked[0] == -1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return picked[0];
    }

    @Test
    public void aReleasedWheelSnapsToTheNearestRowAndLoopsPastTheEnd() throws InterruptedException {
        // from row 4 of 6: 2.3 rows down snaps back to 2 rows (row 0 after looping), 2.7 on to 3
        assertEquals(0, pick(23));
        assertEquals(1, pick(27));
        // upwards: 1.4 rows up is row 3
        assertEquals(3, pick(-14));
    }
}
