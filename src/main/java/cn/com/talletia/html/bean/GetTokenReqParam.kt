/*
 * Holds the token validity flag sent when requesting a token, checked against EnumDefault.Other.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

/**
 *   获取Token接口入参封装
 */
class GetTokenReqParam: Serializable {
    /**
     * 值与 EnumDefault.Other 的值相同时表示token无效
     */
    var valid:String?=null

    /**
     * Null valid, the default, reads as valid unless EnumDefault.Other.value is also null.
     */
    fun isInValid():Boolean= EnumDefault.Other.value==valid
}
