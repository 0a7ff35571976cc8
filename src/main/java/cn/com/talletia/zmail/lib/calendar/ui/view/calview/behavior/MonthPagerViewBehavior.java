/*
 * Places a child view of a CoordinatorLayout just below a MonthPagerView sibling. layoutDependsOn
 * stores the matching MonthPagerView. onDependentViewChanged reads that stored view, sets the
 * child's Y to 30 pixels under the pager's virtual bottom and copies the dependency's X.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.MonthPagerView;

public class MonthPagerViewBehavior extends CoordinatorLayout.Behavior<View> {


    final String TAG = "MonthPagerBehavior";

    public MonthPagerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set only by layoutDependsOn, so onDependentViewChanged depends on that call having matched a
     * MonthPagerView first.
     */
    MonthPagerView mDependencyView;
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if(dependency instanceof MonthPagerView) {
            mDependencyView = (MonthPagerView) dependency;
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The 30-pixel gap is a fixed pixel amount, not scaled by density, and Y follows the
        // virtual bottom rather than the view's own bounds.
        child.setY(mDependencyView.getVitualBottom()+30);
        child.setX(dependency.getX());
        Log.i(TAG, "onDependentViewChanged: "+dependency.getX()+" x "+mDependencyView.getVitualBottom());
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

}
