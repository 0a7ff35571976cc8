/*
 * Checks that fillArgs returns the format string untouched when the argument array is null or
 * empty, and formats it only when arguments are given.
 */
package cn.com.talletia.framework.data.logger;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilTest {

    @Test
    public void argsAreFilledInOnlyWhenThereAreAny() {
        // String.format would reject the trailing percent sign, so this passes only if formatting
        // is skipped for a null array.
        assertEquals("100%", LogUtilKt.fillArgs("100%", null));
        assertEquals("100%", LogUtilKt.fillArgs("100%", new Object[0]));
        assertEquals("a-1", LogUtilKt.fillArgs("%s-%d", new Object[]{"a", 1}));
    }
}
