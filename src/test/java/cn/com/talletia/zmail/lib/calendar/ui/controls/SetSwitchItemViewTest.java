/*
 * Checks a settings row with a switch: a click on the row flips the switch and reports the new
 * state to its listener, unless the listener vetoes the change. Each test builds a fresh row and
 * records the states it reports in a list.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetSwitchItemViewTest {

    /**
     * Builds a row whose listener adds each reported state to the given list; when intercept is
     * true it vetoes only the change to on.
     */
    private static SetSwitchItemView row(List<Boolean> triggers, boolean intercept) {
        Context context = ApplicationProvider.getApplicationContext();
        SetSwitchItemView row = new SetSwitchItemView(context);
        row.setOnTriggerListener(new SetSwitchItemView.TriggerSimpleListener() {
            @Override
            public boolean isIntereptSwitch(boolean isChecked) {
                // Blocks only a switch to on; turning off is never vetoed here.
                return intercept && isChecked;
            }

            @Override
            public void onTrigger(boolean isOpen) {
                triggers.add(isOpen);
            }
        });
        return row;
    }

    @Test
    public void aClickOnTheRowFlipsTheSwitchAndReportsIt() {
        List<Boolean> triggers = new ArrayList<>();
        SetSwitchItemView row = row(triggers, false);

        // Two clicks: off to on reports true, then on to off reports false, so the row ends off.
        row.performClick();
        row.performClick();

        assertEquals(List.of(true, false), triggers);
        assertFalse(row.getSwitch());
    }

    @Test
    public void anInterceptingListenerKeepsTheSwitchOff() {
        List<Boolean> triggers = new ArrayList<>();
        SetSwitchItemView row = row(triggers, true);

        // The one click tries to turn on, is vetoed, so nothing is reported and the switch stays
        // off.
        row.performClick();

        assertTrue(triggers.isEmpty());
        assertFalse(row.getSwitch());
    }
}
