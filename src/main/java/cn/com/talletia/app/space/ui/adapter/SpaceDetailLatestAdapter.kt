/*
 * Binds each latest-activity entry on a space's detail page into one list row. The title,
 * operator, operation type and formatted date are always shown as text, while the icon and the
 * size label depend on the entry's type.
 */
package cn.com.talletia.app.space.ui.adapter

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceLatestInfo
import cn.com.talletia.app.space.utils.FileUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * desc   : 空间详情-》最新Adapter
 */
class SpaceDetailLatestAdapter(layoutResId: Int, data: MutableList<SpaceLatestInfo>?) :
    BaseQuickAdapter<SpaceLatestInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpaceLatestInfo) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.author, item.operatorName)
        helper.setText(R.id.operate, item.operateType)
        helper.setText(R.id.time, item.formattedDate)
        // CONTENT entries get the fixed page icon. Every other type gets an icon from FileUtil,
        // looked up by its type string.
        if (item.getType().equals("CONTENT")) {
            helper.setImageResource(R.id.icon, R.drawable.space_icon_page)
        } else {
            helper.setImageResource(R.id.icon, FileUtil.getIconResourceId(item.getType()))
        }
        if (item.getType().equals("CONTENT")) {
            // CONTENT entries have no document size, so the size view is hidden. The else branch
            // has to unhide it, because a recycled row may still be hidden from an earlier CONTENT
            // entry.
            helper.setGone(R.id.size, true)
        } else {
            helper.setGone(R.id.size, false)
            helper.setText(R.id.size, FileUtil.formatFileSize(item.docSize))
        }
    }
}
