/*
 * A LinearLayout, forced horizontal, that rebuilds all its children from a ListAdapter. setAdapter
 * moves one DataSetObserver from the old adapter to the new one, and every change or invalidation
 * empties the layout and asks the adapter for each item view again.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The row of invited members on the appointment screen: the adapter's item views side by side,
 * laid out again whenever the adapter's data changes.
 */
public class HorizontialListView extends LinearLayout {

    private ListAdapter adapter;

    /**
     * A single observer for the life of the view, so the same instance can be unregistered from
     * the old adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from refilling this view later.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        // Every refill starts empty; a null adapter leaves the row with no children.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is null, so nothing is recycled and the adapter builds a fresh view for
            // each position on every refill.
            addView(adapter.getView(i, null, this));
        }
    }
}
