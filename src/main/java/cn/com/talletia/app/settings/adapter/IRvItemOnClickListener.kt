package cn.com.talletia.app.settings.adapter

/**
 * Desc:recycleview item点击监听
 */
interface IRvItemOnClickListener<in T> {
    // 点击item 根据位置返回item中的数据
    fun onItemClickListener(position: Int,  item: T)
    // 长点击item 根据位置返回item中的数据
    fun onItemLongClickListener(position: Int,  item: T)
}
