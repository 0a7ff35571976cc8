package cn.com.talletia.app.ztesearch.bean

/**
 * Item的固定信息
 *
 * @property name  名字
 * @property itemType  类型
 */
data class FixItemInfo(
        val name: String,
        override val itemType: Int
) : ItemSortable{
    override val index: Int
        get() = itemType

    override fun compareTo(other: ItemSortable): Int {
        // Sorts descending by itemType. For example, header (1) against more (3) gives 3 - 1 = 2,
        // so the more item goes first.
        return other.index - index
    }
}
