// Stand-in for the CameraView library (com.google.android.cameraview, the fork that react-native-camera carries;
// not served by the registry). A camera is a device that this machine lacks: a frame that would show the camera's
// preview and hand its frames to callbacks. Starting it finds no camera, so its callbacks hear of a
// mount error and no frames come.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    /** Whether scanning looks for square QR codes, and for small ones; the scan mask reads them. */
    public static boolean sQrCodeMode;
    public static boolean sSmallCodeMode;

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onMountError(CameraView cameraView) {
        }

        public void onFramePreview(CameraView cameraView, byte[] data, int width, int height, int orientation) {
        }
    }

    private final List<Callback> mCallbacks = new ArrayList<>();
    private final View mPreview;
    private AspectRatio mAspectRatio = AspectRatio.parse("4:3");
    private boolean mUsingCamera2Api;
    private boolean mAutoFocus;
    private int mFlash;
    private boolean mScanning;

    public CameraView(Context context, AttributeSet attrs, boolean fallbackToOldApi) {
        super(context, attrs);
        mPreview = new View(context);
        mPreview.setBackgroundColor(Color.BLACK);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    /** The view that the preview is drawn on. */
    public View getView() {
        return mPreview;
    }

    public AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(AspectRatio ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    public void setUsingCamera2Api(boolean useCamera2) {
        mUsingCamera2Api = useCamera2;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public int getFlash() {
        return mFlash;
    }

    public void setFlash(int flash) {
        mFlash = flash;
    }

    public boolean isCameraOpened() {
        return false;
    }

    /** Opens the camera; there is none, so each callback hears of a mount error. */
    public void start() {
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onMountError(this);
        }
    }

    public void stop() {
    }

    /** Asks for the next preview frame; with no camera open none comes. */
    public void startOneshotPreview() {
    }

    /** Whether preview frames go to the callbacks for scanning; with no camera none come. */
    public void setScanning(boolean isScanning) {
        mScanning = isScanning;
    }

    /** Freezes the preview on its last frame; with no camera open there is none. */
    public void pausePreview() {
    }
}
