/*
 * Binds category labels into layout_category_item. Only GlobalSearchAllCategory items get label
 * text, taken from getContent(context). Any other Category subtype binds nothing, so a reused view
 * keeps its previous text.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.TextView

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.category.Category
import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryAdapter<T : Category>
    : BaseQuickAdapter<T, BaseViewHolder>(R.layout.layout_category_item) {

    override fun convert(helper: BaseViewHolder, item: T) {
        when (item) {
            is GlobalSearchAllCategory -> {//所有
                helper.getView<TextView>(R.id.tv_search_label)
                    .setText(item.getContent(context))
            }
            else -> {

            }
        }
    }
}
