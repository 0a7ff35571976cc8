/*
 * Checks the QR capture screen. Its title and camera preview show. A QR code in a camera frame
 * becomes a browser intent for the link and the screen closes. Without a network, the same frame
 * closes the screen and nothing is opened. The scan tests set the app context and silence the
 * ringer, create the screen and announce its preview surface, then reach the camera that
 * CameraManager holds through reflection and feed it one synthetic frame built by frameWithCode.
 */
package com.talletia.softda.moa.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.softda.R;
import com.talletia.softda.host.Waits;
import com.talletia.softda.moa.qrcode.camera.CameraManager;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityTest {

    /** A camera preview frame (NV21, width x height) that shows the code of text on white. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        // NV21 holds a full-size luma plane followed by interleaved chroma of half that size, so
        // 320 by 240 gives 76800 + 38400 = 115200 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 0xFF in the first width*height bytes makes every pixel white.
        java.util.Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        // 0x80 in every chroma byte means no colour, so the frame stays grey-scale.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // The 200 by 200 asked for is a minimum: the matrix grows only if the code needs more
        // modules, and it must still fit inside the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // Centres the code: for a 320 by 240 frame and a 200 matrix, left is 60 and top is 20.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only luma is written: each set module becomes black at its row-major offset
                    // in the frame.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void theTitleShowsAboveTheCamerasPreview() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // setup() drives the screen through create, start and resume, so its views exist for the
        // checks.
        ActivityController<CaptureActivity> screen = Robolectric.buildActivity(CaptureActivity.class).setup();
        TextView title = screen.get().findViewById(R.id.tv_title_name);

        assertEquals(app.getString(R.string.str_qr_code), title.getText().toString());
        assertTrue(Waits.onScreen(title));
        assertTrue(Waits.onScreen(screen.get().findViewById(R.id.preview_view)));
        // Runs the rest of the lifecycle, so the screen is shut down before the test ends.
        screen.pause().stop().destroy();
    }

    @Test
    public void aLinkSeenByTheCameraIsOpenedInTheBrowserAndTheScreenCloses() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // the app's start sets the context that the chat's preferences read
        MoaGlobalVarManager.setAppContext(app);
        // a silent phone: the scanner neither loads nor plays its beep
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // the system tells the screen that its preview surface is there
        activity.surfaceCreated(preview.getHolder());

        // The private field is read by reflection because the test needs the Camera object itself
        // to drive its preview callback.
        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(CameraManager.get());
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the frame handed over next, which is laid out as 320 by 240.
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        // Robolectric's shadow hands the bytes, as one frame, to whatever preview callback the
        // screen registered on the camera.
        shadowOf(camera).invokePreviewCallback(frameWithCode("https://talletia.example/join", 320, 240));

        // The intent of the next activity that the screen starts, as Waits gives it.
        Intent opened = Waits.nextStarted(shadowOf(activity));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://talletia.example/join", opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutANetworkALinkSeenByTheCameraIsNotOpenedAndTheScreenCloses() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A null active network makes the connectivity manager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        activity.surfaceCreated(preview.getHolder());

        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(CameraManager.get());
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frameWithCode("https://talletia.example/join", 320, 240));

        // the screen says the connection is bad and closes, and nothing is opened
        assertTrue(Waits.await(activity::isFinishing));
        // Nothing was started, so the link never reached a browser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
