/*
 * Binds each edited-content entry on the space home page into a row showing the content name, its
 * space name and its formatted date, with no state-dependent styling.
 */
package cn.com.talletia.app.space.ui.adapter

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceEditInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpaceHomeEditAdapter(layoutResId: Int, data: MutableList<SpaceEditInfo>?) :
    BaseQuickAdapter<SpaceEditInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpaceEditInfo) {
        helper.setText(R.id.title, item.contentName)
        helper.setText(R.id.spaceName, item.spaceName)
        helper.setText(R.id.time, item.formattedDate)
    }
}
