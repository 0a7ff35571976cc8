/*
 * Holds the default space icon value, which is nullable.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 空间默认图标
 */
@Keep
class SpaceLogoInfo {
    var logo: String? = null
}
