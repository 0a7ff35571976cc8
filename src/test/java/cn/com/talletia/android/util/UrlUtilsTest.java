/*
 * Tests UrlUtils.getQueryMap, which turns a URL's query into a map. The cases show that a repeated
 * key keeps its last value and that a key without "=" maps to empty text. A query after a "#"
 * fragment is read when the path has none. A URL that does not parse, or a null one, gives an
 * empty map.
 */
package cn.com.talletia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsTest {

    @Test
    public void queryIsReadFromThePathOrElseFromTheFragment() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "");
        expected.put("c", "3");
        // Trace: a=0 and then a=1 leave a as 1, and b has no value, so it maps to empty text.
        assertEquals(expected, UrlUtils.INSTANCE.getQueryMap("https://host/page?a=0&b&a=1&c=3"));
        assertEquals("7", UrlUtils.INSTANCE.getQueryMap("https://host/app/#/detail?id=7").get("id"));
    }

    @Test
    public void aUrlThatDoesNotParseGivesAnEmptyMap() {
        // The space in the path keeps the URL from parsing.
        assertTrue(UrlUtils.INSTANCE.getQueryMap("https://host/a b?x=1").isEmpty());
        assertTrue(UrlUtils.INSTANCE.getQueryMap(null).isEmpty());
    }
}
