/*
 * Selects TopBarBt entries from a button list. getMoreData keeps every button except those sharing
 * the close button's id, and getHightPriorityBt picks a single button by EnumPriority.
 */
package cn.com.talletia.html.utils

import cn.com.talletia.html.bean.TopBarBt
import cn.com.talletia.html.type.EnumPriority

/**
 * 工具类
 */
object TobBarUtils {

    /**
     * 获取更多
     */
    fun getMoreData(data: List<TopBarBt>, closeBt: TopBarBt?): List<TopBarBt> {
        val result = ArrayList<TopBarBt>()
        var closeBtid:String?
        closeBtid = closeBt?.id
        if (data != null && !data.isEmpty()) {
            val len = data.size
            for (i in 0 until len) {
                val bt = data[i]
                val id = bt.id
                // Buttons are compared by id, not by object. For ids [a,b,c] with close id b, the
                // result is [a,c]; a null closeBt drops only the buttons whose id is null.
                if (closeBtid != id) {
                    result.add(bt)
                }
            }
        }

        return result
    }

    /**
     * 获取显示优先级最高的返回值
     */
    fun getHightPriorityBt(data:List<TopBarBt>):TopBarBt?{
        // The first HEIGHT button wins wherever it sits in the list. Only if there is none is the
        // first DEFAULT button returned, and the result is null if neither exists or the list is
        // empty.
        if (data != null && !data.isEmpty()) {
            val len = data.size
            for (i in 0 until len) {
                val bt = data[i]
                val btpriority = bt.priority
                val btVisible = bt.visible

                if (EnumPriority.HEIGHT.value == btpriority){
                    return bt
                }
            }

            for (i in 0 until len) {
                val bt = data[i]
                val btpriority = bt.priority
                val btVisible = bt.visible

                if (EnumPriority.DEFAULT.value == btpriority){
                    return bt
                }
            }
        }

        return null
    }
}
