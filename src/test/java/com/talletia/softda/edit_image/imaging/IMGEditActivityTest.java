/*
 * Opens the image editor on a picture file with the extras its callers pass, presses its done
 * control and checks the result it hands back; a second test gives it a picture file that does not
 * exist and checks it closes with a canceled result. The plain Application is configured, and no
 * teardown follows the tests.
 */
package com.talletia.softda.edit_image.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMGEditActivityTest {

    private static Intent editIntent(Uri picture, File savePath) {
        // The same extras as TakePictureActivity and the chat's picture preview give.
        return new Intent(RuntimeEnvironment.getApplication(), IMGEditActivity.class)
                .putExtra("EXTRA_IMAGE_URI", picture)
                .putExtra("IMAGE_SAVE_PATH", savePath.getAbsolutePath())
                .putExtra("fromActivity", 3);
    }

    @Test
    public void doneWritesThePictureToTheSavePathAndHandsItBack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File picture = new File(dir, "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 ARGB_8888 bitmap written as PNG at quality 100 gives the editor a real
            // picture it can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The test does not create the iCenterImageTemp folder; the non-empty file checked at the
        // end shows the editor writes there.
        File saved = new File(dir, "iCenterImageTemp/edited.jpg");
        Activity activity = Robolectric.buildActivity(IMGEditActivity.class, editIntent(Uri.fromFile(picture), saved)).setup().get();

        // The done control is reached by position, the second child of the content root's second
        // child, so a change in that layout's child order breaks this line.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(saved.getAbsolutePath(), result.getStringExtra("IMAGE_SAVE_PATH"));
        // One edited picture gives one entry in the list.
        assertEquals(1, result.getParcelableArrayListExtra("editImageInfoList").size());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aMissingPictureClosesTheEditorWithoutAResult() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // none.png is never written, so the editor has no picture to load.
        Activity activity = Robolectric.buildActivity(IMGEditActivity.class,
                editIntent(Uri.fromFile(new File(dir, "none.png")), new File(dir, "out.jpg"))).setup().get();

        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is also what an activity reports when it never set a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
