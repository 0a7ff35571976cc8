/*
 * Checks the map wrapper's typed getters: they return the stored value when the key holds one, and
 * the caller's default when the key is absent, empty or mapped to null.
 */
package cn.com.talletia.rn.bridge.rnmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadableMapZteTest {

    @Test
    public void aMissingOrNullKeyGivesTheCallersDefault() {
        ReadableMapZte map = new ReadableMapZte(JavaOnlyMap.of("appId", "a1", "count", 3, "dev", true, "name", null));
        assertEquals("a1", map.getString("appId", "x"));
        assertEquals("x", map.getString("name", "x"));
        assertEquals("x", map.getString("missing", "x"));
        // An empty key is treated like any other absent key.
        assertEquals("x", map.getString("", "x"));
        assertEquals(3, map.getInt("count", 0));
        assertEquals(7, map.getInt("missing", 7));
        assertTrue(map.getBoolean("dev", false));
        // A null value gives the default even for a boolean, so true comes back here.
        assertTrue(map.getBoolean("name", true));
    }
}
