/*
 * Declares a gallery item callback that adds a check-click hook to the basic view holder click
 * callback.
 */
package com.talletia.softda.edit_image.imaging.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGGalleryHolderCallback extends IMGViewHolderCallback {
    /**
     * 用于处理选择媒体点击事件。
     */
    void onCheckClick(RecyclerView.ViewHolder holder);
}
