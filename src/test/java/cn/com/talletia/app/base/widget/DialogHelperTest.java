/*
 * Tests DialogHelper.showNormalDialog, which shows an ExitDialog with a message and two buttons.
 * buttonWithText finds a button by its label in the dialog's view tree, so the test clicks the
 * buttons as a user would. Each click must reach the matching NormalClickListener method and close
 * the dialog. One listener serves both dialogs, and the calls list records the order of its calls.
 */
package cn.com.talletia.app.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.talletia.app.base.dialog.ExitDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

    /**
     * Depth-first search that checks the view itself first and then each child in order. The first
     * match wins, and null means that no button shows the text. Labels are compared through
     * toString, so styled text matches its plain characters.
     */
    private static Button buttonWithText(View view, CharSequence text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachButtonCallsTheListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        DialogHelper.NormalClickListener listener = new DialogHelper.NormalClickListener() {
            @Override
            public void onSure(View view) {
                calls.add("sure");
            }

            @Override
            public void onCancel(View view) {
                calls.add("cancel");
            }
        };

        ExitDialog dialog = DialogHelper.showNormalDialog(activity, "Delete?", "Yes", "No", listener);
        assertTrue(dialog.isShowing());
        // Yes was passed as the sure label, so this click must call onSure and close the dialog.
        buttonWithText(dialog.getWindow().getDecorView(), "Yes").performClick();
        assertFalse(dialog.isShowing());

        // A second dialog is needed because the click above closed the first one.
        dialog = DialogHelper.showNormalDialog(activity, "Delete?", "Yes", "No", listener);
        buttonWithText(dialog.getWindow().getDecorView(), "No").performClick();
        assertFalse(dialog.isShowing());
        // Exactly two calls in this order show that each click reached only its own method, and
        // only once.
        assertEquals(2, calls.size());
        assertEquals("sure", calls.get(0));
        assertEquals("cancel", calls.get(1));
    }
}
