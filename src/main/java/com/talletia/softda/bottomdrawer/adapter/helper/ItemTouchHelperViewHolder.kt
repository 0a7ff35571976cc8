/*
 * Holder callbacks for an item being selected for moving, then cleared.
 */
package com.talletia.softda.bottomdrawer.adapter.helper

/**
 * desc   :选中Item移动接口
 **/
interface ItemTouchHelperViewHolder {

    fun onItemSelected()
    fun onItemClear()
}
