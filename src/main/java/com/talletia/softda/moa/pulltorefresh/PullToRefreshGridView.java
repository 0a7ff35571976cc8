package com.talletia.softda.moa.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that refreshes when pulled. */
public class PullToRefreshGridView extends BasePullToRefresh<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // the layout's grid attributes (columns, spacing) are the grid's, as in the library; the id stays this view's
        GridView grid = new GridView(context, attrs);
        grid.setId(NO_ID);
        return grid;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView v = getRefreshableView();
        return v.getFirstVisiblePosition() == 0 && (v.getChildCount() == 0 || v.getChildAt(0).getTop() >= v.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView v = getRefreshableView();
        return v.getCount() == 0 || v.getLastVisiblePosition() >= v.getCount() - 1;
    }
}
