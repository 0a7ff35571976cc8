/*
 * Overrides only removals and additions. Each slide sets a starting X translation and animates to
 * the end value over the configured duration. It then resets the translation to zero and reports
 * the finish to RecyclerView.
 */
package cn.com.talletia.lib.zm.view.widget.recyclerview.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Items come in from the left and leave to the right, across the list's width.
 */
public class SlideInLeftOutRightAnimator extends DefaultItemAnimator {

    private final RecyclerView recyclerView;

    public SlideInLeftOutRightAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // A removal slides from rest to one full list width to the right, so the item is out of
        // view before its removal is reported finished.
        slide(holder.itemView, 0, recyclerView.getWidth(), getRemoveDuration(), new Runnable() {
            @Override
            public void run() {
                dispatchRemoveFinished(holder);
            }
        });
        // Returning false tells RecyclerView that no later runPendingAnimations call is requested,
        // since the animation has already started here.
        return false;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        slide(holder.itemView, -recyclerView.getWidth(), 0, getAddDuration(), new Runnable() {
            @Override
            public void run() {
                dispatchAddFinished(holder);
            }
        });
        return false;
    }

    private void slide(final View view, float from, float to, long duration, final Runnable finished) {
        view.setTranslationX(from);
        view.animate().translationX(to).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared because the view's property animator keeps its listener, which would
                // otherwise run again at the end of that view's later animations.
                view.animate().setListener(null);
                view.setTranslationX(0);
                finished.run();
            }
        }).start();
    }
}
