/*
 * Couples a RecyclerView's vertical nested scrolling to a MonthPagerView sibling in a
 * CoordinatorLayout. The list is kept 30 pixels below the pager's virtual bottom. Each pre-scroll
 * delta goes through the pager's handleNestedPreScroll before the list scrolls itself. The
 * weekTopScroll flag, recomputed in each onNestedPreScroll, decides whether the following
 * onNestedScroll reaches the default handling. Scroll can also flow the other way: the pager's
 * scroll listener scrolls the list back toward its first row.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.MonthPagerView;

public class MonthPagerViewScrollRecyclerBehavior extends CoordinatorLayout.Behavior<RecyclerView> {

    final String TAG = "MonthPagerBehavior";

    public MonthPagerViewScrollRecyclerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored by layoutDependsOn, then read by every later callback, which therefore relies on a
     * matching dependency having been seen.
     */
    MonthPagerView mDependencyView;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RecyclerView child, View dependency) {
        if (dependency instanceof MonthPagerView) {
            mDependencyView = (MonthPagerView) dependency;
            mDependencyView.addOnScrollListener(new MonthPagerView.OnScrollListener() {
                @Override
                public void onScroll(int dx, int dy, int[] consumed) {
                    // For positive dy this consumes up to the list's scrolled distance. For
                    // example, distance 170 and dy 50 give consumed[1] = 50, and the list scrolls
                    // back by 50.
                    int scollYDistance = getScollYDistance(child);
                    if (dy > 0) {
                        if (scollYDistance > 0) {
                            consumed[1] = Math.min(scollYDistance, dy);
                            child.scrollBy(0, -consumed[1]);
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {
        // Same placement as the plain behavior: 30 pixels under the pager's virtual bottom, with
        // matching X.
        child.setY(mDependencyView.getVitualBottom() + 30);
        child.setX(dependency.getX());
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        mDependencyView.onStopNestedScroll(target);

    }

    /**
     * Written in onNestedPreScroll and read in onNestedScroll, so it only has meaning within one
     * scroll step.
     */
    boolean weekTopScroll = false;

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // When the flag is false, the unconsumed delta is dropped rather than passed on.
        if (weekTopScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    /**
     * Assumes a LinearLayoutManager and rows of the same height as the first visible one; returns 0
     * when no row is visible. For example, position 3, height 50, top -20 gives 3*50+20 = 170.
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dx, int dy, int[] consumed) {

        // Ends true when the pager is not in week mode, when dy > 0, when dy < 0 and the list is
        // scrolled away from its top, or when the pager leaves no remaining dy.
        weekTopScroll = false;
        if (mDependencyView.isTopWeek()) {
            int scollYDistance = getScollYDistance(child);
            if (dy > 0) {
                weekTopScroll = true;

            } else if (dy < 0) {
                if (scollYDistance > 0) {
                    weekTopScroll = true;
                }
            }
            // In week mode the pager receives consumed[1] preset to the list's scrolled distance,
            // whatever dy is. For example, distance 170 with dy 40 passes 170.
            consumed[1] = scollYDistance;
        } else {
            weekTopScroll = true;
        }


        mDependencyView.handleNestedPreScroll(target, dx, dy, consumed);
        // Zero means consumed[1] equals dy. For example, dy 40 with 40 consumed sets the flag.
        int finalDy = dy - consumed[1];
        if (finalDy == 0) {
            weekTopScroll = true;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, float velocityX, float velocityY, boolean consumed) {
        // Outside week mode, reporting the fling as consumed keeps the list from flinging on its
        // own.
        if(!mDependencyView.isTopWeek()){
            return true;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, float velocityX, float velocityY) {
        if(!mDependencyView.isTopWeek()){
            return true;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int axes) {
        // Only the exact vertical mask is accepted, so a mask with both axes set returns false.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            return true;
        }
        return false;
    }
}
