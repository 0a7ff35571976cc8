/*
 * Wraps a plain ListView in the pull layout and decides when a pull counts, by whether the list
 * sits at its first or its last row. setAdapter and setOnItemClickListener pass straight to the
 * inner list, so callers can treat this view as the list.
 */
package com.talletia.softda.moa.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView that refreshes when pulled. */
public class PullToRefreshListView extends BasePullToRefresh<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the grid, the layout attributes are not passed on, so any list attributes in a
        // layout stay with this outer view.
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView v = getRefreshableView();
        // The list is at its top only when row 0 is showing and its top edge sits at or below the
        // padding; an empty list also counts as at the top.
        return v.getFirstVisiblePosition() == 0 && (v.getChildCount() == 0 || v.getChildAt(0).getTop() >= v.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView v = getRefreshableView();
        return v.getCount() == 0 || v.getLastVisiblePosition() >= v.getCount() - 1;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
