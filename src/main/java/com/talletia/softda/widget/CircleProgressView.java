/*
 * Draws a progress ring: a grey full circle and, over it, a coloured arc from the top whose sweep
 * is the stored percentage of 360 degrees.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;

/** A ring that fills clockwise with the percentage given to setCurrent (0 to 100). */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCurrent(int percent) {
        // Values are clamped to 0..100, so 150 draws a full ring and -5 an empty one.
        current = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, at least 2 px; the oval is inset by a whole
        // stroke so the ring stays inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.light_grey));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.circle_progress_slide));
        // -90 starts the arc at twelve o'clock; e.g. 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * current / 100, false, paint);
    }
}
