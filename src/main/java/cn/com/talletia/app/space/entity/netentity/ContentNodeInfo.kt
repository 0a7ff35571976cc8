/*
 * Represents one node of a content tree, either a file or a folder, combining fields from the
 * server with view state used to show the tree: a child list, a parent link, the level, the icon,
 * and the expand, select and filter flags. Expanding or collapsing a node spreads through those
 * links. Collapsing a node closes every descendant reachable through child, and expanding a node
 * opens collapsed ancestors up the parent chain. Equality and hash code use id only.
 */
package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

/**
 * 内容节点信息
 */
class ContentNodeInfo : Serializable {
    var id: String? = null
        private set

    /**
     * 标题类型：节点名称或者文件名称
     */
    var title: String? = null
        private set

    /**
     * 内容类型：文件或文件夹
     */
    var contentType: String? = null
        private set

    /**
     * 来源：内容类型为文件的时候，表明上传或者同步
     * 来源：内容类型为文件夹的时候，无此字段
     */
    var contentFrom: String? = null
        private set

    /**
     * 内容版本
     */
    var currentVersion: String? = null
        private set

    /**
     * 创建人
     */
    var createBy: String? = null
        private set

    /**
     * 创建人工号
     */
    var createNo: String? = null
        private set

    /**
     * 创建时间
     */
    var createDate: String? = null
        private set

    /**
     * 修改人
     */
    var updateBy: String? = null
        private set

    /**
     * 修改人工号
     */
    var updateNo: String? = null
        private set

    /**
     * 修改时间
     */
    var updateDate: String? = null
        private set

    /**
     * 空间id
     */
    var spaceId: String? = null

    /**
     * 空间名称
     */
    var spaceName: String? = null

    /**
     * 父节点id
     */
    var parentId: String? = null
        private set

    /**
     * 父节点路径
     * a/b
     */
    var parentPath: String? = null
        private set

    /**
     * 内容顺序
     */
    var sortNo = 0
        private set

    /**
     * 内容正文
     */
    var contentBody: String? = null
        private set

    /**
     * Child nodes; when this is null, collapsing does nothing below the node.
     */
    var child: MutableList<ContentNodeInfo>? = null

    /**
     * 内容节点前面的ICON
     */
    var icon = 0

    /**
     * 显示的层级
     */
    var level = 0

    /**
     * 此节点的父节点
     */
    var parent: ContentNodeInfo? = null

    /**
     * 是否展开
     */
    var isExpand = false
        set(expand) {
            field = expand
            // A collapse calls each child's own setter, so the whole subtree below closes while
            // the parent is left as it is.
            if (!expand) {
                child?.forEach { it.isExpand = false }
            } else if (parent != null && !isParentExpand) {
                // This is reached only when a node is expanded while its parent is collapsed.
                // Setting the parent runs this same setter, so the chain climbs until it meets an
                // open ancestor or a root. For example, expanding C under a collapsed B under a
                // collapsed A opens B, then A. Expanding a node never opens its children.
                parent!!.isExpand = true
            }
        }
    val isParentExpand: Boolean
        get() = if (parent == null) false else parent!!.isExpand
    var isLeaf = false
        private set
    var isSelect = false

    var certified = false

    /**
     * 筛选，表明当前的节点不属于筛选后的内容。
     */
    var disabled = false
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentNodeInfo) return false
        // Two nodes that both have a null id compare equal.
        return id == other.id
    }

    override fun hashCode(): Int {
        // Any?.hashCode gives 0 for a null id, which keeps this consistent with equals.
        return id.hashCode()
    }

    override fun toString(): String {
        return "ContentNodeInfo(id=$id, title=$title, contentBody=$contentBody, spaceId=$spaceId, parentId=$parentId)"
    }
}
