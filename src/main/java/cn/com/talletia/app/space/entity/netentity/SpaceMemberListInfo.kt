/*
 * Holds one page of members plus the overall total; both are nullable.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 分页的空间（团队）成员列表
 */
@Keep
class SpaceMemberListInfo {
    var total: Int? = null
    var rows: List<SpaceMemberInfo>? = null
}
