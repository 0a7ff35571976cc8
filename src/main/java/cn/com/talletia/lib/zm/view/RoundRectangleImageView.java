/*
 * Clips the drawn image to a rounded rectangle that is rebuilt from the current size on every
 * draw. While the hover flag is set, it also paints a translucent overlay inside the same clip.
 * setHovering invalidates the view, so a change shows on the next frame.
 */
package cn.com.talletia.lib.zm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image (a head portrait) drawn inside a rectangle with rounded corners; while hovering (a
 * chosen contact) it is covered with a translucent blue.
 */
public class RoundRectangleImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;
    private boolean hovering;

    public RoundRectangleImageView(Context context) {
        this(context, null);
    }

    public RoundRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is 6 dp converted to pixels once, when the view is built, so at
        // density 2.0 it is 12 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Restoring to this saved count after drawing keeps the rounded clip from applying to
        // anything the canvas draws afterwards.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        if (hovering) {
            canvas.drawColor(Color.argb(96, 30, 136, 229));
        }
        canvas.restoreToCount(save);
    }

    public boolean isHovering() {
        return hovering;
    }

    public void setHovering(boolean hovering) {
        this.hovering = hovering;
        invalidate();
    }
}
