/*
 * Serializable pair of nullable strings, source and type, used inside ServiceSearchParam.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

class ServiceSearchOther : Serializable {
    var source: String? = null
    var type: String? = null
}
