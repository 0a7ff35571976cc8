package com.talletia.ucsp.vtcoresdk.jni.media;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had.
 * The camera capture of the engine: no camera is opened (mCamera stays null) and no frame is
 * sent; the settings are kept.
 */
public class CameraGrabber
{
    public static Camera mCamera;
    public static int mCameraNumber;

    private static final CameraGrabber INSTANCE = new CameraGrabber();
    private static int rotation;
    private static boolean defaultOpen;

    public static CameraGrabber shareInstance(Context context) { return INSTANCE; }
    public void setSurfaceHolder(SurfaceHolder holder) { }
    /** A frame of the shared screen (NV21, width x height); no engine sends it on. */
    public void copyShareImgData(byte[] data, int width, int height) { }

    public static void openCamera(int width, int height, int fps) { }
    public static void startCamera(int cameraId) { }
    public static void stopCamera() { }
    public static void closeCamera(int cameraId) { }
    public static void changeFBCamera() { }
    public static void setDefaultOpen(boolean open) { defaultOpen = open; }
    public static void setGabberByMagicCamera(boolean magic) { }
    public static void setNoCameraImg(String yuvPath) { }
    public static void setNoCameraImgSize(int width, int height) { }
    public static void setPriviewRotation(int degrees) { rotation = degrees; }
    public static void startTimer() { }
    public static void cancelTimer() { }
    public static void startSecCapture() { }
    public static void stopSecCapture() { }
    public static void stopCapture() { }
}
