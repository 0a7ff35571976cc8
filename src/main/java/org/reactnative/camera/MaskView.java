/*
 * Draws a translucent black layer over the camera preview with a transparent scan window cut out
 * of it. The window's size comes from static fields shared with ZTEScanView. Nonzero widthScale
 * and heightScale give a centred proportional window. Otherwise a default strip is used, or in QR
 * mode a capped square whose side is also stored in realScanWidth.
 */
package org.reactnative.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.google.android.cameraview.CameraView;

public class MaskView extends View {
    public static int width;
    public static int height;
    public static final int SCAN_HEIGHT = 200;
    public static int realScanWidth;
    public static float widthScale;
    public static float heightScale;

    /**
     * Each new mask resets the shared scales to zero, so the fallback window applies until
     * setWidthScale and setHeightScale are called again.
     */
    MaskView(Context context) {
        super(context);
        widthScale = 0.f;
        heightScale = 0.f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        // Bitmap.createBitmap rejects zero sizes, so nothing is drawn before the view has been
        // laid out.
        if (0 == width || 0 == height) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas viewCanvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(0xFF000000);
        paint.setAlpha(200);
        paint.setStyle(Paint.Style.FILL);
        viewCanvas.drawRect(0, 0, width, height, paint);
        // CLEAR makes every pixel the next rectangle covers fully transparent, which turns the
        // window into a hole in the overlay.
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);

        float left, top, sWidth, sHeight;
        if (widthScale != 0.f && heightScale != 0.f) {
            sWidth = width * widthScale;
            sHeight = height * heightScale;
            left = (width - sWidth) / 2;
            top = (height - sHeight) / 2;
        } else {
            left = width / 8;
            top = (height - SCAN_HEIGHT) / 2;
            sWidth = width - left * 2;
            sHeight = SCAN_HEIGHT;

            boolean qrCodeMode = CameraView.sQrCodeMode;
            boolean smallCodeMode = CameraView.sSmallCodeMode;
            if (qrCodeMode) {
                float w;
                if (smallCodeMode) {
                    w = 240;
                } else {
                    w = 400;
                }
                float sideLen;
                // This uses integer division. For a 1080 by 1920 view it gives 720, which is
                // capped to 400 (or to 240 in small-code mode), so left is 340 and top is 760.
                if (width < height) {
                    sideLen = 2 * width / 3;
                } else {
                    sideLen = 2 * height / 3;
                }

                if (sideLen > w) {
                    sideLen = w;
                }
                left = (width - sideLen) / 2;
                top = (height - sideLen) / 2;
                sWidth = sideLen;
                sHeight = sWidth;
                realScanWidth = (int) sideLen;
            }
        }

        viewCanvas.drawRect(left, top, left + sWidth, top + sHeight, paint);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
