/*
 * Lists space teams as checkable rows for adding a member to a group. Each row shows the team name
 * and a checked or unchecked icon from isSelect, and every row except the last gets a divider.
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 空间成员添加至组列表适配器
 */
class SpaceMemberAddToGroupAdapter(layoutResId: Int, data: MutableList<SpaceTeamInfo>?)
    : BaseQuickAdapter<SpaceTeamInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SpaceTeamInfo) {
        helper.setText(R.id.tv_content, item.name)
        // The icon only reflects isSelect; changing the selection means updating the item and
        // rebinding its row.
        helper.getView<ImageView>(R.id.iv_status).setImageDrawable(ContextCompat.getDrawable(context, if(item.isSelect) R.drawable.space_icon_checkbox_checked else R.drawable.space_icon_checkbox_normal))
        // The divider is hidden only on the row whose position is the last index of data.
        helper.setVisible(R.id.line, getItemPosition(item) != data.size-1)
    }
}
