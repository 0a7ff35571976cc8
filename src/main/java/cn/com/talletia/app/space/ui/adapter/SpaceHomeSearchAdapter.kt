/*
 * Shows mixed search results in four row layouts chosen by item type: 1 mentions, 2 dynamics, 3
 * spaces and 4 content. convert sends each row to a binder that reads the matching nullable field
 * of the item; if that field is null, the row's views keep whatever they showed before. keyword is
 * read at bind time, so a new value only affects rows bound after it is set. The update methods
 * change the SpaceInfo objects held in the list in place, under one shared lock, and then refresh
 * either the whole list or one row.
 */
package cn.com.talletia.app.space.ui.adapter

import android.graphics.Color
import android.text.SpannableString
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceHomeSearchItem
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.ztesearch.old.utils.StringUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *@classDesc :主页面搜索适配器
 */
class SpaceHomeSearchAdapter(data: MutableList<SpaceHomeSearchItem>?) :
    BaseMultiItemQuickAdapter<SpaceHomeSearchItem, BaseViewHolder>(data) {
    /**
     * 搜索关键词，搜索高亮处理
     */
    var keyword: String? = null

    init {
        // These type numbers must match the itemType values of SpaceHomeSearchItem; the update
        // methods below also rely on 3 meaning a space row.
        addItemType(1, R.layout.item_space_at_me)
        addItemType(2, R.layout.item_space_message)
        addItemType(3, R.layout.item_space_mime)
        addItemType(4, R.layout.item_search_content)
    }

    override fun convert(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        // A view type other than 1 to 4 falls through the when, so nothing is bound.
        when (helper.itemViewType) {
            1 -> convertAt(helper, item)
            2 -> convertDynamic(helper, item)
            3 -> convertSpace(helper, item)
            4 -> convertContent(helper, item)
        }
    }

    private fun convertAt(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        item.spaceAtMeInfo?.run {
            // Title and sender both get the highlight colour for keyword matches, using the
            // current keyword value.
            helper.setText(R.id.title, StringUtils.setKeyWordHighlight(SpannableString(title), keyword, ContextCompat.getColor(context, R.color.highlight)))
            helper.setText(R.id.author, StringUtils.setKeyWordHighlight(SpannableString(fromEmp), keyword, ContextCompat.getColor(context, R.color.highlight)))

            // The source of the mention picks both the icon and the action label, and isRead picks
            // the grey or the normal icon.
            if (this.isFromComment) {
                helper.setImageResource(
                    R.id.icon,
                    if (this.isRead) R.drawable.space_icon_comment_gray else R.drawable.space_icon_comment
                )
                helper.setText(
                    R.id.operate,
                    context.getString(R.string.space_at_in_comment)
                )
            } else {
                helper.setImageResource(
                    R.id.icon,
                    if (this.isRead) R.drawable.space_icon_page_gray else R.drawable.space_icon_page
                )
                helper.setText(
                    R.id.operate,
                    context.getString(R.string.space_at_in_content)
                )
            }
            // Read mentions use the describe colour for the title and unread ones use the title
            // colour, so read rows look dimmer.
            helper.setTextColor(
                R.id.title,
                ContextCompat.getColor(
                    context,
                    if (this.isRead) R.color.space_message_describe else R.color.space_message_title
                )
            )
            helper.setText(R.id.time, this.formattedDate)
        }
    }

    private fun convertDynamic(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        item.spaceDynamicInfo?.run {
            helper.setText(R.id.title, StringUtils.setKeyWordHighlight(SpannableString(title), keyword, ContextCompat.getColor(context, R.color.highlight)))
            helper.setText(R.id.author, StringUtils.setKeyWordHighlight(SpannableString(operator), keyword, ContextCompat.getColor(context, R.color.highlight)))
            helper.setText(R.id.operate, this.operateType)
            helper.setText(R.id.time, this.formattedDate)

            helper.setImageResource(
                R.id.icon,
                if (this.isRead) R.drawable.space_icon_page_gray else R.drawable.space_icon_page
            )
            helper.setTextColor(
                R.id.title,
                ContextCompat.getColor(
                    context,
                    if (this.isRead) R.color.space_message_describe else R.color.space_message_title
                )
            )
        }
    }

    private fun convertSpace(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        item.spaceInfo?.run {
            helper.setText(R.id.name, StringUtils.setKeyWordHighlight(SpannableString(chName), keyword, ContextCompat.getColor(context, R.color.highlight)))
            // The logo is center-cropped and not cached on disk, and the share icon is used both
            // as the placeholder and on load failure.
            GlideUtils.loadImage(context, this.logoIcon, helper.getView<ImageView>(R.id.space_icon), GlideOptions.Builder().centerCrop().noDiskCacheEnable().placeHolderResId(R.drawable.space_icon_share).errorResId(R.drawable.space_icon_share).build())
            helper.setVisible(R.id.auth_icon, this.isCertified)
            helper.setVisible(R.id.personal_icon,this.isPersonalSpace)
            with(helper) {
                //成员数量
                if (!this@run.memberCount.isNullOrEmpty()) {
                    setText(R.id.membersCountLabel, context.getString(R.string.space_members_count, this@run.memberCount))
                } else {
                    // The label is cleared on purpose so a recycled row does not keep another
                    // space's count.
                    setText(R.id.membersCountLabel, "")
                }
                //页面数量
                if (!this@run.pageCount.isNullOrEmpty()) {
                    setText(R.id.pagesCountLabel, context.getString(R.string.space_pages_count, this@run.pageCount))
                } else {
                    // The page count label is cleared for the same recycling reason as the member
                    // count.
                    setText(R.id.pagesCountLabel, "")
                }

                // 是否订阅
                helper.setText(
                    R.id.fav, if (this@run.isFollow) {
                        R.string.space_follow_state_yes
                    } else {
                        R.string.space_follow_state_no
                    }
                )
                // Followed spaces show grey text and unfollowed spaces show blue text.
                helper.setTextColor(
                    R.id.fav,
                    Color.parseColor(if (this@run.isFollow) "#7C868D" else "#0074D9")
                )
                // The button is marked selected only when the space is followed, so its look stays
                // in step with the follow text.
                getView<Button>(R.id.fav).isSelected = this@run.isFollow
            }
        }
    }

    private fun convertContent(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        item.contentInfo?.run {
            // The title and author spans are built by contentInfo itself from the highlight
            // colour; the adapter's keyword is not passed here.
            helper.setText(
                R.id.mTitle,
                this.getContentTitleSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.highlight
                    )
                )
            )
            helper.setText(
                R.id.mAuthor,
                this.getAuthorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.highlight
                    )
                )
            )
            // The space name is trimmed before it is put into the "from" string.
            val spaceName = StringUtils.trim(this.space_name)
            helper.setText(R.id.mSource, context.getString(R.string.space_from, spaceName))
        }
    }

    /**
     * MODIFY is the lock shared by the four update methods; it keeps them from running at the same
     * time, but convert does not take it.
     */
    private val MODIFY = Any()
    /**
     * 更新空间成员数量
     */
    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>) {
        // Every space row is checked against every count entry, so 3 rows and 2 entries make 6
        // comparisons. If a spaceId appears twice, the last entry wins. The whole list is
        // refreshed because any number of rows may have changed.
        synchronized(MODIFY) {
            data.forEach {
                if (it.itemType == 3) {
                    val spaceInfo = it.spaceInfo
                    memberList.forEach { member ->
                        if (spaceInfo != null && spaceInfo.id == member.spaceId) {
                            // Only the count is replaced; the space row stays in its place in the
                            // list.
                            spaceInfo.memberCount = member.count
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 更新空间页面数量
     */
    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>) {
        // This works the same way as updateSpaceMemberInfo, but it writes page counts.
        synchronized(MODIFY) {
            data.forEach {
                if (it.itemType == 3) {
                    val spaceInfo = it.spaceInfo
                    pageList.forEach { member ->
                        if (spaceInfo != null && spaceInfo.id == member.spaceId) {
                            spaceInfo.pageCount = member.pageCount
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }


    /**
     * 更新关注状态
     */
    fun updateSpaceFollowInfo(
        spaceId: String, follow: Boolean
    ) {
        synchronized(MODIFY) {
            // The scan stops at the first space row with this id, so only that row is updated and
            // redrawn.
            for (i in 0 until itemCount) {
                val item = getItem(i)
                if (item.itemType == 3) {
                    val spaceInfo = item.spaceInfo
                    if (spaceInfo != null && spaceInfo.id == spaceId) {
                        spaceInfo.isFollow = follow
                        // Only the changed row is redrawn, which is cheaper than the full refresh
                        // the count updates use.
                        notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * 更新[SpaceInfo]信息
     */
    fun updateSpaceInfo(spaceInfo: SpaceInfo) {
        synchronized(MODIFY) {
            for (i in 0 until itemCount) {
                val item = getItem(i)
                if (item.itemType == 3) {
                    val itemSpaceInfo = item.spaceInfo
                    if (itemSpaceInfo != null && itemSpaceInfo.id == spaceInfo.id) {
                        // 更新赋值操作
                        itemSpaceInfo.logoIcon = spaceInfo.logoIcon
                        itemSpaceInfo.chName = spaceInfo.chName
                        itemSpaceInfo.chDesc = spaceInfo.chDesc

                        // Only the logo, name and description are copied; follow state and counts
                        // keep their current values.
                        notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }
}
