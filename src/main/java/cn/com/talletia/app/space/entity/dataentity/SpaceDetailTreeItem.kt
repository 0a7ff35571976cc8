/*
 * Wraps a directory node as one row of a multi-layout list, where the MultiItemEntity adapter
 * picks the row layout from itemType. Rows are built through the two companion factories, and each
 * factory pairs a type constant with the payload that type carries.
 */
package cn.com.talletia.app.space.entity.dataentity

import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @ClassName SpaceDetailTreeItem
 * @Describe: 空间目录树一级、二级目录结构
 *
 */
class SpaceDetailTreeItem(
    override val itemType: Int,
    val nodeInfo: ContentNodeInfo?
) : MultiItemEntity {
    /**
     * The factories produce only these two itemType values, so a view binder must handle both
     * TREE_ITEM and FOOTER_ITEM.
     */
    companion object{
        /** 树节点 */
        const val TREE_ITEM = 1

        /** 脚部 */
        const val FOOTER_ITEM = 2

        /**
         * 创建节点
         * @param nodeInfo ContentNodeInfo?
         * @return SpaceDetailTreeItem
         */
        fun createTreeItem(nodeInfo: ContentNodeInfo?): SpaceDetailTreeItem {
            return SpaceDetailTreeItem(TREE_ITEM, nodeInfo)
        }

        /**
         * 创建脚部
         * @return SpaceDetailTreeItem
         */
        fun createFooterItem() :SpaceDetailTreeItem{
            // A footer row has no node, so nodeInfo is null here and code should check itemType
            // before reading it.
            return SpaceDetailTreeItem(FOOTER_ITEM, null)
        }
    }
}
