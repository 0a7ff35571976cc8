/*
 * Shows the spaces the user follows as a multi-type list. Space rows show the space's name and
 * logo and open it through a SpaceFollowingClickListener. Every other row, such as the trailing
 * "more" row, opens SpaceMimeActivity. The layout for each item type is registered once, in init.
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceFollowingItem
import cn.com.talletia.app.space.ui.activity.SpaceMimeActivity

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * desc   : 我关注的空间：空间项打开空间详情，末尾的“更多”项打开我关注的空间列表
 */
class SpaceHomeFollowingAdapter(data: MutableList<SpaceFollowingItem>?) :
    BaseMultiItemQuickAdapter<SpaceFollowingItem, BaseViewHolder>(data) {

    /**
     * A row whose itemType is not registered here has no layout to inflate.
     */
    init {
        addItemType(SpaceFollowingItem.SPACE_ITEM, R.layout.item_space_following)
        addItemType(SpaceFollowingItem.MORE_ITEM, R.layout.item_space_following_more)
    }

    override fun convert(holder: BaseViewHolder, item: SpaceFollowingItem) {
        val spaceInfo = item.spaceInfo
        // A space row that has no spaceInfo falls to the else branch, so it behaves like the
        // "more" row.
        if (item.itemType == SpaceFollowingItem.SPACE_ITEM && spaceInfo != null) {
            holder.setText(R.id.name, spaceInfo.chName)
            GlideUtils.loadImage(context, spaceInfo.logoIcon, holder.getView<ImageView>(R.id.space_icon),
                GlideOptions.Builder().centerCrop().placeHolderResId(R.drawable.space_icon_share).errorResId(R.drawable.space_icon_share).build())
            // The listener is set again on every bind. This way a recycled view carries the
            // current item's listener rather than the one from its previous item.
            holder.itemView.setOnClickListener(SpaceFollowingClickListener(spaceInfo, this, item, holder))
        } else {
            holder.itemView.setOnClickListener { SpaceMimeActivity.actionStart(context) }
        }
    }
}
