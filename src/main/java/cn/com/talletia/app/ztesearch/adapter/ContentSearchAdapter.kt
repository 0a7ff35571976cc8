/*
 * Category adapter for content results. It binds each ContentInfo into layout_item_search_content
 * through convertContent, and unlike the chat and contact adapters it passes no keyword to the
 * helper.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.convertContent

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Desc: 内容搜索适配器
 */
class ContentSearchAdapter(keyword: String) : BaseCategoryAdapter<ContentInfo>(
    keyword,
    R.layout.layout_item_search_content
) {
    override fun convertData(helper: BaseViewHolder, item: ContentInfo) {
        convertContent(context, helper, item)
    }
}
