/*
 * Checks a two-tab switch for event filters: tapping a tab reports its flag to the listener and
 * gives that tab the thicker underline. The context provider is inited before the view is built.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.zmail.lib.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchEventBtnViewTest {

    @Test
    public void aTappedTabIsReportedOnceAndUnderlinedThicker() {
        Context context = ApplicationProvider.getApplicationContext();
        ContextProviderKt.init(context);
        SwitchEventBtnView tabs = new SwitchEventBtnView(context);
        List<String> flags = new ArrayList<>();
        // The listener receives one flag string per reported tap.
        tabs.setOnSwitchEventListener(flags::add);

        tabs.findViewById(R.id.btn_refuse_event).performClick();
        // A second tap on the tab that is already selected is not reported again, so the flags
        // list holds each tab once, in order.
        tabs.findViewById(R.id.btn_refuse_event).performClick();
        tabs.findViewById(R.id.btn_all_event).performClick();

        assertEquals(List.of(SwitchEventBtnView.FLAG_REFUSE_EVENT, SwitchEventBtnView.FLAG_ALL_EVENT), flags);
        // The selected tab's underline is taller than the other tab's; only their relative heights
        // are checked.
        assertTrue(tabs.findViewById(R.id.all_event_line).getLayoutParams().height
                > tabs.findViewById(R.id.refuse_event_line).getLayoutParams().height);
    }
}
