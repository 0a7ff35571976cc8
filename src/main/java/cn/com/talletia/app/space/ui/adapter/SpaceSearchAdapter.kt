/*
 * Binds each SpaceInfo search result to a row: the name with the current keyword highlighted, the
 * logo loaded without disk caching, certified and personal badges, member and page count labels,
 * and the follow button's text, colour and selected state. The update methods patch rows that are
 * already loaded, matching items by space id, and then refresh the affected rows. All four update
 * methods lock the same private object, so they never run at the same time. The convert method
 * reads the items without taking that lock.
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.ztesearch.old.utils.StringUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpaceSearchAdapter(layoutResId: Int, data: MutableList<SpaceInfo>?) :
    BaseQuickAdapter<SpaceInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Lock shared by every update method so that two batches of edits to the item list cannot
     * interleave.
     */
    private val MODIFY = Any()

    /**
     * Read only in convert, so rows already on screen keep their old highlighting until they are
     * bound again.
     */
    var keyword: String? = null

    override fun convert(helper: BaseViewHolder, item: SpaceInfo) {
        helper.setText(
            R.id.name, StringUtils.setKeyWordHighlight(
                SpannableString(item.chName),
                keyword,
                ContextCompat.getColor(context, R.color.highlight)
            )
        )

        GlideUtils.loadImage(
            context,
            item.logoIcon,
            helper.getView<ImageView>(R.id.space_icon),
            GlideOptions.Builder().centerCrop()
                .noDiskCacheEnable()
                .placeHolderResId(R.drawable.space_icon_share)
                .errorResId(R.drawable.space_icon_share)
                .build()
        )

        helper.setVisible(R.id.auth_icon, item.isCertified)
        helper.setVisible(R.id.personal_icon, item.isPersonalSpace)

        // A null or empty count clears the label. Without this, a reused row would keep the count
        // text of the item it showed before.
        if (item.memberCount.isNullOrEmpty()) {
            helper.setText(R.id.membersCountLabel, "")
        } else {
            helper.setText(
                R.id.membersCountLabel,
                context.getString(R.string.space_members_count, item.memberCount)
            )
        }
        if (item.pageCount.isNullOrEmpty()) {
            helper.setText(R.id.pagesCountLabel, "")
        } else {
            helper.setText(
                R.id.pagesCountLabel,
                context.getString(R.string.space_pages_count, item.pageCount)
            )
        }

        // Text, colour and selected state all come from isFollow and are set together. The first
        // colour is used when followed and the second otherwise.
        helper.setText(
            R.id.fav,
            if (item.isFollow) R.string.space_follow_state_yes else R.string.space_follow_state_no
        )
        helper.setTextColor(
            R.id.fav, Color.parseColor(
                if (item.isFollow) "#7C868D" else "#0074D9"
            )
        )
        (helper.getView<View>(R.id.fav) as Button).isSelected = item.isFollow
    }

    /**
     * Compares every item with every count entry. With 15 items and 15 entries that is 225
     * comparisons. If two entries share a spaceId, the later one wins. Items with no matching
     * entry keep their old count. The whole list is redrawn once, after all the counts are
     * applied.
     */
    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>) {
        synchronized(MODIFY) {
            for (dateInfo in data.withIndex()) {
                for (spaceMember in memberList.withIndex()) {
                    if (TextUtils.equals(spaceMember.value.spaceId, dateInfo.value.id)) {
                        dateInfo.value.memberCount = spaceMember.value.count
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Works the same way as updateSpaceMemberInfo, but copies page counts: the last matching entry
     * wins, unmatched items are unchanged, and there is one full redraw at the end.
     */
    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>) {
        synchronized(MODIFY) {
            for (dateInfo in data.withIndex()) {
                for (spacePage in pageList.withIndex()) {
                    if (TextUtils.equals(spacePage.value.spaceId, dateInfo.value.id)) {
                        dateInfo.value.pageCount = spacePage.value.pageCount
                    }
                }
            }
            notifyDataSetChanged()
        }
    }


    /**
     * Only the first item whose id matches is changed, and only that row is redrawn. The loop
     * stops at the match.
     */
    fun updateSpaceFollowInfo(spaceId: String, follow: Boolean) {
        synchronized(MODIFY) {
            for (i in 0 until itemCount) {
                val item = getItem(i)
                if (TextUtils.equals(spaceId, item!!.id)) {
                    item.isFollow = follow
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Copies only the logo, name and description. Counts and follow state on the stored item stay
     * as they were.
     */
    fun updateSpaceInfo(spaceInfo: SpaceInfo) {
        synchronized(MODIFY) {
            for (i in 0 until itemCount) {
                val item = getItem(i)
                if (TextUtils.equals(spaceInfo.id, item!!.id)) {
                    item.logoIcon = spaceInfo.logoIcon
                    item.chName = spaceInfo.chName
                    item.chDesc = spaceInfo.chDesc
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }
}
