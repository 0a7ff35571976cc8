/*
 * Serializable new page request whose title, url and multiTab strings start empty.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

class ServiceNewPage : Serializable {
    var title = ""
    var url = ""
    var multiTab = ""//是否打开多标签

    fun isMultiTab(): Boolean = (EnumDefault.Other.value == multiTab)
}
