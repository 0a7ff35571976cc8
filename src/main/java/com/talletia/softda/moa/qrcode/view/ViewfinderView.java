/*
 * Draws over the camera preview around CameraManager's framing square: four translucent strips
 * outside it, a blue outline, and a line that moves down 8 pixels per draw. Each draw schedules a
 * redraw of just the square 50 ms later, which keeps the line moving.
 */
package com.talletia.softda.moa.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.softda.moa.qrcode.camera.CameraManager;

/** Darkens the screen around the scanning square and draws the square's frame and a scan line. */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 50L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scanLineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Before CameraManager.init there is no square to draw.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The top strip ends at frame.top and the bottom strip starts at frame.bottom + 1, so the
        // side strips span exactly the rows between them and the four strips do not overlap.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF1E88E5);
        canvas.drawRect(frame, paint);
        // Puts the line back at the top once it reaches the bottom, and also on the first draw,
        // when it still holds -1.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom) {
            scanLineTop = frame.top;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(frame.left + 4, scanLineTop, frame.right - 4, scanLineTop + 4, paint);
        // With the 50 ms delay this is 8 px per redraw, about 160 px a second.
        scanLineTop += 8;
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
