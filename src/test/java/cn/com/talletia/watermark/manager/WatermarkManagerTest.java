/*
 * Checks the locally drawn watermark. With local mode on, showWatermark posts a repeating bitmap
 * background to the view; with empty user text, the view is left alone. The manager comes from the
 * companion's getInstance, and its local flag is set in each test and reset after it.
 */
package cn.com.talletia.watermark.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import cn.com.talletia.router.watermark.WatermarkLanguage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatermarkManagerTest {

    private final WatermarkManager manager = WatermarkManager.Companion.getInstance();

    /** A view on screen, so that the posted background is applied. */
    private static View attachedView() {
        // The view is set as a resumed activity's content, so it is attached when the posted
        // background is applied.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        return view;
    }

    @After
    public void backToServerMode() {
        // Returns the manager to server mode so that a later test does not start with the local
        // flag on.
        manager.setUserLocal(false);
    }

    @Test
    public void localWatermarkTilesTheUserTextOverTheView() {
        View view = attachedView();
        manager.setUserLocal(true);

        manager.showWatermark(view, "10001", "Li", WatermarkLanguage.CHINA);
        // showWatermark posts its work, so the main looper is idled before the background is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.getBackground() instanceof BitmapDrawable);
        BitmapDrawable drawable = (BitmapDrawable) view.getBackground();
        // REPEAT on both axes tiles the single cell over the whole view.
        assertEquals(Shader.TileMode.REPEAT, drawable.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, drawable.getTileModeY());
        Bitmap cell = drawable.getBitmap();
        // one square cell, as wide as the text plus the spacing, so the rotated text fits
        assertEquals(cell.getWidth(), cell.getHeight());
        assertTrue(cell.getWidth() > 0);
    }

    @Test
    public void emptyUserTextLeavesTheViewUntouched() {
        View view = attachedView();
        manager.setUserLocal(true);

        manager.showWatermark(view, "", "", WatermarkLanguage.ENGLISH);
        shadowOf(Looper.getMainLooper()).idle();

        // With no text no background is set, so the new view's background stays null.
        assertNull(view.getBackground());
    }
}
