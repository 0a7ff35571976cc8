/*
 * Base adapter for lists of FilterBucket that works out each bucket's selected state again on
 * every getItem call, by checking whether the bucket appears in the current selection.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.bean.FilterBucket

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseFilterAdapter
    (layoutResId: Int) :
    BaseQuickAdapter<FilterBucket, BaseViewHolder>(layoutResId, null) {

    protected var mCurrentSelect: List<FilterBucket> = mutableListOf()
    // Only swaps the selection reference and causes no redraw, so the caller must notify the
    // adapter before visible rows show the new state.
    fun setCurrentSelect(currentSelect: List<FilterBucket>) {
        this.mCurrentSelect = currentSelect
    }

    // Matching relies on FilterBucket equality through indexOf. When an equal bucket is in the
    // selection, both that selected copy and the shown item get this position, and isSelected
    // becomes true. Otherwise it becomes false.
    override fun getItem(position: Int): FilterBucket {
        val item = super.getItem(position)
        item.position = position
        val indexOf = mCurrentSelect.indexOf(item)
        if (indexOf != -1) {
            mCurrentSelect[indexOf].position = position
            item.isSelected = true
        } else {
            item.isSelected = false
        }
        return item
    }

}
