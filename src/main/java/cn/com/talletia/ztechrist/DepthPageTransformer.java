/*
 * Scales each ViewPager page from full size at the centre down to MIN_SCALE one page away;
 * positions beyond one page are clamped. For example, position 0.5 gives tempPosition 0.5 and a
 * scale of 0.95.
 */
package cn.com.talletia.ztechrist;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * viewpager滑动缩放动画
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float tempPosition;
        if (position < 0) {
            tempPosition = 1 + position;
        } else {
            tempPosition = 1 - position;
        }
        float scaleValue = MIN_SCALE + tempPosition * (1 - MIN_SCALE);
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);

    }

}
