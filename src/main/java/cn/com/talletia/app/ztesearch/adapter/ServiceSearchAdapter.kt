/*
 * Binds service search results by passing each row, the item, the keyword (empty when null) and
 * the context to convertService.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.utils.convertService
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ServiceSearchAdapter(keyword: String) :
        BaseCategoryAdapter<ServiceInfo>(keyword, R.layout.item_search_service) {
    override fun convertData(helper: BaseViewHolder, item: ServiceInfo) {
        convertService(helper, item, mKeywords ?: "", context)
    }

}
