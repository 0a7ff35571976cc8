/*
 * Lets the single child of this frame be pinched between 1x and 4x and dragged within its bounds.
 * The two detectors share the scale field and the child's translation, and both end in apply,
 * which sets the scale and clamps the offset. onTouchEvent feeds every event to the scale detector
 * and then to the gesture detector. It also clears the scrolling flag on each new touch, so
 * onScrollBegin fires once per gesture.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content can be zoomed by pinching (1x to 4x) and moved while zoomed, when
 * enabled; taps, double taps and the start of a pinch or a drag go to the listener.
 */
public class ZoomLayout extends FrameLayout
{
    public interface ZoomLayoutGestureListener
    {
        void onSingleTapConfirmed();

        void onDoubleTap();

        void onScaleGestureBegin();

        void onScrollBegin();
    }

    /**
     * Upper bound of scale; the lower bound of 1 is fixed in onScale, so the content never shrinks
     * below its laid-out size.
     */
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ZoomLayoutGestureListener listener;
    private boolean zoomEnable;
    /**
     * Current zoom factor, shared by onScale, apply and resetScale.
     */
    private float scale = 1f;
    /**
     * True from the first onScroll of a gesture until the next ACTION_DOWN.
     */
    private boolean scrolling;

    public ZoomLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector)
            {
                // The listener hears of every pinch, even when zooming is off.
                if (listener != null)
                {
                    listener.onScaleGestureBegin();
                }
                // Returning zoomEnable decides whether the detector goes on to call onScale for
                // this pinch, so a disabled layout never changes scale.
                return zoomEnable;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // The factor multiplies the running scale and is clamped: 3.5 × 1.3 = 4.55 becomes
                // 4.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // A zero move still re-clamps the translation to the new bounds, so zooming out
                // pulls the content back inside the frame.
                apply(0, 0);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                if (listener != null)
                {
                    listener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                if (listener != null)
                {
                    listener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
            {
                if (!scrolling && listener != null)
                {
                    listener.onScrollBegin();
                }
                scrolling = true;
                // Dragging moves the content only while zoomed in; at 1x the bounds in apply are
                // zero anyway.
                if (zoomEnable && scale > 1f)
                {
                    // The detector's distances are the previous position minus the current one, so
                    // they are negated to move the content with the finger.
                    apply(-dx, -dy);
                }
                return true;
            }
        });
    }

    private void apply(float dx, float dy)
    {
        View child = getChildAt(0);
        if (child == null)
        {
            return;
        }
        child.setScaleX(scale);
        child.setScaleY(scale);
        // Scaling is about the child's centre, so each side overhangs by width × (scale − 1) / 2.
        // For a 1000 px child at 2x that is 500 px, and the translation is kept within ±500 px so
        // no edge comes inside the frame.
        float maxX = child.getWidth() * (scale - 1) / 2;
        float maxY = child.getHeight() * (scale - 1) / 2;
        child.setTranslationX(Math.max(-maxX, Math.min(maxX, child.getTranslationX() + dx)));
        child.setTranslationY(Math.max(-maxY, Math.min(maxY, child.getTranslationY() + dy)));
    }

    public void setZoomLayoutGestureListener(ZoomLayoutGestureListener listener)
    {
        this.listener = listener;
    }

    public void enable()
    {
        zoomEnable = true;
    }

    public void disable()
    {
        zoomEnable = false;
        // Turning zoom off also drops any zoom already applied.
        resetScale();
    }

    public boolean isZoomEnable()
    {
        return zoomEnable;
    }

    public void resetScale()
    {
        scale = 1f;
        View child = getChildAt(0);
        if (child != null)
        {
            child.setTranslationX(0);
            child.setTranslationY(0);
        }
        // At scale 1 the bounds are zero, so this sets the child back to unscaled and centred.
        apply(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            scrolling = false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the whole gesture coming here, which both detectors
        // need.
        return true;
    }
}
