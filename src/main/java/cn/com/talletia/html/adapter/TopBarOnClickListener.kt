package cn.com.talletia.html.adapter

/**
 * 导航栏按钮点击事件
 */
interface TopBarOnClickListener<T, V> {
    /**
     * 一级按钮点击
     * @param firstBt 一级按钮
     */
    fun firstBtOnClickListener(firstBt: T?, isUsable: Boolean)

    /**
     * 二级按钮点击
     * @param secondBt 二级按钮
     */
    fun secondBtOnClickListener(secondBt: T?, isUsable: Boolean)

    /**
     * 更多按钮点击
     * @param moreBt 更多按钮
     */
    fun moreBtOnClickListener(moreBt: T)

    /**
     * 标题点击事件
     */
    fun titleOnClickListener(titleBt: V)
}
