/*
 * Tests ClickUtils' fast-click guard, whose state is static. After setNoFastClick the first
 * isFastClick is not fast, a second call within the delay is fast, and setNoFastClick resets the
 * guard.
 */
package cn.com.talletia.app.base.commonutils.soft;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickUtilsTest {

    @Test
    public void aSecondClickWithinTheDelayIsFastUntilReset() {
        // Resetting first matters because the guard's static state survives earlier tests.
        ClickUtils.setNoFastClick();
        assertFalse(ClickUtils.isFastClick(60_000));
        assertTrue(ClickUtils.isFastClick(60_000));
        // The no-argument form also reports this call as fast, coming right after the previous
        // one.
        assertTrue(ClickUtils.isFastClick());
        ClickUtils.setNoFastClick();
        assertFalse(ClickUtils.isFastClick());
    }
}
