/*
 * Drives the image picker's grid and crop screens under Robolectric with BaseApp, using native
 * graphics so pixels can be read back. The grid test opens without the camera cell, adds a
 * selection through the ImagePicker singleton and expects the buttons' texts and enabled state to
 * follow. The crop test writes a JPEG carrying an Exif rotation, opens the crop screen on it,
 * presses the complete button and decodes the saved result to see which side each colour landed
 * on. Koin is stopped after each test because the app starts it again for the next one.
 */
package cn.com.talletia.commonutils.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.com.talletia.app.base.R;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.commonutils.imagepicker.ImagePicker;
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;

@RunWith(RobolectricTestRunner.class)
// the picker runs in the app, whose language setting its screens read as they attach their context
@Config(application = BaseApp.class)
// the crop reads a photo's pixels (one mode for the class: its sandbox loads the app's native libraries)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // setup takes the activity through create, start and resume, so the buttons exist in their
        // initial state.
        ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        Button ok = activity.findViewById(R.id.btn_ok);
        Button preview = activity.findViewById(R.id.btn_preview);
        // With nothing selected, complete is disabled and shows its bare label.
        assertFalse(ok.isEnabled());
        assertEquals(activity.getString(R.string.complete), ok.getText().toString());

        ImageItem item = new ImageItem();
        item.setPath("/sdcard/DCIM/a.jpg");
        // The selection is made on the ImagePicker singleton rather than by clicking the grid, and
        // the open activity's buttons are expected to reflect it at once.
        ImagePicker.INSTANCE.addSelectedImageItem(0, item, true);

        assertTrue(ok.isEnabled());
        // The count appears as 1 out of the picker's current select limit.
        assertEquals(activity.getString(R.string.select_complete, 1, ImagePicker.INSTANCE.getSelectLimit()), ok.getText().toString());
        assertEquals(activity.getString(R.string.preview_count, 1), preview.getText().toString());
    }

    @Test
    public void aPhotoTakenSidewaysIsCroppedUpright() throws Exception {
        // a camera's photo: stored as it was taken, top half red, bottom half blue; its Exif turns it 90 degrees clockwise
        File photo = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "sideways.jpg");
        // 400 wide by 300 high: blue fills the whole bitmap, then the clip limits the red fill to
        // the top 150 rows.
        Bitmap taken = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(taken);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 400, 150);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 100 keeps the colours close to pure, and the thresholds below still leave
            // room for JPEG shifts.
            taken.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Rotate 90 means the stored image is turned clockwise to display upright, 300 wide by 400
        // high, so the red top half becomes the right half.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImageCropActivity.class)
                .putExtra(ImageCropActivity.EXTRA_IMAGE_PATH, photo.getPath());
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        ArrayList<View> ok = new ArrayList<>();
        // The complete button is found by its visible text, and the first match is clicked.
        crop.getWindow().getDecorView().findViewsWithText(ok, crop.getString(R.string.complete), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        // The crop activity's result intent carries the path of the saved crop.
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra(ImageCropActivity.EXTRA_CROP_PATH_RESULT));
        // upright, the top half is on the right
        assertTrue(Color.red(cropped.getPixel(280, 150)) > 200 && Color.blue(cropped.getPixel(280, 150)) < 50);
        assertTrue(Color.blue(cropped.getPixel(20, 150)) > 200 && Color.red(cropped.getPixel(20, 150)) < 50);
    }
}
