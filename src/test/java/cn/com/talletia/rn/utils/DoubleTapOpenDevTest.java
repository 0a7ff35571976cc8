/*
 * Checks the recognizer that reports a double press of the M key. The second of two close presses
 * returns true and uses up the pair; a press after the delay only arms again; presses made with a
 * text field as the view never count.
 */
package cn.com.talletia.rn.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleTapOpenDevTest {

    @Test
    public void aSecondMWithinTheDelayOpensTheDevMenu() {
        DoubleTapOpenDev recognizer = new DoubleTapOpenDev();
        assertFalse(recognizer.didDoubleTapM(KeyEvent.KEYCODE_M, null));
        assertTrue(recognizer.didDoubleTapM(KeyEvent.KEYCODE_M, null));
        // the pair is used up: the next press only arms again
        assertFalse(recognizer.didDoubleTapM(KeyEvent.KEYCODE_M, null));
    }

    @Test
    public void aLatePressOrTypingInAFieldOpensNothing() {
        DoubleTapOpenDev recognizer = new DoubleTapOpenDev();
        assertFalse(recognizer.didDoubleTapM(KeyEvent.KEYCODE_M, null));
        // Advancing the main looper by 300 ms outlasts the recognizer's delay, so the next press
        // counts as a first press again.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(recognizer.didDoubleTapM(KeyEvent.KEYCODE_M, null));

        EditText field = new EditText(ApplicationProvider.getApplicationContext());
        DoubleTapOpenDev typing = new DoubleTapOpenDev();
        // Both presses with the field given return false, so typing two m's into it does not open
        // the menu.
        assertFalse(typing.didDoubleTapM(KeyEvent.KEYCODE_M, field));
        assertFalse(typing.didDoubleTapM(KeyEvent.KEYCODE_M, field));
    }
}
