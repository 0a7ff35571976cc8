/*
 * Serializable holder of one nullable isRefesh string flag.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

class ServiceGoBack : Serializable {
    var isRefesh: String? = null
}
