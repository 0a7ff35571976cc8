/*
 * Binds a library row in a filter list. The library type decides both the title text and which
 * image is loaded as a circular icon. The subtitle is always hidden, and the check box follows the
 * bucket's stored isSelected flag.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.view.View
import android.widget.ImageView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.utils.loadCircleAvatar
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FilterICenterLibraryAdapter : BaseFilterAdapter(R.layout.layout_item_filter_source) {
    override fun convert(helper: BaseViewHolder, item: FilterBucket) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_filter_icon)
        val others = item.others
        if (null != others) {
            // The name starts as the display name, or empty if that is null.
            var name = others.displayName ?: ""
            val type = others.libraryType ?: ""
            // A user library's title is the display name followed by the library id and the
            // personal-document string. Its icon is the head icon.
            if (type == "icenter_user_library") {
                name += others.id + context.getString(R.string.search_personal_document)
                ivIcon.loadCircleAvatar(context, others.headIcon ?: "")
            } else if (type == "icenter_library") {
                ivIcon.loadCircleAvatar(context, others.logoIcon ?: "")
            }

            helper.setText(R.id.tv_filter_title, name)
            helper.getView<View>(R.id.tv_filter_subtitle).visibility = View.GONE
        }
        val ivCheckIcon = helper.getView<ImageView>(R.id.iv_filter_check)
        if (item.isSelected) {
            ivCheckIcon.background = context.resources.getDrawable(R.drawable.ic_filter_check)
        } else {
            ivCheckIcon.background = context.resources.getDrawable(R.drawable.ico_chose_checkbox_normal)
        }
    }
}
