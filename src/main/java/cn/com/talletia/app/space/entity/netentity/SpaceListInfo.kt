/*
 * Holds one page of spaces with the overall total; both are nullable.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 分页的空间列表
 */
@Keep
class SpaceListInfo {
    var total: Int? = null
    var rows: List<SpaceInfo>? = null
}
