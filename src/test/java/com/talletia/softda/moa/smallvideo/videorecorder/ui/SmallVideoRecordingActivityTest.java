/*
 * Checks SmallVideoRecordingActivity against Robolectric's shadow camera. Holding the record
 * controller a little over two seconds keeps a 2" segment that is too short to send, two delete
 * taps remove it, and quit then closes the screen. Closing the screen mid-segment freezes its
 * timer. Both tests grant camera and audio permissions, register a back and a front camera, and
 * start the screen with a save folder and a 15000 limit. Segment time follows the wall clock, so
 * the tests sleep real time and then run the main looper.
 */
package com.talletia.softda.moa.smallvideo.videorecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.R;
import com.talletia.softda.host.Waits;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallVideoRecordingActivityTest {

    private static void touch(View view, int action) {
        // The event goes straight to the view at its own (0,0), bypassing the window's hit
        // testing, so only that view handles it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** A finger's tap in the middle of the view, through the window: it reaches whatever the window shows there. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // The up posts the click and a delayed release of the pressed state; idling for that
        // duration runs both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    @Test
    public void aHeldSegmentIsKeptButTooShortToSendTwoDeleteTapsTakeItBackAndQuitClosesTheScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // the app's start sets the context that the chat's preferences read
        MoaGlobalVarManager.setAppContext(app);
        // Granted up front, so the screen has no permission prompt to stop at.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            // Registers both facings with the shadow, so the screen finds a back and a front
            // camera.
            ShadowCamera.addCameraInfo(facing, info);
        }
        Intent intent = new Intent(app, SmallVideoRecordingActivity.class)
                .putExtra(SmallVideoRecordingActivity.SAVE_VIDEO_DIR, app.getCacheDir() + File.separator)
                .putExtra(SmallVideoRecordingActivity.CAN_RECORD_DURATION, 15000)
                .putExtra("DialogueURI", "sip:1001@talletia.com")
                .putExtra("ChatType", 0);
        SmallVideoRecordingActivity activity = Robolectric.buildActivity(SmallVideoRecordingActivity.class, intent).setup().get();
        View controller = activity.findViewById(R.id.record_controller);
        View send = activity.findViewById(R.id.btn_ok);
        View delete = activity.findViewById(R.id.btn_del);
        TextView time = activity.findViewById(R.id.timeview);

        touch(controller, MotionEvent.ACTION_DOWN);
        // the screen times a segment by the wall clock
        Thread.sleep(2100);
        // Runs the timer work that the main looper holds for the 2.1 seconds just slept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(controller, MotionEvent.ACTION_UP);
        // 2100 ms reads as 2", so the display shows whole seconds.
        assertEquals("2\"", time.getText().toString());
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());

        // A 2-second segment is refused: the tip shows and the screen stays open.
        send.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_record_tip).getVisibility());
        assertFalse(activity.isFinishing());

        // The first tap leaves the segment in place, with send still showing; the second removes
        // it and resets the time to 0".
        delete.performClick();
        assertEquals(View.VISIBLE, send.getVisibility());
        delete.performClick();
        assertEquals("0\"", time.getText().toString());
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.GONE, delete.getVisibility());

        // nothing kept: quit, over the preview with the flash and the swap, closes the screen
        View quit = activity.findViewById(R.id.quit);
        assertTrue(Waits.onScreen(quit) && Waits.onScreen(activity.findViewById(R.id.btn_flash)) && Waits.onScreen(activity.findViewById(R.id.btn_swap)));
        // Tapped through the root view, so the touch reaches whatever is drawn at quit's centre,
        // as a finger's would.
        tap(quit);
        assertTrue(activity.isFinishing());
    }

    /** The screen closed while a segment is held stops its timer: the time that it showed counts on no more. */
    @Test
    public void theScreenClosedWhileASegmentIsHeldStopsItsTimer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ActivityController<SmallVideoRecordingActivity> screen = Robolectric.buildActivity(SmallVideoRecordingActivity.class,
                new Intent(app, SmallVideoRecordingActivity.class)
                        .putExtra(SmallVideoRecordingActivity.SAVE_VIDEO_DIR, app.getCacheDir() + File.separator)
                        .putExtra(SmallVideoRecordingActivity.CAN_RECORD_DURATION, 15000)
                        .putExtra("DialogueURI", "sip:1001@talletia.com")).setup();
        TextView time = screen.get().findViewById(R.id.timeview);
        // Starts a segment and leaves it held: no up follows.
        touch(screen.get().findViewById(R.id.record_controller), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms of looper time, the shown seconds are still 0.
        assertEquals("0\"", time.getText().toString());
        screen.pause().stop().destroy();
        // the screen times a segment by the wall clock
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Over a second of wall clock has passed since the down, so a timer still running would
        // now show at least 1".
        assertEquals("0\"", time.getText().toString());
    }
}
