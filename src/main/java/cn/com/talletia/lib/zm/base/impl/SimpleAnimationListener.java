package cn.com.talletia.lib.zm.base.impl;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener whose callbacks do nothing; callers override the ones they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
