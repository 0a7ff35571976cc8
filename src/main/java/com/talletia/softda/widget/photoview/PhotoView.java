/*
 * A GestureDetector reads every touch: a confirmed single tap goes to the listener set by
 * setOnPhotoOnSingleTapConfirmed, and a double tap flips a zoom flag. Zooming in copies the fitted
 * matrix, scales it by two about the tap and switches to matrix scaling; zooming out returns to
 * FIT_CENTER, which fits the image anew.
 */
package com.talletia.softda.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An image that fits the view, doubles its size around the tapped point on a double tap (and back
 * on the next), and tells its listener of a confirmed single tap.
 */
public class PhotoView extends ImageView {
    private static final float ZOOM = 2f;
    private final GestureDetector detector;
    private View.OnClickListener singleTapListener;
    private boolean zoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onClick(PhotoView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomed = !zoomed;
                if (zoomed) {
                    // Starts from the current fitted matrix, so a tap at (100, 50) stays put while
                    // the image grows twice as large around it.
                    Matrix m = new Matrix(getImageMatrix());
                    m.postScale(ZOOM, ZOOM, e.getX(), e.getY());
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(m);
                } else {
                    setScaleType(ScaleType.FIT_CENTER);
                }
                return true;
            }
        });
    }

    public void setOnPhotoOnSingleTapConfirmed(View.OnClickListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
