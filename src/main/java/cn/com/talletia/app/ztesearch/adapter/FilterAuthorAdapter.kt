/*
 * Binds an author row in a filter list. The title comes from the bucket's display title, the
 * subtitle from the department full name, and the icon is a circular avatar. The check box shows
 * whether the bucket is among the current selections.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.ImageView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.utils.loadCircleAvatar
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FilterAuthorAdapter : BaseFilterAdapter(R.layout.layout_item_filter_source) {
    override fun convert(helper: BaseViewHolder, item: FilterBucket) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_filter_icon)
        val others = item.others
        if (null != others) {
            helper.setText(R.id.tv_filter_title, item.getDisplayTitle())
            helper.setText(R.id.tv_filter_subtitle, others.displayDeptFullName)
            // A missing head icon is passed on as an empty string.
            ivIcon.loadCircleAvatar(context, others.headIcon ?: "")
        }
        // The flag is recomputed from mCurrentSelect on every bind, so a recycled row shows the
        // current selection. The match uses FilterBucket equality.
        item.isSelected = mCurrentSelect.contains(item)
        if (item.isSelected) {
            helper.setBackgroundResource(R.id.iv_filter_check, R.drawable.ic_filter_check)
        } else {
            helper.setBackgroundResource(R.id.iv_filter_check, R.drawable.ico_chose_checkbox_normal)
        }
    }
}
