/*
 * Base holder for search result rows. bind sets the title with the GosView's current keyword
 * highlighted and stores the model as the row's tag. Subclasses can reuse highlightText for other
 * text and override updateSelected, which does nothing here.
 */
package cn.com.talletia.ztesearch.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.util.highlightKeyword
import cn.com.talletia.router.common.GosView
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.R

abstract class SearchResultViewHolder(val view: View, val gosView: GosView) : RecyclerView.ViewHolder(view) {
    val itemTitle: TextView = view.findViewById(R.id.itemTitle)
    val itemIcon: ImageView = view.findViewById(R.id.itemIcon)
    open fun updateSelected(show:Boolean){}

    /**
     * The keyword is read on each call, so rebinding a row reflects the latest search.
     */
    protected fun highlightText(text: String): CharSequence =
            highlightKeyword(text, gosView.currentKeyword, view.context)

    open fun bind(model: SearchableModel) {
        itemTitle.text = highlightText(model.searchTitle)
        itemView.tag = model
    }
}
