/*
 * Builds an action sheet in a plain Robolectric activity with two check-box rows, one added
 * without an icon and one with, shows it, taps each row's view, and checks that each row's own
 * listener reported its new state once, in tap order.
 */
package cn.com.talletia.zui.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CompoundButton;

import cn.com.talletia.zui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionSheetDialogTest {

    /**
     * Makes a listener that appends row=checked to the shared list, so each entry records both
     * which row changed and to what.
     */
    private static ActionSheetDialog.OnSheetDialogItemListener recordingInto(List<String> changes, String row) {
        return new ActionSheetDialog.OnSheetDialogItemListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changes.add(row + "=" + isChecked);
            }
        };
    }

    @Test
    public void tappingACheckBoxRowTogglesItAndTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> changes = new ArrayList<>();

        // one row through each item constructor: without and with an icon
        ActionSheetDialog dialog = new ActionSheetDialog(activity).builder()
                .addSheetCheckBoxItem("Mute", false, recordingInto(changes, "mute"))
                .addSheetCheckBoxItem("Pin", false, R.drawable.public_background_image, recordingInto(changes, "pin"));
        dialog.show();
        assertTrue(dialog.isShowing());

        // Both rows start unchecked, so one click on each must flip it to true.
        dialog.getItems().get(0).getItemView().performClick();
        dialog.getItems().get(1).getItemView().performClick();
        // Exactly two entries: one per click, none from building or showing the dialog.
        assertEquals(2, changes.size());
        assertEquals("mute=true", changes.get(0));
        assertEquals("pin=true", changes.get(1));
    }
}
