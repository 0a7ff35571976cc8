/*
 * Models the rows of the member-settings search result list: a member section label, member rows,
 * a "more" row, a team section label and team rows. Every row has nullable slots for a member
 * list, a single member and a team. The companion factories fill at most one of these slots,
 * chosen to fit the type constant they set. Label rows carry no data at all, so the adapter has to
 * branch on itemType before it reads any slot.
 */
package cn.com.talletia.app.space.entity.dataentity

import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @ClassName SpaceMemberSettingSearchItem
 * @Describe: 空间成员设置搜索多布局item
 *
 */
class SpaceMemberSettingSearchItem(override val itemType: Int, val spaceMemberMoreInfo : List<SpaceMemberInfo>?,
                                   val spaceMemberInfo: SpaceMemberInfo?, val spaceTeamInfo: SpaceTeamInfo?) : MultiItemEntity {
    /**
     * The type values step by ten, from 10 to 50, and they do not overlap with the 1 to 3 used by
     * SpaceMemberSettingItem.
     */
    companion object{
        /** 空间成员标题 */
        const val SPACE_MEMBER_LABEL = 10

        /** 空间成员 */
        const val SPACE_MEMBER = 20

        /** 更多 */
        const val SPACE_MEMBER_MORE = 30

        /** 团队 */
        const val SPACE_TEAM_LABEL= 40

        /** 空间团队 */
        const val SPACE_TEAM= 50


        /**
         * 创建成员标题
         * @return SpaceMemberSettingSearchItem
         */
        fun createMemberLabelItem(): SpaceMemberSettingSearchItem{
            // A label row passes null for all three slots, so only its itemType tells it apart.
            return SpaceMemberSettingSearchItem(SPACE_MEMBER_LABEL, null, null, null)
        }

        /**
         * 创建空间成员
         * @param spaceMemberInfo SpaceMemberInfo?
         * @return SpaceMemberSettingSearchItem
         */
        fun createMemberItem(spaceMemberInfo: SpaceMemberInfo?): SpaceMemberSettingSearchItem{
            // A member row fills the single-member slot only, and the list and team slots are
            // null.
            return SpaceMemberSettingSearchItem(SPACE_MEMBER, null, spaceMemberInfo, null)
        }

        /**
         * 创建更多
         * @param spaceMemberMoreInfo List<SpaceMemberInfo>?
         * @return SpaceMemberSettingSearchItem
         */
        fun createMemberMoreItem(spaceMemberMoreInfo: List<SpaceMemberInfo>?): SpaceMemberSettingSearchItem{
            // The "more" row is the only kind that fills spaceMemberMoreInfo, and it holds a whole
            // list instead of a single member.
            return SpaceMemberSettingSearchItem(SPACE_MEMBER_MORE, spaceMemberMoreInfo, null, null)
        }

        /**
         * 创建团队标题
         * @return SpaceMemberSettingSearchItem
         */
        fun createTeamLabelItem(): SpaceMemberSettingSearchItem{
            // Like the member label, the team label has no payload, so all three slots are null.
            return SpaceMemberSettingSearchItem(SPACE_TEAM_LABEL, null, null, null)
        }

        /**
         * 创建团队
         * @param spaceTeamInfo SpaceTeamInfo?
         * @return SpaceMemberSettingSearchItem
         */
        fun createTeamItem(spaceTeamInfo: SpaceTeamInfo?): SpaceMemberSettingSearchItem{
            // Example: createTeamItem(t) gives itemType 50, with spaceTeamInfo = t and both member
            // slots null.
            return SpaceMemberSettingSearchItem(SPACE_TEAM, null, null, spaceTeamInfo)
        }
    }


}
