/*
 * Shows the user's spaces, each with name, icon, certification and personal markers, member and
 * page counts, and a follow button. Loaded items are patched in place when counts, follow state or
 * basic info arrive separately. The four update methods take the same MODIFY lock, so they never
 * interleave with one another, though convert does not take it. Count updates refresh the whole
 * list, while follow and info updates refresh only the first row whose id matches.
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView
import android.graphics.Color
import android.text.TextUtils
import android.widget.Button

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Description： 个人空间列表Adapter
 */
class SpaceMimeAdapter (layoutResId: Int, data: MutableList<SpaceInfo>?) : BaseQuickAdapter<SpaceInfo, BaseViewHolder>(layoutResId, data) {
    /**
     * Used only as the monitor for the update methods' synchronized blocks.
     */
    private val MODIFY = Any() // 修改锁

    /**
     * The icon loads center-cropped without disk cache, with the share icon as both placeholder
     * and error image.
     */
    override fun convert(helper: BaseViewHolder, item: SpaceInfo) {
        // 空间名称
        helper.setText(R.id.name, item.chName)
        // 空间图标
        GlideUtils.loadImage(context, item.logoIcon, helper.getView<ImageView>(R.id.space_icon),
            GlideOptions.Builder().centerCrop().noDiskCacheEnable().placeHolderResId(R.drawable.space_icon_share).errorResId(R.drawable.space_icon_share).build())
        helper.setVisible(R.id.auth_icon, item.isCertified)
        helper.setVisible(R.id.personal_icon, item.isPersonalSpace)
        // 成员数量
        if (item.memberCount?.isNotEmpty() == true){
            helper.setText(R.id.membersCountLabel, context.getString(R.string.space_members_count,item.memberCount))
        }else {
            helper.setText(R.id.membersCountLabel,"")
        }
        // 页面数量
        if (item.pageCount?.isNotEmpty() == true) {
            helper.setText(R.id.pagesCountLabel, context.getString(R.string.space_pages_count, item.pageCount))
        }else{
            helper.setText(R.id.pagesCountLabel,"")
        }
        // 关注
        helper.setText(R.id.fav,if (item.isFollow)R.string.space_follow_state_yes else R.string.space_follow_state_no)
        // Followed spaces get grey text and a selected button, unfollowed ones blue text and an
        // unselected button.
        helper.setTextColor(R.id.fav,Color.parseColor(if (item.isFollow)"#7C868D" else "#0074D9"))
        val view = helper.getView<Button>(R.id.fav)
        view.isSelected = item.isFollow
    }

    /**
     * 同步成员信息
     */
    fun updateSpaceMemberInfo(memberList : List<SpaceMemberCountInfo>){
        synchronized(MODIFY){
            // Every item is checked against every entry, so the cost is items times entries; if
            // one spaceId appears twice the later entry wins, and TextUtils.equals also matches
            // two null ids.
            for (spaceInfo in data){
                for (spaceMemberInfo in memberList){
                    if (TextUtils.equals(spaceMemberInfo.spaceId,spaceInfo.id)){
                        spaceInfo.memberCount = spaceMemberInfo.count
                    }
                }
            }
            // One full refresh follows all the patches instead of one refresh per match.
            notifyDataSetChanged()
        }
    }

    /**
     * 同步页面数量信息
     */
    fun updateSpacePageInfo(pageList : List<SpacePageCountInfo>){
        synchronized(MODIFY){
            for (spaceInfo in data){
                for (spacePageInfo in pageList){
                    if (TextUtils.equals(spacePageInfo.spaceId,spaceInfo.id)){
                        spaceInfo.pageCount = spacePageInfo.pageCount
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 更新关注状态信息
     */
    fun updateSpaceFollowInfo(spaceId:String,isFollow:Boolean){
        synchronized(MODIFY){
            // Only the first row with the given id is changed and refreshed, then the loop stops.
            for (index in 0 until itemCount){
                val spaceInfo = getItem(index)
                if (TextUtils.equals(spaceId,spaceInfo.id)){
                    spaceInfo.isFollow = isFollow
                    notifyItemChanged(index)
                    break
                }
            }
        }
    }

    /**
     * 更新空间名称、图标、描述信息
     */
    fun updateSpaceInfo(spaceInfo: SpaceInfo) {
        synchronized(MODIFY) {
            for (index in 0 until itemCount) {
                val mSpaceInfo = getItem(index)
                if (TextUtils.equals(spaceInfo.id, mSpaceInfo.id)) {
                    // Only icon, name and description are copied, so the listed item's counts and
                    // follow state stay as they were.
                    mSpaceInfo.logoIcon = spaceInfo.logoIcon
                    mSpaceInfo.chName = spaceInfo.chName
                    mSpaceInfo.chDesc = spaceInfo.chDesc
                    notifyItemChanged(index)
                    break
                }
            }
        }
    }
}
