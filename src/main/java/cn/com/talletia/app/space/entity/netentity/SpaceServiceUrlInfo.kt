/*
 * Describes a Serializable service address; the alias SpaceServiceUrlInfo2 names this same class.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 服务的一个访问地址
 */
@Keep
class SpaceServiceUrlInfo : Serializable {
    var url: String? = null
}

/** 服务栏按钮的地址，与服务的地址同一结构 */
typealias SpaceServiceUrlInfo2 = SpaceServiceUrlInfo
