/*
 * Turns a flat list of content nodes into a depth-first ordered tree list, then filters that list
 * for display. dispatchData links each node to its parent by id. getSortedNodes then walks down
 * from the roots through addNode, setting each node's level and expand flag. filterVisibleNodes
 * keeps the roots and the nodes whose parent is expanded, and sets their tree icons. All results
 * are written into the node objects themselves (child, parent, level, isExpand, icon).
 */
package cn.com.talletia.app.space.utils.manager

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo

object ContentNodeManager {


    /**
     * 将文件节点数据，按照父节点对应关系排序
     * @param nodes 待排序的原始数据
     * @return list<ContentNodeInfo> 排序后的数据
     */
    fun dispatchData(nodes:List<ContentNodeInfo>): List<ContentNodeInfo> {
        // LinkedHashMap keeps input order, so roots and siblings come out in their original order.
        // A duplicate id replaces the earlier node but keeps the earlier position.
        val idSet: MutableMap<String, ContentNodeInfo> = LinkedHashMap()
        for (contentNodeInfo in nodes) {
            // Every node must have a non-null id, otherwise this throws.
            idSet[contentNodeInfo.id!!] = contentNodeInfo
        }
        val removeList = ArrayList<ContentNodeInfo>()
        for (contentNodeInfo in nodes) {
            // A node whose parentId is null or not found in the list is not collected here and
            // stays a root.
            if (idSet[contentNodeInfo.parentId] != null) {
                removeList.add(contentNodeInfo)
            }
        }
        // Linking happens only after the whole map is built, so a child may appear before its
        // parent in the input.
        for (contentNodeInfo in removeList) {
            val parentInfo = idSet[contentNodeInfo.parentId]
            if (parentInfo!!.child == null) {
                parentInfo.child = mutableListOf(contentNodeInfo)
            } else {
                parentInfo.child!!.add(contentNodeInfo)
            }
            contentNodeInfo.parent = parentInfo
        }
        try {
            // An expand level of 0 marks only the roots (level 0) as expanded.
            return getSortedNodes(idSet, 0)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return ArrayList()
    }


    /**
     * @param map
     * 所有节点
     * @param defaultExpandLevel
     * 默认展开几级树
     * @throws IllegalAccessException
     */
    @Throws(IllegalAccessException::class)
    fun getSortedNodes(map: Map<String, ContentNodeInfo>, defaultExpandLevel: Int): List<ContentNodeInfo> {
        val result: MutableList<ContentNodeInfo> = ArrayList()
        val rootNodes: MutableList<ContentNodeInfo> = ArrayList()
        for (node in map.values) {
            // Roots are the nodes that dispatchData gave no parent.
            if (node.parent == null) {
                rootNodes.add(node)
            }
        }
        for (node in rootNodes) {
            addNode(result, node, defaultExpandLevel, 0)
        }
        return result
    }


    private fun addNode(result: MutableList<ContentNodeInfo>, node: ContentNodeInfo,
                        defaultExpandLeval: Int, currentLevel: Int) {
        node.level = currentLevel
        result.add(node)
        // For example, with an expand level of 1, levels 0 and 1 are expanded and level 2 is not.
        // Nodes below the limit keep whatever isExpand they already had.
        if (defaultExpandLeval >= currentLevel) {
            node.isExpand = true
        }
        // orEmpty treats a null child list as having no children, so recursion stops at leaves.
        for (n in node.child.orEmpty()) {
            addNode(result, n, defaultExpandLeval, currentLevel + 1)
        }
    }


    /**
     *
     * 过滤出所有可见的节点
     */
    fun filterVisibleNodes(nodes: List<ContentNodeInfo>): MutableList<ContentNodeInfo> {
        val result: MutableList<ContentNodeInfo> = ArrayList()
        val filteredNodes: MutableList<ContentNodeInfo> = ArrayList()
        for (n in nodes) {
            // Roots are always kept. Other nodes are kept only when isParentExpand is true.
            if (n.parent == null || n.isParentExpand) {
                filteredNodes.add(n)
            }
        }
        for (node in filteredNodes) {
            setNodeIcon(node)
            result.add(node)
        }
        return result
    }

    private fun setNodeIcon(n: ContentNodeInfo) {
        if (!n.isLeaf && n.isExpand) {
            n.icon = R.drawable.space_icon_tree_spread
        } else if (!n.isLeaf && !n.isExpand) {
            n.icon = R.drawable.space_icon_tree_collapse
        } else {
            // Leaves get -1 instead of a drawable resource.
            n.icon = -1
        }
    }


}
