/*
 * Binds a content-creator row in a filter list. It shows the display title, the department full
 * name and a circular avatar. The check box shows whether the bucket is in the current selection.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.ImageView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.utils.loadCircleAvatar
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 内容中的创建人
 */
class FilterOwnerAdapter : BaseFilterAdapter(R.layout.layout_item_filter_source) {
    override fun convert(helper: BaseViewHolder, item: FilterBucket) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_filter_icon)
        val others = item.others
        if (null != others) {
            helper.setText(R.id.tv_filter_title, item.getDisplayTitle())
            helper.setText(R.id.tv_filter_subtitle, others.displayDeptFullName)
            // A null head icon becomes an empty string before loading.
            ivIcon.loadCircleAvatar(context, others.headIcon ?: "")
        }
        // The stored flag is overwritten on each bind from mCurrentSelect, which is matched by
        // equality. This keeps recycled rows consistent with the selection set.
        item.isSelected = mCurrentSelect.contains(item)
        if (item.isSelected) {
            helper.setBackgroundResource(R.id.iv_filter_check, R.drawable.ic_filter_check)
        } else {
            helper.setBackgroundResource(R.id.iv_filter_check, R.drawable.ico_chose_checkbox_normal)
        }
    }
}
