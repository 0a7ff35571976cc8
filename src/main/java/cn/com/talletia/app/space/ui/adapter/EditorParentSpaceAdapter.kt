/*
 * Binds SpaceInfo rows that show the name, logo, certified and personal badges, and member and
 * page count labels. The counts arrive separately: updateSpaceMemberInfo and updateSpacePageInfo
 * copy them onto matching items by space id and then refresh the whole list, so a row shows an
 * empty label until its count is filled in. Both updates lock on the same MODIFY object, so they
 * do not interleave with each other.
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView
import android.text.TextUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 空间编辑页面父空间列表适配器
 * @property layoutResId Int 布局文件
 */
class EditorParentSpaceAdapter(
    layoutResId: Int, data: MutableList<SpaceInfo>?
) : BaseQuickAdapter<SpaceInfo, BaseViewHolder>(
    layoutResId, data
) {

    private val MODIFY = Any()

    override fun convert(helper: BaseViewHolder, item: SpaceInfo) {
        helper.setText(R.id.name, item.chName)
        // The logo skips the disk cache, and the share icon serves as both the placeholder and the
        // error image.
        GlideUtils.loadImage(context, item.logoIcon, helper.getView<ImageView>(R.id.space_icon), GlideOptions.Builder()
            .centerCrop()
            .noDiskCacheEnable()
            .placeHolderResId(R.drawable.space_icon_share)
            .errorResId(R.drawable.space_icon_share)
            .build())
        helper.setVisible(R.id.auth_icon, item.isCertified)
        helper.setVisible(R.id.personal_icon, item.isPersonalSpace)

        // A null or empty count clears the label, which also resets a recycled row.
        if (!item.memberCount.isNullOrEmpty()) {
            helper.setText(R.id.membersCountLabel, context.getString(R.string.space_members_count, item.memberCount))
        } else {
            helper.setText(R.id.membersCountLabel, "")
        }
        if (!item.pageCount.isNullOrEmpty()) {
            helper.setText(R.id.pagesCountLabel, context.getString(R.string.space_pages_count, item.pageCount))
        } else {
            helper.setText(R.id.pagesCountLabel, "")
        }
    }

    /**
     * 更新空间成员信息
     * @param memberList List<SpaceMemberCountInfo>
     */
    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>) {
        synchronized(MODIFY) {
            // Every item is compared with every entry, so the cost is items times entries; when
            // several entries share a spaceId the last one wins, and items with no match keep
            // their old count.
            for (info in data) {
                memberList.forEach {
                    if (TextUtils.equals(it.spaceId, info.id)) {
                        info.memberCount = it.count
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 更新页面信息
     * @param pageList List<SpacePageCountInfo>
     */
    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>) {
        synchronized(MODIFY) {
            for (info in data) {
                pageList.forEach {
                    if (TextUtils.equals(it.spaceId, info.id)) {
                        info.pageCount = it.pageCount
                    }
                }
            }
            notifyDataSetChanged()
        }
    }
}
