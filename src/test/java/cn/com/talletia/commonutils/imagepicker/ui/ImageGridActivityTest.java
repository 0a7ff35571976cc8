package cn.com.talletia.commonutils.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.talletia.app.base.R;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.commonutils.imagepicker.ImagePicker;
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;

@RunWith(RobolectricTestRunner.class)
// the picker runs in the app, whose language setting its screens read as they attach their context
@Config(application = BaseApp.class)
public class ImageGridActivityTest {

    /** The space module's lifecycle (a module of the app) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void selectingAnImageCountsItOnTheButtons() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImageGridActivity.class)
                .putExtra(ImageGridActivity.EXTRAS_IS_SHOW_CAMERA, false);
        ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        Button ok = activity.findViewById(R.id.btn_ok);
        Button preview = activity.findViewById(R.id.btn_preview);
        assertFalse(ok.isEnabled());
        assertEquals(activity.getString(R.string.complete), ok.getText().toString());

        ImageItem item = new ImageItem();
        item.setPath("/sdcard/DCIM/a.jpg");
        ImagePicker.INSTANCE.addSelectedImageItem(0, item, true);

        assertTrue(ok.isEnabled());
        assertEquals(activity.getString(R.string.select_complete, 1, ImagePicker.INSTANCE.getSelectLimit()), ok.getText().toString());
        assertEquals(activity.getString(R.string.preview_count, 1), preview.getText().toString());
    }
}
