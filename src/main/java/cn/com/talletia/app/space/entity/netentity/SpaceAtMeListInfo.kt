/*
 * Holds mentions of the current user: a total count and a mutable list.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * @我的消息列表
 */
@Keep
class SpaceAtMeListInfo {
    var total: Int? = null
    var list: MutableList<SpaceAtMeInfo>? = null
}
