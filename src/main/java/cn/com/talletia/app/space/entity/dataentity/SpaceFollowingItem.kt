/*
 * Turns a followed space, or a trailing "more" entry, into a list row that a multi-layout adapter
 * lays out by itemType. Rows come from the companion factories, which set the type and attach the
 * payload that goes with it.
 */
package cn.com.talletia.app.space.entity.dataentity

import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @ClassName SpaceFollowingItem
 * @Describe: 我关注的空间
 *
 */
class SpaceFollowingItem (
    override val itemType: Int,
    val spaceInfo: SpaceInfo?
) : MultiItemEntity {
    /**
     * SPACE_ITEM is 1 and MORE_ITEM is 2, and these are the only values the factories produce.
     */
    companion object {
        /** 空间数据 */
        const val SPACE_ITEM: Int = 1

        /** 更多 */
        const val MORE_ITEM: Int = 2

        /**
         * 创建空间数据
         * @param spaceInfo SpaceInfo?
         * @return SpaceFollowingItem
         */
        fun createSpaceItem(spaceInfo: SpaceInfo?): SpaceFollowingItem {
            return SpaceFollowingItem(SPACE_ITEM, spaceInfo)
        }

        /**
         * 创建更多
         * @return SpaceFollowingItem
         */
        fun createMoreItem(): SpaceFollowingItem {
            // The "more" row carries no space, so spaceInfo is null and readers must check
            // itemType first.
            return SpaceFollowingItem(MORE_ITEM, null)
        }
    }

}
