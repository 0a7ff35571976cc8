/*
 * Binds a space's member-management list with three row kinds: type 1 is a section title, type 2
 * is a member and type 3 is a team. Types 1 and 3 are both inflated from the team layout. convert
 * picks the binder from the row's view type, and types outside 1 to 3 get no binding. The role
 * given at construction or through setIsAdmin, together with canOperateSelf, decides whether
 * member rows show their more-actions control, and isShowTeamMemberNum decides whether team rows
 * show a count. None of the setters refreshes the list, so rows already bound keep their old state
 * until they are bound again.
 */
package cn.com.talletia.app.space.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingItem
import cn.com.talletia.framework.data.utils.Languages

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * describe： 空间成员管理页列表适配器
 */
class SpaceMemberSettingAdapter(role: Int, data: MutableList<SpaceMemberSettingItem>?) : BaseMultiItemQuickAdapter<SpaceMemberSettingItem, BaseViewHolder>(data) {

    // 是否是空间管理员，默认否
    private var isAdmin: Boolean = false
    // 是否能操作自己 默认false
    private var canOperateSelf: Boolean = false
    // 是否展示团队成员数量 默认false
    private var isShowTeamMemberNum: Boolean = false

    init {
        // Roles 1 and 2 both count as admin; any other value, including 0, does not.
        isAdmin = role == 1 || role == 2
        // Type 1 and type 3 share one layout, so convertTitle and convertTeam must each set every
        // view they rely on, or a recycled row shows what the other kind left behind.
        addItemType(1, R.layout.item_space_team)
        addItemType(2, R.layout.item_space_member)
        addItemType(3, R.layout.item_space_team)
    }

    fun setIsAdmin(role: Int) {
        isAdmin = role == 1 || role == 2
    }


    override fun convert(helper: BaseViewHolder, item: SpaceMemberSettingItem) {
        when (helper.itemViewType) {
            1 -> convertTitle(helper, item)
            2 -> convertMember(helper, item)
            3 -> convertTeam(helper, item)
        }
    }

    /**
     * 是否可以操作自己
     */
    fun getCanOperateSelf(): Boolean {
        return canOperateSelf
    }

    /**
     * 设置是否可以操作自己
     */
    fun setCanOperateSelf(canOperateSelf : Boolean){
        this.canOperateSelf = canOperateSelf
    }

    /**
     * 是否展示团队成员数量
     */
    fun getShowTeamMemberNum(): Boolean {
        return isShowTeamMemberNum
    }

    /**
     * 设置是否展示团队成员数量
     */
    fun setShowTeamMemberNum(isShowTeamMemberNum : Boolean){
        this.isShowTeamMemberNum = isShowTeamMemberNum
    }

    /**
     * 设置标题
     */
    private fun convertTitle(helper: BaseViewHolder, item: SpaceMemberSettingItem) {
        // A null title info leaves the recycled row untouched, still showing whatever it was last
        // bound to.
        val titleInfo = item.spaceMemberTitleInfo
        if (titleInfo != null) {
            val isHasRed = titleInfo.isHasPublicTeam
            if (isHasRed) {
                // For name "Design" and memberCount 12, start is "Design(12)" with length 10, so
                // the first span covers indices 0 to 9 and the second covers the tab and the
                // notice from 10 to the end.
                val start = "${titleInfo.name}(${titleInfo.memberCount})"
                val end = "\t${context.resources.getString(R.string.space_subgroup_nopublic)}"
                val spanString = SpannableString("$start$end")
                spanString.setSpan(
                    TextAppearanceSpan(context, R.style.style_space_subgroup_start), 0, start.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanString.setSpan(
                    TextAppearanceSpan(context, R.style.style_space_subgroup_end), start.length, spanString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val tvTitle = helper.getView<TextView>(R.id.item_space_team_title)
                tvTitle.setText(spanString, TextView.BufferType.SPANNABLE)
            } else {
                val title = "${titleInfo.name}(${titleInfo.memberCount})"
                helper.setText(R.id.item_space_team_title, title)
            }
            // Title rows reuse the team layout, so its more-actions area is hidden here and the
            // divider shown.
            helper.setGone(R.id.item_space_team_more_layout, true)
            helper.setVisible(R.id.item_space_team_cutline, true)
        }

    }

    /**
     * 设置成员信息
     */
    private fun convertMember(helper: BaseViewHolder, item: SpaceMemberSettingItem) {
        val member = item.spaceMemberInfo
        if (member != null) {
            // The name follows the UI language and is followed by a tab and the employee short id,
            // the same id compared with the current user below.
            helper.setText(R.id.item_space_member_name, "${if (Languages.isChinese()) member.name else member.nameEn}\t${member.employeeShortId}")
            helper.setText(
                R.id.item_space_member_duty, if (Languages.isChinese()) {
                    member.deptFullName
                } else {
                    member.deptFullNameEn
                }
            )
            // headIcon is force-unwrapped, so a member without an icon throws here.
            GlideUtils.loadCircleImage(context, member.headIcon!!, helper.getView(R.id.item_space_member_head))
            val vMore = helper.getView<View>(R.id.item_space_member_more_layout)
            // 如果是空间管理员，并且允许操作自己或者不是自己，显示更多操作图标
            vMore.visibility = if (isAdmin && (canOperateSelf || member.employeeShortId != AccountApiUtils.getCurrUserNo())) View.VISIBLE else View.GONE
            // 管理员标识
            val vAdmin = helper.getView<View>(R.id.item_space_member_admin)
            // 普通管理员标识
            val vManager = helper.getView<View>(R.id.item_space_member_manager)
            // Each branch sets both badges because rows are recycled: 1 shows the admin badge, 2
            // the ordinary manager badge, and anything else shows neither.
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
     * 设置团队信息
     */
    private fun convertTeam(helper: BaseViewHolder, item: SpaceMemberSettingItem) {
        val team = item.spaceTeamInfo
        if (team != null) {
            val tvTitle = helper.getView<TextView>(R.id.item_space_team_title)
            // The title always uses chName, whatever the UI language; with counting on, a team
            // "Ops" with 5 members reads "Ops(5)".
            tvTitle.text = if (isShowTeamMemberNum) "${team.chName}(${team.memberCount})" else team.chName

            // setCompoundDrawables draws with the bounds as given, so the public-label icon for
            // team type 3 is first sized to its intrinsic size, and the 20 dp gap is converted to
            // pixels.
            if (team.teamType == 3){
                val drawable = ContextCompat.getDrawable(context, R.drawable.space_icon_public_label)
                drawable!!.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
                tvTitle.compoundDrawablePadding = DisplayUtil.dp2px(context,20F)
                tvTitle.setCompoundDrawables(drawable,null,null,null)
            }else{
                tvTitle.setCompoundDrawables(null,null,null,null)
            }

            // Unlike member rows, this control follows the team's own isAdmin value, not the
            // adapter's role.
            val vMore = helper.getView<View>(R.id.item_space_team_more_layout)
            // 如果是空间管理员
            vMore.visibility = if (team.isAdmin == 1 || team.isAdmin == 2) View.VISIBLE else View.GONE
            helper.setVisible(R.id.item_space_team_cutline, true)
        }
    }

}
