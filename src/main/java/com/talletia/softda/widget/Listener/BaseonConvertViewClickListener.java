package com.talletia.softda.widget.Listener;

import android.view.View;

/**
 * Click listener of a list row (convertView) that hands onClickCallBack the values that the row keeps
 * under the keys it was made with (DialogueMessageAdapter rewrites the row's position under its key
 * at each bind).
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
        int[] values = new int[childViewResId.length];
        for (int i = 0; i < values.length; i++) {
            Object value = convertView.getTag(childViewResId[i]);
            values[i] = value instanceof Integer ? (Integer) value : 0;
        }
        onClickCallBack(v, values);
    }

    public abstract void onClickCallBack(View v, int... childViewResId);
}
