/*
 * Category adapter for documents. It binds each DocumentInfo into item_search_document through
 * convertDocItem, and like the content adapter it passes no keyword to the helper.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.convertDocItem

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Desc: 文档搜索适配器
 */
class DocumentSearchAdapter(keyword: String) : BaseCategoryAdapter<DocumentInfo>(keyword, R.layout.item_search_document) {
    override fun convertData(helper: BaseViewHolder, item: DocumentInfo) {
        convertDocItem(context, helper, item)
    }
}
