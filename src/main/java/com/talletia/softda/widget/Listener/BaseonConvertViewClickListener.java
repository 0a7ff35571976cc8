package com.talletia.softda.widget.Listener;

import android.view.View;

/**
 * Click listener of a list row (convertView) that hands the values it was made with (child view
 * ids or positions) to onClickCallBack.
 */
public abstract class BaseonConvertViewClickListener implements View.OnClickListener {
    protected final View convertView;
    private final int[] childViewResId;

    public BaseonConvertViewClickListener(View convertView, int... childViewResId) {
        this.convertView = convertView;
        this.childViewResId = childViewResId == null ? new int[0] : childViewResId;
    }

    @Override
    public void onClick(View v) {
        onClickCallBack(v, childViewResId);
    }

    public abstract void onClickCallBack(View v, int... childViewResId);
}
