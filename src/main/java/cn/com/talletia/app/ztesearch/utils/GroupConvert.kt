/*
 * Turns DetailGroup records into GroupInfo items for the search list and binds one GroupInfo to a
 * list row. Conversion copies fields and keeps each group's index as its position. Binding
 * highlights the keyword in the name and, when the group name matched, in the members, then loads
 * the icon.
 */
package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.bean.GroupMemberItem
import cn.com.talletia.app.ztesearch.utils.StringUtils.highLightWithText
import cn.com.talletia.app.ztesearch.utils.StringUtils.highLightWithTexts
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.router.message.bean.GroupMemberInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Resolved through ARouter on first access only, and the lookup result is logged. If no service is
 * registered, the cast fails with an exception at that point.
 */
private val mMessageService: IMessageInterface by lazy {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w(
        "Router",
        "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
    )
    service as IMessageInterface
}

fun createFromAllGroupInfos(goups: List<DetailGroup>): MutableList<GroupInfo> {
    val ret = mutableListOf<GroupInfo>()
    // The index is the group's place in the input list, so [A, B] gives positions 0 and 1.
    goups.forEachIndexed{
        index, info -> ret.add(createFromDetailGroup(info, index))
    }
    return ret

}

fun createFromDetailGroup(group: DetailGroup, position: Int) : GroupInfo {
    return GroupInfo(group.groupName, group.groupUri,
        group.isHitGroupMember, createFromGroupMemberInfos(group.groupMemberList), position)
}

private fun createFromGroupMemberInfos(items: List<GroupMemberInfo>?) : MutableList<GroupMemberItem> {
    return mutableListOf<GroupMemberItem>().apply {
        // A null member list produces an empty list, never null.
        items?.forEach {
            add(createFromGroupMemberInfo(it))
        }
    }

}

private fun createFromGroupMemberInfo(items: GroupMemberInfo) : GroupMemberItem {
    return GroupMemberItem(items.memberId, items.memberName, items.memberNameEn)

}

fun convertGroup(context: Context, keyword: String, helper: BaseViewHolder, item: GroupInfo?) {
    // A null item leaves the row unchanged.
    item?.let {
        val trimName = StringUtils.trim(it.groupName)
        helper.setText(
            R.id.tv_group_name,
            highLightWithText(
                trimName,
                keyword,
                context
            )
        )

        helper.getView<View>(R.id.space_tips).visibility = View.GONE
        // Both branches set the member row's visibility, so a reused row never keeps the previous
        // group's state.
        if (it.isHitGroupName && it.groupMemberlist != null && it.groupMemberlist!!.isNotEmpty()) {
            helper.getView<View>(R.id.member_ll).visibility = View.VISIBLE
            val groupMemberlist = mutableListOf<String>()

            // Name and id are joined with no separator, so name "Li" and id "1001" give "Li1001".
            item.groupMemberlist?.forEach { item ->
                groupMemberlist.add(item.memberName + item.memberId)
            }

            helper.setText(
                R.id.tv_group_content,
                highLightWithTexts(
                    groupMemberlist,
                    keyword,
                    context
                )
            )
        } else {
            helper.getView<View>(R.id.member_ll).visibility = View.GONE
        }

        // A null groupUri is passed on as an empty string.
        helper.getView<ImageView>(R.id.iv_group_icon).loadContactOrChatOrGroupIcon(it.groupUri?:"")


    }
}
