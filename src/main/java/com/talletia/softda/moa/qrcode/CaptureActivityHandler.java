/*
 * Drives the scan loop on the main thread. The constructor starts the decode thread and the camera
 * preview, then asks for one frame for the decode thread and one autofocus. decode_failed asks for
 * the next frame, decode_succeeded stops the loop and hands the result and an optional bitmap to
 * the activity, and auto_focus repeats itself while scanning. quitSynchronously stops the camera
 * and the thread.
 */
package com.talletia.softda.moa.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talletia.softda.R;
import com.talletia.softda.moa.qrcode.camera.CameraManager;

import java.util.Vector;

/**
 * Runs the scan of CaptureActivity on the main thread: starts the preview, hands frames to the
 * decode thread until one holds a code, and then gives the result to the activity.
 */
final class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    /**
     * True from restartPreviewAndDecode until a success or a quit; an auto_focus message that
     * arrives while this is false is dropped, which ends the focus loop.
     */
    private boolean scanning;

    CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // The preview must run before restartPreviewAndDecode, because CameraManager ignores frame
        // and focus requests while it is not previewing.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            if (scanning) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            scanning = false;
            // The bitmap is optional: when the message has no data Bundle, null goes to the
            // activity.
            Bitmap barcode = message.getData() == null ? null
                    : (Bitmap) message.getData().getParcelable("barcode_bitmap");
            activity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    private void restartPreviewAndDecode() {
        scanning = true;
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        activity.drawViewfinder();
    }

    /** Stops the preview and the decode thread, and drops the messages still queued. */
    void quitSynchronously() {
        scanning = false;
        CameraManager.get().stopPreview();
        // The quit message goes through the decode thread's own handler, so it is handled on that
        // thread; join then waits at most half a second for the thread to end.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Messages already queued here would otherwise reach the activity or restart focusing
        // after the scan has stopped.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
    }
}
