/*
 * Category adapter for contacts. It binds each ContactInfo into item_search_contact through
 * convertContact, with an empty keyword when mKeywords is null.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.convertContact

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Desc: 联系人搜索适配器
 */
class ContactSearchAdapter(keyword: String) : BaseCategoryAdapter<ContactInfo>(keyword, R.layout.item_search_contact) {

    /**
     * Taps on chat_icon_container go to the adapter's child click listener instead of counting
     * only as a tap on the row.
     */
    init {
        addChildClickViewIds(R.id.chat_icon_container)
    }

    override fun convertData(helper: BaseViewHolder, item: ContactInfo) {
        convertContact(context, mKeywords ?: "", helper, item)
    }
}
