/*
 * Category adapter for chat records. It binds each ChatInfo into item_search_chat through the
 * shared convertChat helper, and passes an empty keyword when mKeywords is null.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.convertChat

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Desc: 聊天记录搜索适配器
 */
class ChatSearchAdapter(keyword: String) : BaseCategoryAdapter<ChatInfo>(keyword, R.layout.item_search_chat) {
    override fun convertData(helper: BaseViewHolder, item: ChatInfo) {
        convertChat(context, mKeywords ?: "", helper, item)
    }
}
