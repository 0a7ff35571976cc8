/*
 * Binds search results for a space's member settings, where rows are section labels, members and
 * teams, and the stored keyword is handed to the entities so they return highlighted names and
 * descriptions. Types 10 and 40 share the label layout and differ only in the string they show,
 * and convert binds types 10, 20, 40 and 50 only. As in the non-search list, roles 1 and 2 count
 * as admin. setKeyword and setIsAdmin reach only rows bound afterwards, since neither refreshes
 * the list.
 */
package cn.com.talletia.app.space.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingSearchItem
import cn.com.talletia.framework.data.utils.Languages

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * describe： 空间管理员搜索结果列表adapter
 */
class SpaceMemberSettingSearchAdapter(role: Int, data: MutableList<SpaceMemberSettingSearchItem>?) :
    BaseMultiItemQuickAdapter<SpaceMemberSettingSearchItem, BaseViewHolder>(data) {

    // 是否是空间管理员，默认否
    private var isAdmin: Boolean = false
    // 搜索关键字
    private var keyword: String? = null


    init {
        isAdmin = role == 1 || role == 2
        addItemType(10, R.layout.li_space_team_seach_result_label)
        addItemType(20, R.layout.item_space_member)
        addItemType(30, R.layout.li_space_team_seach_result_member_viewmore)
        addItemType(40, R.layout.li_space_team_seach_result_label)
        addItemType(50, R.layout.li_space_team_seach_result_team_item)
    }


    /**
     * 设置搜索的关键词
     */
    fun setKeyword(keyword: String?) {
        // May be null; it is passed unchanged to getHighlightName and getHighlightDes.
        this.keyword = keyword
    }

    fun setIsAdmin(role: Int) {
        isAdmin = role == 1 || role == 2
    }

    override fun convert(helper: BaseViewHolder, item: SpaceMemberSettingSearchItem) {
        when (helper.itemViewType) {
            10 -> convertMemberLabel(helper)
            20 -> convertMember(helper, item)
            40 -> convertTeamLabel(helper)
            50 -> convertTeam(helper, item)
        }
    }

    /**
     * 设置成员搜索结果标题
     */
    private fun convertMemberLabel(helper: BaseViewHolder) {
        helper.setText(R.id.label, R.string.space_search_result_member)

    }

    /**
     * 设置成员信息
     */
    private fun convertMember(helper: BaseViewHolder, item: SpaceMemberSettingSearchItem) {
        val member = item.spaceMemberInfo
        if (member != null) {
            // Highlighting of the name is left to the member entity, while the duty line below
            // picks the Chinese or English department name here.
            helper.setText(R.id.item_space_member_name, member.getHighlightName(keyword))
            helper.setText(
                R.id.item_space_member_duty, if (Languages.isChinese()) {
                    member.deptFullName
                } else {
                    member.deptFullNameEn
                }
            )
            // headIcon is force-unwrapped and throws if a result has no icon.
            GlideUtils.loadCircleImage(context, member.headIcon!!, helper.getView(R.id.item_space_member_head))
            val vMore = helper.getView<View>(R.id.item_space_member_more_layout)
            // 如果是空间管理员，并且不是自己，显示更多操作图标
            vMore.visibility = if (isAdmin && (member.employeeShortId != AccountApiUtils.getCurrUserNo())) View.VISIBLE else View.GONE
            // 管理员标识
            val vAdmin = helper.getView<View>(R.id.item_space_member_admin)
            // 普通管理员标识
            val vManager = helper.getView<View>(R.id.item_space_member_manager)
            // Both badges are set in every branch so a recycled row does not keep a stale badge.
            when (member.isAdmin) {
                1 -> {
                    vAdmin.visibility = View.VISIBLE
                    vManager.visibility = View.GONE
                }
                2 -> {
                    vAdmin.visibility = View.GONE
                    vManager.visibility = View.VISIBLE
                }
                else -> {
                    vAdmin.visibility = View.GONE
                    vManager.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 设置团队搜索结果标题
     */
    private fun convertTeamLabel(helper: BaseViewHolder) {
        helper.setText(R.id.label, R.string.space_search_result_team)
    }

    /**
     * 设置团队信息
     */
    private fun convertTeam(helper: BaseViewHolder, item: SpaceMemberSettingSearchItem) {
        val team = item.spaceTeamInfo
        if (team != null) {
            // A team whose members list is non-empty shows the name plus a highlighted description
            // line and hides name_only; a null or empty list shows name_only by itself.
            if (team.members != null && team.members!!.isNotEmpty()) {
                helper.setGone(R.id.name_only, true)
                helper.setGone(R.id.name, false)
                helper.setGone(R.id.include_text, false)
                helper.setText(R.id.name, team.getHighlightName(keyword))
                helper.setText(R.id.include_text, team.getHighlightDes(keyword))
            } else {
                helper.setGone(R.id.name_only, false)
                helper.setGone(R.id.name, true)
                helper.setGone(R.id.include_text, true)
                helper.setText(R.id.name_only, team.getHighlightName(keyword))
            }
            // For team type 3 the public icon always goes on name_only, sized to its intrinsic
            // bounds; other types clear it so recycled rows lose it.
            if (team.teamType == 3){
                val drawable = ContextCompat.getDrawable(context, R.drawable.space_icon_public_label)
                drawable?.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
                helper.getView<TextView>(R.id.name_only).compoundDrawablePadding = DisplayUtil.dp2px(context,20F)
                helper.getView<TextView>(R.id.name_only).setCompoundDrawables(drawable,null,null,null)
            }else{
                helper.getView<TextView>(R.id.name_only).setCompoundDrawables(null,null,null,null)
            }
        }
    }


}
