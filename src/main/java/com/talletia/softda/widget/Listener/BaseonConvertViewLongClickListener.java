package com.talletia.softda.widget.Listener;

import android.view.View;

/**
 * Long-click listener of a list row (convertView) that hands the row and the values it was made
 * with to onLongClickCallBack.
 */
public abstract class BaseonConvertViewLongClickListener implements View.OnLongClickListener {
    private final View parent;
    private final int[] itemViewType;

    public BaseonConvertViewLongClickListener(View parent, int... itemViewType) {
        this.parent = parent;
        this.itemViewType = itemViewType == null ? new int[0] : itemViewType;
    }

    @Override
    public boolean onLongClick(View v) {
        return onLongClickCallBack(parent, itemViewType);
    }

    public abstract boolean onLongClickCallBack(View parent, int... itemViewType);
}
