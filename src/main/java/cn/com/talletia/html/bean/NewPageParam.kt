/*
 * Serializable holder of a nullable page title and url.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

class NewPageParam : Serializable {
    var title: String? = null
    var url: String? = null
}
