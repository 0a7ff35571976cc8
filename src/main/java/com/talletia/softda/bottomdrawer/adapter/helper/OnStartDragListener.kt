package com.talletia.softda.bottomdrawer.adapter.helper

import androidx.recyclerview.widget.RecyclerView

/**
 * desc   :拖拽接口
 **/
interface OnStartDragListener {
    /**
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
