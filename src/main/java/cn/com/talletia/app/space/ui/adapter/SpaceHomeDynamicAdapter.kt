/*
 * Binds each activity entry on the space home page into a row. The title, operator, operation type
 * and formatted date appear as text, and the page icon and title color switch to grey variants
 * once the entry is read.
 */
package cn.com.talletia.app.space.ui.adapter

import androidx.core.content.ContextCompat

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpaceHomeDynamicAdapter(layoutResId: Int, data: MutableList<SpaceDynamicInfo>?) :
    BaseQuickAdapter<SpaceDynamicInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpaceDynamicInfo) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.author, item.operator)
        helper.setText(R.id.operate, item.operateType)
        helper.setText(R.id.time, item.formattedDate)
        // The icon and color are set on every bind, so a row recycled from a read entry does not
        // stay grey for an unread one.
        helper.setImageResource(
            R.id.icon,
            if (item.isRead) R.drawable.space_icon_page_gray else R.drawable.space_icon_page
        )
        helper.setTextColor(
            R.id.title,
            ContextCompat.getColor(
                context,
                if (item.isRead) R.color.space_message_describe else R.color.space_message_title
            )
        )
    }
}
