/*
 * Binds group search results by handing each row to convertGroup. It passes the adapter's keyword
 * for highlighting, or an empty string when the keyword is null.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.utils.convertGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupSearchAdapter(keyword: String) : BaseCategoryAdapter<GroupInfo>(keyword, R.layout.item_search_group) {
    override fun convertData(helper: BaseViewHolder, item: GroupInfo) {
        convertGroup(context, mKeywords ?: "", helper, item)
    }
}
