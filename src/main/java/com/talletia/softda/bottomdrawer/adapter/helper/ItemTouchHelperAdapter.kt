/*
 * Adapter callbacks to move an item between positions or dismiss one.
 */
package com.talletia.softda.bottomdrawer.adapter.helper

/**
 * desc   :Adapter Item滑动接口
 **/
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int):Boolean

    fun onItemDismiss(position: Int)
}
