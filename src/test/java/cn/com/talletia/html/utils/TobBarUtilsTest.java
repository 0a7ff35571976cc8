/*
 * Tests two TobBarUtils helpers on TopBarBt lists built with only an id and a priority.
 * getHightPriorityBt picks the single button for the bar, and getMoreData builds the list that
 * goes under the more menu for a given shown button.
 */
package cn.com.talletia.html.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import cn.com.talletia.html.bean.TopBarBt;
import cn.com.talletia.html.type.EnumPriority;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TobBarUtilsTest {

    private static TopBarBt button(String id, EnumPriority priority) {
        TopBarBt bt = new TopBarBt();
        bt.setId(id);
        // The priority is stored as the enum's value, not as the enum itself.
        bt.setPriority(priority.getValue());
        return bt;
    }

    @Test
    public void theFirstHighPriorityButtonTakesTheBarElseTheFirstDefaultOne() {
        TopBarBt first = button("1", EnumPriority.DEFAULT);
        TopBarBt high = button("2", EnumPriority.HEIGHT);
        TopBarBt laterHigh = button("3", EnumPriority.HEIGHT);
        // Of two HEIGHT buttons the earlier one wins, and HEIGHT beats a DEFAULT button placed
        // before it. assertSame checks that the same instance is returned, not an equal copy.
        assertSame(high, TobBarUtils.INSTANCE.getHightPriorityBt(Arrays.asList(first, high, laterHigh)));
        // With no HEIGHT button, the first DEFAULT one in list order is returned. An empty list
        // gives null.
        assertSame(first, TobBarUtils.INSTANCE.getHightPriorityBt(Arrays.asList(first, button("4", EnumPriority.DEFAULT))));
        assertNull(TobBarUtils.INSTANCE.getHightPriorityBt(Collections.<TopBarBt>emptyList()));
    }

    @Test
    public void theMoreMenuLeavesOutEveryButtonWithTheShownButtonsId() {
        TopBarBt shown = button("2", EnumPriority.HEIGHT);
        List<TopBarBt> more = TobBarUtils.INSTANCE.getMoreData(
                Arrays.asList(button("1", EnumPriority.DEFAULT), shown, button("2", EnumPriority.DEFAULT)), shown);
        assertEquals(1, more.size());
        assertEquals("1", more.get(0).getId());
    }
}
