/*
 * Holds pages the user has visited: a total plus a mutable item list.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 我访问过的页面列表
 */
@Keep
class SpaceVisitListInfo {
    var total: Int? = null
    var items: MutableList<SpaceVisitInfo>? = null
}
