/*
 * Shows the currently selected search models as single text rows, each labelled with its search
 * title. getData hands out a separate ArrayList copy, so the caller can change it without touching
 * the adapter's list. Each row stores its model as the view tag, so the base class's
 * itemClickListener can recover the model from the clicked view.
 */
package cn.com.talletia.ztesearch.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.R

class SearchSelectionAdapter(context: Context) : BaseRecyclerViewAdapter<SearchableModel, SearchSelectionAdapter.SelectionViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSelectionAdapter.SelectionViewHolder {
        return SelectionViewHolder(LayoutInflater.from(context).inflate(R.layout.election_search_selection_item, parent, false))
    }

    override fun onBindViewHolder(holder: SearchSelectionAdapter.SelectionViewHolder, position: Int) {
        holder.bind(this.list[position])
    }

    fun getData(): ArrayList<SearchableModel> {
        return ArrayList(list)
    }

    inner class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: SearchableModel){
            (itemView as TextView).text = model.getSearchTitle()
            // The tag carries the model to the shared click listener, which receives only the
            // view.
            itemView.tag = model
            // Rows get a click handler only if a listener was set before they were bound.
            if (itemClickListener != null) {
                itemView.setOnClickListener(itemClickListener)
            }
        }
    }
}
