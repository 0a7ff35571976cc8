/*
 * Flattens search results grouped into sections into one RecyclerView list of section labels,
 * model rows, expand/fold menus and dividers. Sections arrive one at a time through addSection,
 * and the sections map records each one by sectionIndex so that later sections are inserted in
 * sectionIndex order; clear resets both the list and the map. A lone first section is shown in
 * full, but once a second one arrives every section is shown folded to three models plus a menu.
 * Model rows are created and bound by the SearcherView, while the adapter handles labels, menus
 * and dividers itself.
 */
package cn.com.talletia.ztesearch.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.router.common.ResultItem
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.ui.ifs.Searcher
import cn.com.talletia.ztesearch.ui.viewholder.SearchResultViewHolder

import java.util.LinkedList

class SearchResultAdapter(private val searcherView: SearchPresenter.SearcherView,context: Context) :
        BaseRecyclerViewAdapter<ResultItem, RecyclerView.ViewHolder>(context) {

    /**
     * Maps sectionIndex to each section added since the last clear; its size chooses the layout
     * strategy in addSection.
     */
    private val sections = HashMap<Int, Searcher.Result>()

    override fun getItemViewType(position: Int): Int {
        // Built-in rows use view types 0, 2 and 3, while model rows use their class's hash code,
        // so each model class gets its own view type for the SearcherView to handle.
        return if (this.list[position] is SectionLabel) 0 else if (this.list[position] is ExpandFoldMenu) 2 else if (this.list[position] is Separator) 3 else if (this.list[position] is SearchableModel) this.list[position].javaClass.hashCode() else 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0->{
                LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_result_label,parent,false))
            }
            2-> {
                ExpandFoldMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_result_expand_fold_menu, parent, false))
            }
            3-> {
                SeparatorViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_result_divider, parent, false))
            }
            else->{
                // Any type other than 0, 2 or 3 is a model class hash code from getItemViewType.
                searcherView.onCreateResultViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            this.list[position] is SectionLabel -> {
                (holder as LabelViewHolder).bind(this.list[position] as SectionLabel)
            }
            this.list[position] is SearchableModel -> {
                searcherView.onBindResultItemViewHolder(holder, this.list[position] as SearchableModel)
            }
            this.list[position] is ExpandFoldMenu -> {
                val menu = this.list[position] as ExpandFoldMenu
                (holder.itemView as TextView).text = context.getString(if (menu.expanded) R.string.gos_fold else R.string.gos_expand)
                // The menu is stored on the view so that the click handler acts on the menu that
                // was bound last.
                holder.itemView.tag = menu
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val menu: ExpandFoldMenu = view.getTag() as ExpandFoldMenu
                        val expanded: Boolean = this@SearchResultAdapter.handleSectionMenuClick(menu, position)
                        (holder.itemView as TextView).text = this@SearchResultAdapter.context.getString(if (expanded) R.string.gos_fold else R.string.gos_expand)
                    }
                })
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Only a "selected" payload gets a partial update, which refreshes the selection state
        // without a full rebind of the row.
        if (holder is SearchResultViewHolder && this.list[position] is SearchableModel && !payloads.isEmpty() && payloads[0] is String && PAYLOAD_SELECTED == payloads[0]) {
            holder.updateSelected((this.list[position] as SearchableModel).selected)
        }
    }

    private fun handleSectionMenuClick(menu: ExpandFoldMenu, position: Int): Boolean {
        synchronized (this.list) {
            if (menu.expanded) {
                // Removes the extra models that were inserted by the earlier expand, which returns
                // the section to three visible models.
                this.list.removeAll(menu.expandItems)
            } else {
                // Inserting at the menu's own position places the extra models just above it,
                // which pushes the menu to the end of the section.
                this.list.addAll(position, menu.expandItems)
            }
            menu.expanded = !menu.expanded
            // Mirrors the state into the Result so that computeDisplayedItemSize counts this
            // section's current row total.
            menu.result.expanded = menu.expanded
            notifyDataSetChanged()
        }
        return menu.expanded
    }

    override fun clear() {
        super.clear()
        // Without this, the next addSection would still count the old sections and would not take
        // the first-section path.
        sections.clear()
    }

    fun addSection(result: Searcher.Result) {
        if (result.models.isEmpty()) {
            return
        }
        synchronized(this.list) {
            if (sections.isEmpty()) {
                this.list.addAll(makeExpandedSection(result))
            } else if (sections.size == 1) {
                this.list.clear()
                val index = sections.keys.first()
                val theSecond: Searcher.Result = sections[index]!!
                if (result.sectionIndex <= theSecond.sectionIndex) {
                    list.addAll(makeFoldedSection(result))
                    list.addAll(makeFoldedSection(theSecond))
                } else {
                    list.addAll(makeFoldedSection(theSecond))
                    list.addAll(makeFoldedSection(result))
                }
            } else {
                // From the third section on, the new section is spliced in after every section
                // with a smaller sectionIndex.
                val insertIndex = computeInsertIndex(result.sectionIndex)
                if (insertIndex == this.list.size) {
                    list.addAll(makeFoldedSection(result))
                } else {
                    list.addAll(insertIndex, makeFoldedSection(result))
                }
            }
            notifyDataSetChanged()
            sections[result.sectionIndex] = result
        }
    }

    private fun computeInsertIndex(index: Int): Int {
        // 按sectionIndex计算新section的插入位置
        var i = 0
        // Sums the row counts of sections ordered before the new one. Example: a folded section 1
        // with 5 models takes 6 rows; when the new index is 3 and the next section is 4, this
        // returns 6.
        val iterator = sections.values.sortedBy { it.sectionIndex }.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            if (index > it.sectionIndex) {
                i += computeDisplayedItemSize(it)
            } else {
                return i
            }
        }
        return this.list.size
    }

    private fun computeDisplayedItemSize(item: Searcher.Result): Int {
        // A section with at most three models shows them all plus a label, so 2 models give 3 rows
        // plus the divider, 4 in total. With 5 models, an expanded section gives 8 rows and a
        // folded one gives 6.
        val n = if (item.models.size <= MAX_EXPAND_SECTION_SIZE) {
            item.models.size + NON_DATA_ITEM_SIZE
        } else if (item.expanded) {
            item.models.size + 1 /* 折叠按钮 */ + NON_DATA_ITEM_SIZE
        } else {
            MAX_EXPAND_SECTION_SIZE + 1 /* 折叠按钮 */ + NON_DATA_ITEM_SIZE
        }
        return n + 1 /* divider */
    }

    private fun makeExpandedSection( result: Searcher.Result): List<ResultItem> {
        val list = LinkedList<ResultItem>()
        list.add(SectionLabel(result.label))
        list.addAll(result.models)
        // The menu row appears only when a section holds more models than fit in a folded view.
        if (result.models.size > MAX_EXPAND_SECTION_SIZE) {
            list.add(makeExpandFoldMenu(result))
        }
        list.add(Separator())
        return list
    }

    private fun makeExpandFoldMenu( result: Searcher.Result): ResultItem {
        val list = if (result.models.size < MAX_EXPAND_SECTION_SIZE) emptyList<SearchableModel>() else result.models.subList(
            MAX_EXPAND_SECTION_SIZE, result.models.size)
        // The first section already shows every model, so its menu starts in the expanded state
        // and its items are the models past the third.
        return ExpandFoldMenu(true, list, result)
    }

    private fun makeFoldedSection( result: Searcher.Result): List<ResultItem> {
        val list = LinkedList<ResultItem>()
        list.add(SectionLabel(result.label))
        list.addAll(result.models.take(MAX_EXPAND_SECTION_SIZE))
        if (result.models.size > MAX_EXPAND_SECTION_SIZE) {
            // Records the folded state on the Result so that row counting and the menu click stay
            // in step with what is displayed.
            result.expanded = false
            list.add(ExpandFoldMenu(false, result.models.subList(MAX_EXPAND_SECTION_SIZE, result.models.size), result))
        }
        list.add(Separator())
        return list
    }

    class SectionLabel(val label: String) : ResultItem {
        override fun getItemViewType(): Int {
            return 0
        }
    }

    class Separator : ResultItem {
        override fun getItemViewType(): Int {
            return 3
        }
    }

    /**
     * expandItems are the models hidden while folded; result links back to the section so the
     * toggle can update it.
     */
    class ExpandFoldMenu(var expanded: Boolean,
                         val expandItems: List<SearchableModel>,
                         val result: Searcher.Result) : ResultItem {
        override fun getItemViewType(): Int {
            return 2
        }
    }

    class SeparatorViewHolder( view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)

    class ExpandFoldMenuViewHolder( view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)

    class LabelViewHolder( view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        fun bind( section: SearchResultAdapter.SectionLabel) {
            (itemView as TextView).text = section.label
        }
    }

    companion object {
        /**
         * Number of models a folded section shows before its expand menu.
         */
        const val MAX_EXPAND_SECTION_SIZE = 3
        const val PAYLOAD_SELECTED = "selected"
        private const val NON_DATA_ITEM_SIZE = 1 // label
    }

}
