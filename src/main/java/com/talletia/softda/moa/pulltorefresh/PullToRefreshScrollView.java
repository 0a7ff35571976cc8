/*
 * Wraps a ScrollView in the pull layout. A pull down counts at scroll offset 0, and a pull up
 * counts once the visible bottom reaches the height of the content child.
 */
package com.talletia.softda.moa.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that refreshes when pulled down at its top. */
public class PullToRefreshScrollView extends BasePullToRefresh<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView v = getRefreshableView();
        // With no child there is nothing to scroll, so the end counts as reached; for example,
        // scrollY 600 plus a height of 800 reaches a child 1400 tall.
        return v.getChildCount() == 0 || v.getScrollY() + v.getHeight() >= v.getChildAt(0).getHeight();
    }
}
