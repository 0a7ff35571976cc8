/*
 * Writes two small files into the app's cache directory and opens the preview screen on them, as
 * its picker would. The test then unpicks the first picture, which is the one shown, presses send,
 * and checks the result handed back. Koin is stopped after each test.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class PreviewImagesActivityTest {

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        // Stops Koin so the next test's app can start it again.
        GlobalContextExtKt.stopKoin();
    }

    private static String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes, not a real image; only the file's path matters for the result.
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void theShownPictureTakenOffThePicksIsNotSent() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        ARouter.init(app);
        String first = picture(app.getCacheDir(), "a.jpg");
        String second = picture(app.getCacheDir(), "b.jpg");
        // as the picker's preview button opens it: the picks, shown from the first
        Intent intent = new Intent(app, PreviewImagesActivity.class)
                .putExtra("selectedImgUri", new String[]{"file://" + first, "file://" + second})
                .putExtra("editBeforeImgUri", new String[0])
                .putExtra("editLaterImgUri", new String[0])
                .putExtra("imagePathUri", "file://" + first)
                .putExtra("previewImageType", 1);
        PreviewImagesActivity activity = Robolectric.buildActivity(PreviewImagesActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager's adapter arrives later, so the main looper is idled every 10 ms, up to 200
        // times, or about two seconds.
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One page for each of the two picks.
        assertEquals(2, pager.getAdapter().getCount());

        // Unpicks the picture on screen, which is the first one.
        activity.findViewById(R.id.tv_image_select).performClick();
        activity.findViewById(R.id.btn_send).performClick();

        assertTrue(activity.isFinishing());
        // The screen ends with result code 120.
        assertEquals(120, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{second}, shadowOf(activity).getResultIntent().getStringArrayExtra("selectedImgs"));
    }
}
