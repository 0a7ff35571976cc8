/*
 * Draws a green focus ring around the last touch-down point and notifies the IAutoFocus listener
 * of the tap. A centre of -1 means no ring, so reset hides it. The ring's size and stroke are set
 * once in density-independent units.
 */
package com.talletia.softda.takepicturecamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lies over the camera preview: a tap draws the focus ring where the finger was and asks the
 * screen to focus (IAutoFocus); reset takes the ring away.
 */
public class CircleOnCamera extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 36 dp in pixels; at density 3 that is 108 px, and the 2 dp stroke is 6 px.
     */
    private final float radius;
    /**
     * -1 marks "no ring"; onDraw draws only when both coordinates are at least 0, which touch
     * points inside the view are.
     */
    private float centerX = -1;
    private float centerY = -1;
    private IAutoFocus iAutoFocus;

    public interface IAutoFocus {
        void autoFocus();
    }

    public CircleOnCamera(Context context) {
        this(context, null);
    }

    public CircleOnCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 36 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GREEN);
    }

    public void setIAutoFocus(IAutoFocus iAutoFocus) {
        this.iAutoFocus = iAutoFocus;
    }

    public void reset() {
        centerX = -1;
        centerY = -1;
        // Without this redraw the old ring would stay on screen until something else invalidated
        // the view.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the touch-down counts. Returning true on it keeps the rest of the gesture coming to
        // this view, where it falls through to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            centerX = event.getX();
            centerY = event.getY();
            // The ring is queued for redraw before the listener runs, so it appears whether or not
            // a listener is set.
            invalidate();
            if (iAutoFocus != null) {
                iAutoFocus.autoFocus();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerX >= 0 && centerY >= 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
