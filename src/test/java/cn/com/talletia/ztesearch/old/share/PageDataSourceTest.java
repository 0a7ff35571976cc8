/*
 * Checks that PageDataSource hands out a list two items at a time, then a short last page, then
 * empty pages, and that a null list gives an empty page.
 */
package cn.com.talletia.ztesearch.old.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PageDataSourceTest {

    @Test
    public void recentChatsAreHandedOutPageByPageUntilNoneAreLeft() {
        PageDataSource<String> source = new PageDataSource<>(2, Arrays.asList("a", "b", "c"));
        assertEquals(Arrays.asList("a", "b"), source.get());
        assertEquals(Collections.singletonList("c"), source.get());
        assertTrue(source.get().isEmpty());
        assertTrue(new PageDataSource<String>(2, null).get().isEmpty());
    }
}
