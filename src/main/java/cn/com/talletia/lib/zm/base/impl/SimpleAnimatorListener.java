package cn.com.talletia.lib.zm.base.impl;

import com.nineoldandroids.animation.Animator;

/**
 * An Animator.AnimatorListener whose callbacks do nothing; callers override the ones they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
