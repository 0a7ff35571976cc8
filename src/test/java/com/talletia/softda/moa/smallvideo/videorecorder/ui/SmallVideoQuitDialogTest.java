/*
 * Checks SmallVideoQuitDialog's buttons. With no listeners, cancel dismisses the dialog. With
 * listeners, sure calls back and leaves the dialog showing, while cancel calls back and then
 * dismisses it. Each test shows the dialog over a plain Activity built by Robolectric.
 */
package com.talletia.softda.moa.smallvideo.videorecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.talletia.softda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallVideoQuitDialogTest {

    private SmallVideoQuitDialog showDialog() {
        // A plain resumed Activity serves as the dialog's window owner.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmallVideoQuitDialog dialog = new SmallVideoQuitDialog(activity);
        dialog.show();
        return dialog;
    }

    @Test
    public void cancelClosesTheDialogByDefault() {
        SmallVideoQuitDialog dialog = showDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sureCallsBackAndLeavesClosingToTheCallerWhileCancelCallsBackThenCloses() {
        SmallVideoQuitDialog dialog = showDialog();
        // Records each clicked view's id in order, so the test can tell which listener ran and
        // when.
        List<Integer> clicked = new ArrayList<>();
        dialog.setSureBtnClicklistener(v -> clicked.add(v.getId()));
        dialog.setCancelBtnClicklistener(v -> clicked.add(v.getId()));

        dialog.findViewById(R.id.btn_sure).performClick();
        // Sure's callback ran, yet the dialog is still up: closing it is left to the caller.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, clicked.size());
        assertEquals(R.id.btn_sure, (int) clicked.get(0));
        assertEquals(R.id.btn_cancel, (int) clicked.get(1));
    }
}
