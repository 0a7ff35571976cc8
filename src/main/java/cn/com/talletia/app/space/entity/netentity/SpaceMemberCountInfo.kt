/*
 * Holds a space's member count, carried as a string, not as a number.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 空间成员数量
 */
@Keep
class SpaceMemberCountInfo {
    var spaceId: String? = null
    var count: String? = null
}
