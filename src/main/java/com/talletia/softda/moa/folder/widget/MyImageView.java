package com.talletia.softda.moa.folder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A square image of the picture grid: as tall as it is wide. */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
