/*
 * Models the rows of the member-settings list: a section title, a member, or a team. Each row
 * keeps a nullable slot for every kind of payload. The companion factories fill only the slot that
 * matches the type constant they set, and the multi-layout adapter uses itemType to choose the
 * layout and the slot to bind.
 */
package cn.com.talletia.app.space.entity.dataentity

import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberTitleInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @ClassName SpaceMemberSettingItem
 * @Describe: 空间成员设置多布局item
 *
 */
class SpaceMemberSettingItem(override val itemType: Int, val spaceMemberTitleInfo: SpaceMemberTitleInfo?,
val spaceMemberInfo : SpaceMemberInfo?, val spaceTeamInfo: SpaceTeamInfo?) : MultiItemEntity {
    /**
     * SPACE_MEMBER_TITLE is 1, SPACE_MEMBER is 2 and SPACE_TEAM is 3, and each value maps to one
     * constructor slot, in that same order.
     */
    companion object{
        /** 空间成员标题 */
        const val SPACE_MEMBER_TITLE = 1

        /** 空间成员 */
        const val SPACE_MEMBER = 2

        /** 团队 */
        const val SPACE_TEAM = 3


        /**
         * 创建标题
         * @param spaceMemberTitleInfo SpaceMemberTitleInfo?
         * @return SpaceMemberSettingItem
         */
        fun createTitleItem(spaceMemberTitleInfo: SpaceMemberTitleInfo?): SpaceMemberSettingItem{
            // A title row keeps its data in spaceMemberTitleInfo, and both spaceMemberInfo and
            // spaceTeamInfo are null.
            return SpaceMemberSettingItem(SPACE_MEMBER_TITLE, spaceMemberTitleInfo, null, null)
        }

        /**
         * 创建空间成员
         * @param spaceMemberInfo SpaceMemberInfo?
         * @return SpaceMemberSettingItem
         */
        fun createMemberItem(spaceMemberInfo: SpaceMemberInfo?): SpaceMemberSettingItem{
            // Example: createMemberItem(m) gives itemType 2, with m in the second slot and the
            // title and team slots null.
            return SpaceMemberSettingItem(SPACE_MEMBER, null, spaceMemberInfo, null)
        }

        /**
         * 创建团队项
         * @param spaceTeamInfo SpaceTeamInfo?
         * @return SpaceMemberSettingItem
         */
        fun createTeamItem(spaceTeamInfo: SpaceTeamInfo?): SpaceMemberSettingItem{
            // A team row fills only the last slot, so spaceTeamInfo is set and the other two are
            // null.
            return SpaceMemberSettingItem(SPACE_TEAM, null, null, spaceTeamInfo)
        }
    }


}
