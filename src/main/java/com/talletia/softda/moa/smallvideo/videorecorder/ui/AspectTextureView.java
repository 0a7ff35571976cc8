package com.talletia.softda.moa.smallvideo.videorecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The camera preview, measured to the video's aspect ratio (width / height). */
public class AspectTextureView extends TextureView {
    /** Mode 0: the whole video fits inside the space; mode 1: the video covers the space. */
    public static final int MODE_FITXY = 0;
    public static final int MODE_OUTSIDE = 1;

    private double targetAspect = -1;
    private int aspectMode = MODE_FITXY;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int mode, double aspectRatio) {
        if (aspectRatio <= 0) {
            throw new IllegalArgumentException("aspect ratio " + aspectRatio);
        }
        if (targetAspect != aspectRatio || aspectMode != mode) {
            targetAspect = aspectRatio;
            aspectMode = mode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (targetAspect > 0 && width > 0 && height > 0) {
            double viewAspect = (double) width / height;
            boolean wider = targetAspect > viewAspect;
            // fitting keeps the side that the video fills; covering keeps the other
            if (wider == (aspectMode == MODE_FITXY)) {
                height = (int) (width / targetAspect);
            } else {
                width = (int) (height * targetAspect);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
