/*
 * Binds a source row in a filter list. The title is the bucket's raw value, the subtitle is hidden
 * and the icon is a circular logo. The bucket's selection flag and its current row position are
 * refreshed before the check box is drawn.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.ImageView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.utils.loadCircleAvatar
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FilterSourceAdapter : BaseFilterAdapter(R.layout.layout_item_filter_source) {
    override fun convert(helper: BaseViewHolder, item: FilterBucket) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_filter_icon)
        val others = item.others
        if (null != others) {
            helper.setText(R.id.tv_filter_title, item.value)
            helper.setGone(R.id.tv_filter_subtitle, true)
            ivIcon.loadCircleAvatar(context, others.logoIcon ?: "")
        }

        val ivCheckIcon = helper.getView<ImageView>(R.id.iv_filter_check)
        // Selection is derived from mCurrentSelect, not trusted from the stored flag.
        item.isSelected = mCurrentSelect.contains(item)
        // Stores the row's position on the bucket so the row can be found again later. The
        // position is -1 (NO_POSITION) while the holder's position is unresolved.
        item.position = helper.adapterPosition
        if (item.isSelected) {
            ivCheckIcon.background = context.resources.getDrawable(R.drawable.ic_filter_check)
        } else {
            ivCheckIcon.background = context.resources.getDrawable(R.drawable.ico_chose_checkbox_normal)
        }
    }
}
