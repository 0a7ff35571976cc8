// Stand-in for ViewAnimator (com.github.florent37 viewanimator, not served by the registry): a chained
// description of a view's property animation, run by an ObjectAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewAnimator {
    private final View mView;
    private final ObjectAnimator mAnimator = new ObjectAnimator();

    private ViewAnimator(View view) {
        mView = view;
        mAnimator.setTarget(view);
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /**
     * Holds a single animation: a second call replaces this one, whereas the library collects each
     * property call into one set.
     */
    public ViewAnimator translationY(float... y) {
        mAnimator.setPropertyName("translationY");
        mAnimator.setFloatValues(y);
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
        return this;
    }

    public ViewAnimator duration(long millis) {
        mAnimator.setDuration(millis);
        return this;
    }

    public ViewAnimator onStop(final AnimationListener.Stop stop) {
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stop.onStop();
            }
        });
        return this;
    }

    public ViewAnimator start() {
        mAnimator.start();
        return this;
    }
}
