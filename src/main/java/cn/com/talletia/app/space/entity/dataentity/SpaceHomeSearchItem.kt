/*
 * Wraps one home-page search result as a multi-layout list row. The result can be an @-mention, a
 * dynamic, a space or a content hit. The constructor takes one slot for each kind, and every
 * companion factory fills exactly one slot and leaves the other three null. The adapter chooses
 * the layout from itemType and should read only the slot that belongs to it.
 */
package cn.com.talletia.app.space.entity.dataentity

import cn.com.talletia.app.space.entity.netentity.ContentSearchInfo
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @ClassName SpaceHomeSearchItem
 * @Describe: 空间首页搜索
 *
 */
class SpaceHomeSearchItem (
    override val itemType: Int,
    val spaceAtMeInfo: SpaceAtMeInfo?,
    val spaceDynamicInfo: SpaceDynamicInfo?,
    val spaceInfo: SpaceInfo?,
    val contentInfo: ContentSearchInfo?
        ) : MultiItemEntity {
    /**
     * The four type constants run from 1 to 4 and each names one payload slot: 1 is spaceAtMeInfo,
     * 2 is spaceDynamicInfo, 3 is spaceInfo and 4 is contentInfo.
     */
    companion object {
        /** at我的搜索结果 */
        const val SEARCH_AT_ITEM = 1

        /** 动态搜索结果 */
        const val SEARCH_DYNAMIC_ITEM = 2

        /** 空间搜索结果 */
        const val SEARCH_SPACE_ITEM = 3

        /** 搜索内容结果 */
        const val SEARCH_CONTENT_ITEM = 4

        /**
         * 创建At我的搜索结果
         * @param spaceAtMeInfo SpaceAtMeInfo?
         * @return SpaceHomeSearchItem
         */
        fun createAtItem(spaceAtMeInfo: SpaceAtMeInfo?): SpaceHomeSearchItem {
            // Fills the first slot only, so an @-mention row has no dynamic, space or content
            // data.
            return SpaceHomeSearchItem(SEARCH_AT_ITEM, spaceAtMeInfo, null, null, null)
        }

        /**
         * 创建动态搜索结果
         * @param spaceDynamicInfo SpaceDynamicInfo?
         * @return SpaceHomeSearchItem
         */
        fun createDynamicItem(spaceDynamicInfo: SpaceDynamicInfo?): SpaceHomeSearchItem {
            // Example: createDynamicItem(d) yields itemType 2 with spaceDynamicInfo = d and the
            // other three slots null.
            return SpaceHomeSearchItem(SEARCH_DYNAMIC_ITEM, null, spaceDynamicInfo, null, null)
        }

        /**
         * 创建空间搜索结果
         * @param spaceInfo SpaceInfo?
         * @return SpaceHomeSearchItem
         */
        fun createSpaceItem(spaceInfo: SpaceInfo?): SpaceHomeSearchItem {
            // The argument is nullable, so even a SEARCH_SPACE_ITEM row can reach the adapter with
            // spaceInfo null.
            return SpaceHomeSearchItem(SEARCH_SPACE_ITEM, null, null, spaceInfo, null)
        }

        /**
         *创建内容搜索结果
         * @param contentInfo ContentSearchInfo?
         * @return SpaceHomeSearchItem
         */
        fun createContentItem(contentInfo: ContentSearchInfo?): SpaceHomeSearchItem {
            // The content slot comes last in the constructor, so the three nulls before it must
            // stay in this order.
            return SpaceHomeSearchItem(SEARCH_CONTENT_ITEM, null, null, null, contentInfo)
        }
    }
}
