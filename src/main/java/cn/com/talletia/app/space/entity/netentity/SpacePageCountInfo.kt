/*
 * Holds a space's page count, carried as a string, not as a number.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 空间页面数量
 */
@Keep
class SpacePageCountInfo {
    var spaceId: String? = null
    var pageCount: String? = null
}
