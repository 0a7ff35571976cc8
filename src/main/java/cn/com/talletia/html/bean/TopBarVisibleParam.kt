/*
 * isHidden is true only when visible equals EnumDefault.Other's value; null counts as shown.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

class TopBarVisibleParam : Serializable {
    var visible: String? = null

    fun isHidden(): Boolean {
        return EnumDefault.Other.value == visible
    }
}
