/*
 * Base holder for initial result rows: it looks up the shared title and icon views, and bind
 * stores the model as the row's tag and sets the title; updateViewStatusSelected does nothing
 * here.
 */
package cn.com.talletia.ztesearch.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.R

abstract class InitResultViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val itemTitle: TextView = view.findViewById(R.id.itemTitle)
    val itemIcon: ImageView = view.findViewById(R.id.itemIcon)
    open fun updateViewStatusSelected(selected: Boolean) {

    }

    open fun bind(item: SearchableModel) {
        itemView.tag = item
        itemTitle.text = item.searchTitle
    }
}
