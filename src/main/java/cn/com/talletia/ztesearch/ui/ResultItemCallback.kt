package cn.com.talletia.ztesearch.ui

import androidx.recyclerview.widget.DiffUtil
import cn.com.talletia.router.common.ResultItem
import cn.com.talletia.router.common.SearchableModel

/**
 * Compares the old and new rows of the general object search: models by their id, other rows
 * (labels, menus) by equality.
 */
class ResultItemCallback(private val oldList: List<ResultItem>, private val newList: List<ResultItem>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return if (old is SearchableModel && new is SearchableModel) {
            old.javaClass == new.javaClass && old.searchableModelId == new.searchableModelId
        } else old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
