package com.talletia.softda.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for pages of zoomable images: a touch that the pager can't take (a pinch handed on
 * from a page) is dropped instead of crashing the pager.
 */
public class HackyViewPager extends ViewPager {

    /** Told by the screen that pages images when the user comes near the first or last page. */
    public interface onPageScrolledListener {
        void onPageScrollToBoundaryRight();

        void onPageScrollToBoundaryLeft();
    }

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
