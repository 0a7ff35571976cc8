/*
 * Holds a search filter event: a numeric type code and a list of FilterBucket values.
 */
package cn.com.talletia.app.ztesearch.event

import cn.com.talletia.app.ztesearch.bean.FilterBucket

/**
 * Description : 搜索事件数据
 */
class SearchEvent {
    companion object {

        const val TYPE_SOURCE = 0x01
        const val TYPE_OWNER = 0x02
        const val TYPE_ICENTER = 0x03
        const val TYPE_AUTHOR = 0x04
        const val TYPE_PAL = 0x05
        const val TYPE_UDM = 0x06
        const val TYPE_TSM = 0x07
        const val TYPE_CREATOR = 0x08
    }

    /**
     * Starts at 0, which matches none of the companion codes 0x01 to 0x08.
     */
    var type = 0

    var data: MutableList<FilterBucket>? = mutableListOf()
}
