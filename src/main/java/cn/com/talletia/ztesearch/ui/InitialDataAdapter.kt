/*
 * Adapter for the list that search shows before any query, mixing section labels, clickable
 * section menus and searchable models. getItemViewType maps each item to a view type.
 * onCreateViewHolder builds label and menu holders itself and leaves every other type to
 * searcherView, and onBindViewHolder dispatches on the item's class in the same way. Menu clicks
 * hand their InitDataLoader back to searcherView, first clearing the list when the loader asks for
 * that. diffUpdate applies a new list through DiffUtil, and the payload overload refreshes only
 * the selection state.
 */
package cn.com.talletia.ztesearch.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.router.common.ResultItem
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.ui.ifs.InitDataLoader
import cn.com.talletia.ztesearch.ui.viewholder.SearchResultViewHolder

class InitialDataAdapter(private val searcherView: SearchPresenter.SearcherView, context: Context) : BaseRecyclerViewAdapter<ResultItem, RecyclerView.ViewHolder>(context) {
    companion object {
        /**
         * Payload string marking an update that touches only an item's selected flag.
         */
        const val PAYLOAD_SELECTED = "selected"
        const val TAG = "InitialDataApt"
    }

    /**
     * Menu row carrying its display label and the loader to run when it is tapped; its view type 4
     * matches the adapter's branch for menus.
     */
    class SectionMenu(val label:String, val loader: InitDataLoader):ResultItem{
        override fun getItemViewType(): Int = 4
    }

    override fun getItemViewType(position: Int): Int {
        return when{
            // Each SearchableModel class gets its own type from its class hash, so searcherView
            // can build a separate holder for each model kind; anything else, such as a section
            // label, falls to 0.
            list[position] is SectionMenu -> 4
            list[position] is SearchableModel -> list[position].javaClass.hashCode()
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.listitem_search_result_label, parent, false)
                SearchResultAdapter.LabelViewHolder(itemView)
            }
            4 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.listitem_search_result_menu, parent, false)
                SectionMenuViewHolder(itemView)
            }
            else -> {
                // Types other than 0 and 4 come from SearchableModel items, so searcherView
                // creates those holders.
                searcherView.onCreateInitDataResultViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (list[position] is SearchableModel) {
            searcherView.onBindInitDataResultItemViewHolder(holder, list[position] as SearchableModel)

        } else if (list[position] is SearchResultAdapter.SectionLabel) {
            (holder as SearchResultAdapter.LabelViewHolder).bind(list[position] as SearchResultAdapter.SectionLabel)
        } else if (list[position] is SectionMenu){
            (holder as SectionMenuViewHolder).apply {
                val model = (list[position] as SectionMenu)
                bind(model)
                // Storing the loader on the view lets the listener read whichever loader the
                // recycled row is currently bound to, rather than one captured at an earlier bind.
                itemView.tag  = model.loader
                holder.itemView.setOnClickListener {
                    if (it.tag == null)
                        return@setOnClickListener
                    val loader = it.tag as InitDataLoader
                    // When the loader asks for its data to replace the adapter's contents, the
                    // list is cleared before searcherView is told about the click.
                    if(loader.replaceAdapterDataWhenClick())
                        clear()
                    searcherView.onClickDefaultDataLoaderMenu(loader)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Binding goes through super first; the payload check below only adds the selection
        // refresh.
        super.onBindViewHolder(holder, position, payloads)
        if (holder is SearchResultViewHolder && list[position] is SearchableModel){
            // Only the first payload is inspected, and only the exact "selected" string triggers
            // updateSelected.
            if (payloads.isNotEmpty() && payloads[0] is String && PAYLOAD_SELECTED == payloads[0]) {
                val searchResultViewHolder = holder as SearchResultViewHolder
                val model = list[position] as SearchableModel
                searchResultViewHolder.updateSelected(model.selected)
            }
        }
    }

    fun diffUpdate(datas: List<ResultItem>) {
        // Locks on list, so other code that also synchronizes on it cannot run while the diff is
        // computed and dispatched.
        synchronized(list) {
            // ResultItemCallback compares the current list with datas, and dispatching sends the
            // resulting insert, remove, move and change notifications to this adapter.
            val diffResult = DiffUtil.calculateDiff(ResultItemCallback(list, datas))
            diffResult.dispatchUpdatesTo(this)
        }
    }

    class SectionMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(labelItem: SectionMenu) {
            val menuTxt = itemView.findViewById<TextView>(R.id.menuTxt)
            menuTxt.text = labelItem.label
        }
    }



}
