/*
 * Skews a view from zero up to the given kx and ky, scaling both by the interpolated time on each
 * frame, and turns on fill-after so the final skew stays once the animation ends.
 */
package cn.com.talletia.lib.zm.commonutils.anim;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * <p>描述：扭曲倾斜动画实现</p>
 */

public class SkewAnimation extends Animation {

    private float kx = 0.0f;
    private float ky = 0.0f;

    public SkewAnimation(float kx, float ky) {
        this.kx = kx;
        this.ky = ky;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        setFillAfter(true);
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // Example: kx 0.4 at interpolatedTime 0.5 gives an x skew of 0.2.
        matrix.setSkew(kx * interpolatedTime, ky * interpolatedTime);
        super.applyTransformation(interpolatedTime, t);
    }
}
