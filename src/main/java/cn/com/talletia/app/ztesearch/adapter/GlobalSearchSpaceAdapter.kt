/*
 * Renders the mixed global search list. Each ItemSortable's item type picks a layout: contacts,
 * contents and documents each get a header row, result rows and a "more" row. A keyword set
 * through setKeyword is used only to highlight contact rows. The chat icon container reports child
 * clicks, and LoadMoreModule adds paging at the list end.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.convertContact
import cn.com.talletia.app.ztesearch.convertContent
import cn.com.talletia.app.ztesearch.convertDocItem
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GlobalSearchSpaceAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>(), LoadMoreModule {
    // 关键字，主要用于联系人的高亮显示
    private var mKeyword: String? = ""

    init {
        // Types come in triples of header, item and more: 1 to 3 for contacts, 4 to 6 for contents
        // and 7 to 9 for documents. An item whose type is not registered here has no layout.
        addItemType(1, R.layout.layout_search_item_header)
        addItemType(2, R.layout.item_search_contact)
        addItemType(3, R.layout.layout_item_search_more)

        addItemType(7, R.layout.layout_search_item_header)
        addItemType(8, R.layout.item_search_document)
        addItemType(9, R.layout.layout_item_search_more)

        addItemType(4, R.layout.layout_search_item_header)
        addItemType(5, R.layout.layout_item_search_content)
        addItemType(6, R.layout.layout_item_search_more)

        // Taps on this view go to the child click listener rather than the item click listener.
        addChildClickViewIds(R.id.chat_icon_container)
    }

    /**
     * Rows already bound keep their old highlight until they are bound again.
     */
    fun setKeyword(keyword: String) {
        mKeyword = keyword
    }

    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        // The item is cast by its view type, so a type 2, 5 or 8 item that is not a ContactInfo,
        // ContentInfo or DocumentInfo respectively throws a ClassCastException.
        when (helper.itemViewType) {
            1 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contacts))
            2 ->
                convertContact(context, mKeyword ?: "", helper, item as ContactInfo)
            3 ->
                convertMore(helper, context.getString(R.string.search_more_contact))

            4 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contents))
            5 -> convertContent(context, helper, item as ContentInfo)
            6 ->
                convertMore(helper, context.getString(R.string.search_more_content))

            7 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_document))
            8 -> convertDocItem(context, helper, item as DocumentInfo)
            9 ->
                convertMore(helper, context.getString(R.string.search_more_doc))
        }
    }

    /**
     * The three "more" rows differ only in their text.
     */
    private fun convertMore(holder: BaseViewHolder, desc: String) {
        holder.setText(R.id.tv_search_more, desc)
    }

}
