/*
 * Binds each recent-visit record to one row of the layout passed in, showing its title, space name
 * and formatted date, with no other logic.
 */
package cn.com.talletia.app.space.ui.adapter

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceVisitInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *@classDesc :主页最近访问记录适配器
 */
class SpaceHomeVisitAdapter(layoutResId: Int, data: MutableList<SpaceVisitInfo>?) :
    BaseQuickAdapter<SpaceVisitInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpaceVisitInfo) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.spaceName, item.spaceName)
        helper.setText(R.id.time, item.formattedDate)
    }
}
