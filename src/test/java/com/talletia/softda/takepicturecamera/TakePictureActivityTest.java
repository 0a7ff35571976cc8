/*
 * Tests the photo screen without a camera. A test clicks the shutter, then calls the screen's own
 * picture callback with a frame it made, and reads the bottom switcher and the result. setUp
 * registers the app context, initialises the router and marks external storage as mounted.
 * tearDown stops Koin. One test feeds a real JPEG and expects the saved file's path back; the
 * other feeds bytes that are not an image and expects the switcher to stay on its first child.
 */
package com.talletia.softda.takepicturecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ViewSwitcher;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Native graphics mode makes Bitmap compression produce real JPEG bytes, which the first test
 * needs for a decodable frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePictureActivityTest {

    @Before
    public void setUp() {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        ARouter.init(ApplicationProvider.getApplicationContext());
        // External storage is reported as mounted, so saving the photo is attempted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aTakenPhotoIsSavedAndItsPathSentBack() {
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        activity.findViewById(R.id.photo).performClick();

        // The camera is a device: the frame it would deliver is handed to the screen's callback.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 64 by 48 bitmap compressed at quality 90 gives a small but decodable JPEG.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The activity's own open field is passed as the callback's camera argument.
        activity.jpeg.onPictureTaken(jpeg.toByteArray(), activity.open);
        // Child 1 is what the switcher shows once a frame has been taken; the second test expects
        // 0 for a frame that fails.
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.take_bottom)).getDisplayedChild());

        activity.findViewById(R.id.send).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("editBeforeImgUri");
        // The path doubles as the failure message, and a file longer than zero bytes shows the
        // JPEG was written.
        assertTrue(path, new File(path).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFrameThatDoesNotDecodeLeavesTheCameraOnItsPreview() {
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        activity.findViewById(R.id.photo).performClick();

        // Three arbitrary bytes cannot be decoded as an image.
        activity.jpeg.onPictureTaken(new byte[] {1, 2, 3}, activity.open);

        assertEquals(0, ((ViewSwitcher) activity.findViewById(R.id.take_bottom)).getDisplayedChild());
    }
}
