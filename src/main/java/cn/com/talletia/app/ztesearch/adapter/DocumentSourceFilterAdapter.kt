/*
 * Binds one folder row in a document filter list. When the bucket has extra data, the row shows
 * its display name with a folder icon and hides the subtitle. The check box then follows the
 * bucket's own isSelected flag.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.view.View
import android.widget.ImageView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 文档-文件夹筛选状态
 */
class DocumentSourceFilterAdapter : BaseFilterAdapter(R.layout.layout_item_filter_source) {
    override fun convert(helper: BaseViewHolder, item: FilterBucket) {
        val others = item.others
        if (null != others) {
            helper.setText(R.id.tv_filter_title, others?.displayName ?: "")
            helper.getView<View>(R.id.tv_filter_subtitle).visibility = View.GONE
            helper.setImageResource(R.id.iv_filter_icon, R.drawable.folder)
        }

        val ivCheckIcon = helper.getView<ImageView>(R.id.iv_filter_check)
        // Selection is read from the flag as stored. Unlike the author, owner and source adapters,
        // this adapter does not recompute it from mCurrentSelect.
        if (item.isSelected) {
            ivCheckIcon.background = context.resources.getDrawable(R.drawable.ic_filter_check)
        } else {
            ivCheckIcon.background = context.resources.getDrawable(R.drawable.ico_chose_checkbox_normal)
        }
    }
}
