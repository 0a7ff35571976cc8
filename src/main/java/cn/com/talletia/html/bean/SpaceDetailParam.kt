/*
 * Serializable parameters with non-null string fields; isSpaceService is true only when isSpace
 * equals EnumDefault.DEFAULT's value.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

/**
 * 公共空间，跳转服务公共主页参数
 */
class SpaceDetailParam : Serializable {
    var spaceID: String = ""
    var isSpace: String = ""
    val isSpaceService: Boolean
        get() = EnumDefault.DEFAULT.value == isSpace

}
