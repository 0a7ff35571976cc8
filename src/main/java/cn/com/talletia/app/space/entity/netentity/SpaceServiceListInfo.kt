/*
 * Holds a space's service bar entries, null until set.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 空间的服务列表
 */
@Keep
class SpaceServiceListInfo {
    var services: List<SpaceServiceBarInfo>? = null
}
