/*
 * Lets home fragments sort by ascending index and react when their page is selected.
 */
package cn.com.talletia.framework.base.templates

/**
 * @description：主fragment可调顺序的fragment接口，顺序按照升序排
 */
interface HomeSortableFragment : Comparable<HomeSortableFragment> {

    override fun compareTo(other: HomeSortableFragment): Int {
        // Subtraction orders ascending, e.g. index 1 versus 3 returns -2.
        return index - other.index
    }

    val index: Int

    /**
     * 界面选择了当前fragment
     */
    fun onPageSelected()

    /**
     * 在MessageQueue空闲后初始化View
     */
    fun queueIdle() {
        //默认空实现
    }
}
