/*
 * Binds each @-mention on the space home page into a row. Whether the mention came from a comment
 * or from content picks the icon and the operation label. The read flag greys out both the icon
 * and the title color, and the author and formatted date are plain text.
 */
package cn.com.talletia.app.space.ui.adapter

import androidx.core.content.ContextCompat

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * desc   : 空间首页--》@我的 adapter
 */
class SpaceHomeAtAdapter(layoutResId: Int, data: MutableList<SpaceAtMeInfo>?) :
    BaseQuickAdapter<SpaceAtMeInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpaceAtMeInfo) {
        // All four icon cases (comment or content, read or unread) are set explicitly, so a
        // recycled row never keeps a stale icon.
        if (item.isFromComment) {
            helper.setImageResource(
                R.id.icon,
                if (item.isRead) R.drawable.space_icon_comment_gray else R.drawable.space_icon_comment
            )
            helper.setText(R.id.operate, context.getString(R.string.space_at_in_comment))
        } else {
            helper.setImageResource(
                R.id.icon,
                if (item.isRead) R.drawable.space_icon_page_gray else R.drawable.space_icon_page
            )
            helper.setText(R.id.operate, context.getString(R.string.space_at_in_content))
        }
        helper.setText(R.id.title, item.title)
        // Read mentions use the describe color and unread ones the title color, so unread mentions
        // stand out.
        helper.setTextColor(
            R.id.title,
            ContextCompat.getColor(
                context,
                if (item.isRead) R.color.space_message_describe else R.color.space_message_title
            )
        )
        helper.setText(R.id.author, item.fromEmp)
        helper.setText(R.id.time, item.formattedDate)
    }
}
