/*
 * Holds pages the user has edited: a total plus a mutable item list.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 我编辑过的页面列表
 */
@Keep
class SpaceEditListInfo {
    var total: Int? = null
    var items: MutableList<SpaceEditInfo>? = null
}
