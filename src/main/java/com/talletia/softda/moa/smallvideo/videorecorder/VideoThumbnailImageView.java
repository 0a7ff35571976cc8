package com.talletia.softda.moa.smallvideo.videorecorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The first frame shown in place of a small video before it plays, sized like the video. */
public class VideoThumbnailImageView extends ImageView {

    public VideoThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Sizes the picture to width x height (pixels); the source size keeps its aspect when one side is 0. */
    public void adjustSize(int orientation, int width, int height, int srcWidth, int srcHeight) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || width <= 0) {
            return;
        }
        lp.width = width;
        lp.height = height > 0 ? height : (srcWidth > 0 ? width * srcHeight / srcWidth : lp.height);
        setLayoutParams(lp);
    }
}
