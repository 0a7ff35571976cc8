/*
 * Serializable holder of one nullable titlestatus string.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

class ServiceBarUpdateTitle : Serializable {
    var titlestatus: String? = null
}
