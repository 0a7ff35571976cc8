/*
 * Serializable shortcut data whose five text fields all default to empty strings.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

/**
 * js给原生的响应实体类
 */
class AddActionShortcut : Serializable {
    var id: String = ""
    var name: String = ""
    var iconurl: String = ""
    var callBack: String = ""
    var responseData: String = ""
}
