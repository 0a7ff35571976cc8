/*
 * Binds add-menu entries with a name and an icon, passing the icon's resource id through
 * GlideUtils instead of setting it on the view directly.
 */
package cn.com.talletia.app.space.ui.adapter

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpaceAddMenuAdapter(
    layoutResId: Int, data: MutableList<SpaceTopBarBtn>?
) : BaseQuickAdapter<SpaceTopBarBtn, BaseViewHolder>(
    layoutResId, data
) {

    override fun convert(helper: BaseViewHolder, item: SpaceTopBarBtn) {
        helper.setText(R.id.name, item.name)
        GlideUtils.loadImage(context, item.ivResourceId, helper.getView(R.id.icon))
    }

}
