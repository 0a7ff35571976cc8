/*
 * Declares a single click callback that hands the clicked RecyclerView.ViewHolder back to its
 * caller.
 */
package com.talletia.softda.edit_image.imaging.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGViewHolderCallback {
    /**
     * 这里使用最基础的RecyclerView.ViewHolder，返回给业务侧
     */
    void onViewHolderClick(RecyclerView.ViewHolder holder);
}
