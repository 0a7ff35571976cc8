/*
 * Factory contract that builds a RecyclerView view holder for an initial-data row from a parent
 * and a GosView.
 */
package cn.com.talletia.ztesearch.ui.ifs

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.router.common.GosView

interface InitDataViewHolderCreator {
    fun create(parent: ViewGroup, gosView: GosView): RecyclerView.ViewHolder
}
