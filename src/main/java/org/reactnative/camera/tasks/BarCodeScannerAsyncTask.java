/*
 * Each instance decodes once. doInBackground, on a worker thread, rotates and crops the frame and
 * asks the shared MultiFormatReader to decode it. onPostExecute, on the main thread, passes any
 * result to the delegate and then calls onBarCodeScanningTaskCompleted, whether or not a code was
 * found. A cancelled task gets onCancelled instead, so neither delegate call is made.
 */
package org.reactnative.camera.tasks;

import android.content.res.Configuration;
import android.os.AsyncTask;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.reactnative.camera.MaskView;

/**
 * Decodes one preview frame (YUV 4:2:0, luminance first) off the main thread. In portrait the
 * frame is turned upright first; with the scan area limited, only the mask's window is read.
 */
public class BarCodeScannerAsyncTask extends AsyncTask<Void, Void, Result> {
    private final BarCodeScannerAsyncTaskDelegate mDelegate;
    private final MultiFormatReader mMultiFormatReader;
    private final byte[] mImageData;
    private final int mWidth;
    private final int mHeight;
    private final boolean mScanAreaLimit;
    private final int mOrientation;

    public BarCodeScannerAsyncTask(BarCodeScannerAsyncTaskDelegate delegate, MultiFormatReader multiFormatReader,
                                   byte[] imageData, int width, int height, boolean scanAreaLimit, int orientation) {
        mDelegate = delegate;
        mMultiFormatReader = multiFormatReader;
        mImageData = imageData;
        mWidth = width;
        mHeight = height;
        mScanAreaLimit = scanAreaLimit;
        mOrientation = orientation;
    }

    @Override
    protected Result doInBackground(Void... ignored) {
        if (isCancelled() || mDelegate == null || mMultiFormatReader == null) {
            return null;
        }
        byte[] data = mImageData;
        int width = mWidth;
        int height = mHeight;
        // Width and height swap with the rotation: a 640x480 frame is decoded as 480 wide and 640
        // high.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            data = rotateLuminance(mImageData, mWidth, mHeight);
            width = mHeight;
            height = mWidth;
        }
        int areaWidth = width;
        int areaHeight = height;
        // The limit applies only when both scales are positive; for example, width 480 with
        // widthScale 0.5 reads 240 columns.
        if (mScanAreaLimit && MaskView.widthScale > 0.f && MaskView.heightScale > 0.f) {
            areaWidth = (int) (width * MaskView.widthScale);
            areaHeight = (int) (height * MaskView.heightScale);
        }
        try {
            // The window is centred, for example (480 - 240) / 2 = 120 columns in; the final false
            // means the frame is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    (width - areaWidth) / 2, (height - areaHeight) / 2, areaWidth, areaHeight, false);
            return mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // No code in this frame.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result != null) {
            // The unrotated width and height are reported, even when the frame was decoded
            // rotated.
            mDelegate.onBarCodeRead(result, mWidth, mHeight);
        }
        mDelegate.onBarCodeScanningTaskCompleted();
    }

    /**
     * Turns the luminance plane a quarter clockwise, as the camera's frame lies on its side in
     * portrait.
     */
    static byte[] rotateLuminance(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) goes to row x, column height-1-y of a plane whose rows are height
                // long; with width 4 and height 3, (0,0) lands at index 2, the end of the first
                // row.
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        return rotated;
    }
}
