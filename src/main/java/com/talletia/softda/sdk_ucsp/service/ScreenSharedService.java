/*
 * Android service that mirrors the screen into a 1280x720 virtual display backed by an ImageReader
 * and repeatedly hands each frame, as packed RGB bytes, to CameraGrabber's share-image input. On a
 * start command it registers itself with UcspManager when connected and otherwise stops itself.
 * startSecondVideo starts secondary capture, builds the virtual display and posts mShareTask,
 * which runs startCapture on an RxJava io thread. Each startCapture pass reposts the task while
 * isSending is true, and stopSecondVideo ends that loop by clearing the flag, removing the pending
 * task and releasing the display, reader and projection.
 */
package com.talletia.softda.sdk_ucsp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talletia.softda.sdk_ucsp.intf.ISecondaryVideo;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.UcsLog;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;

public class ScreenSharedService extends Service implements ISecondaryVideo {
    private final static String TAG = "ScreenSharedService";
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay;
    private Handler mHandler;
    /**
     * True between startScreenShareTask and stopSecondVideo; startCapture checks it before
     * grabbing a frame and again before rescheduling.
     */
    private boolean isSending;
    /**
     * Created once and reused, so removeCallbacks with this same instance cancels any pending
     * pass.
     */
    private Runnable mShareTask;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ConfLog.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ConfLog.d(TAG, "onStartCommand");
        // With no active UcspManager connection the service stops itself instead of registering.
        if(!UcspManager.getInstance().isConnected()){
            Log.d(TAG,"screenSharedService onStartCommand");
            stopSelf();
        }else
            UcspManager.getInstance().setScreenSharedService(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private synchronized void startScreenShareTask(MediaProjection mediaProjection) {
        UcsLog.d(TAG, "startScreenShareTask");
        CameraGrabber.startSecCapture();
        createVirtualEnvironment(mediaProjection);
        // new Handler() binds to the calling thread's Looper, so the task always runs there even
        // when startCapture reposts it from an io thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Removing a pending pass first keeps a restart from running two capture loops at once.
        Runnable runnable = mShareTask;
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        if (mShareTask == null) {
            mShareTask = () -> {
                Schedulers.io().scheduleDirect(this::startCapture);
            };
        }
        // The first pass runs after 50 ms; each later pass is rescheduled by startCapture itself.
        mHandler.postDelayed(mShareTask, 50);
        isSending = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createVirtualEnvironment(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
        WindowManager mWindowManager = (WindowManager) getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (mWindowManager != null) {
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
        }
        int mScreenDensity = metrics.densityDpi;
        int mScreenWidth = 1280;
        int mScreenHeight = 720;
        // An earlier display and reader are released first so a restart does not leave the old
        // surface attached.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mImageReader != null) {
            mImageReader.close();
        }
        // RGBA_8888 matches the ARGB_8888 bitmap used to decode frames; the reader holds at most
        // two images at once.
        mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight,
                PixelFormat.RGBA_8888, 2);
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror", mScreenWidth, mScreenHeight,
                mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private synchronized void startCapture() {
        if (!isSending) return;
        long startTime = SystemClock.currentThreadTimeMillis();
        Bitmap bitmap = null;
        // acquireLatestImage skips older queued frames and returns null when none is ready; then
        // only the reschedule step runs.
        Image image = mImageReader.acquireLatestImage();
        int width = 0;
        int height = 0;
        byte[] bytes = null;
        if (image != null) {
            long startBitmapTime = System.currentTimeMillis();
            Image.Plane[] planes = image.getPlanes();
            Image.Plane plane = planes[0];
            ByteBuffer buffer = plane.getBuffer();
            width = image.getWidth();
            height = image.getHeight();
            int pixelStride = plane.getPixelStride();
            int rowStride = plane.getRowStride();
            // Rows may be padded: with width 1280, pixelStride 4 and rowStride 5184, rowPadding is
            // 64 bytes, so the bitmap is 1296 pixels wide and is then cropped back to 1280.
            int rowPadding = rowStride - pixelStride * width;
            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            bytes = bitmap2RGB(Bitmap.createBitmap(bitmap, 0, 0, width, height));
            Log.i(TAG, " capture time:" + (System.currentTimeMillis() - startBitmapTime));
            // Closing the image returns it to the reader, which can hold only two.
            image.close();
        }
        // Exceptions from the native copy are printed and do not stop the loop, because
        // rescheduling happens in finally.
        try {
            if (bytes != null) {
                // 宽高取偶数
                CameraGrabber.shareInstance(getApplicationContext()).copyShareImgData(bytes, (width % 2 == 1) ? (width - 1) : width, (height % 2 == 1) ? (height - 1) : height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isSending) {
                // The delay equals the thread CPU time this pass used; for example, 30 ms of CPU
                // time gives a 30 ms delay before the next pass.
                long send2Time = SystemClock.currentThreadTimeMillis() - startTime;
                mHandler.postDelayed(mShareTask, send2Time < 0 ? 0 : send2Time);
            }
        }
    }

    /**
     * Keeps the first three bytes of every four-byte pixel. Example: a 1280x720 bitmap has
     * 3,686,400 bytes and yields 2,764,800.
     */
    private byte[] bitmap2RGB(Bitmap bitmap) {
        byte[] rgb;
        //计算Bitmap需要的内存大小
        int bytesCount = bitmap.getByteCount();
        //分配对应数组大小，每像素4字节去掉alpha后保留3字节
        rgb = new byte[bytesCount / 4 * 3];
        //分配对应大小的ByteBuffer
        ByteBuffer byteBuffer = ByteBuffer.allocate(bytesCount);
        //将bitmap拷贝到缓冲区
        bitmap.copyPixelsToBuffer(byteBuffer);
        //构建对应的数组
        byte[] rgba = byteBuffer.array();
        //循环去除alpha值，赋值给rgb
        for (int i = 0; i < rgb.length / 3; i++) {
            rgb[3 * i] = rgba[4 * i];
            rgb[3 * i + 1] = rgba[4 * i + 1];
            rgb[3 * i + 2] = rgba[4 * i + 2];
        }
        return rgb;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDestroy() {
        UcsLog.d(TAG, "onDestroy");
        // Unregisters from UcspManager before capture is stopped.
        UcspManager.getInstance().setScreenSharedService(null);
        stopSecondVideo();
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void startSecondVideo(MediaProjection mediaProjection) {
        startScreenShareTask(mediaProjection);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public synchronized boolean stopSecondVideo() {
        ConfLog.d(TAG, "stopSecondVideo");
        // Does nothing when not sending, so a later call such as the one from onDestroy after an
        // explicit stop has no effect.
        if (!isSending) return true;
        isSending = false;
        CameraGrabber.stopSecCapture();
        if (mHandler != null) {
            mHandler.removeCallbacks(mShareTask);
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mMediaProjection != null) {
            // The stopped projection is dropped, so the next startSecondVideo needs a fresh
            // MediaProjection.
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        return true;
    }
}
