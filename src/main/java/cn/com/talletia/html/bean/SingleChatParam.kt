/*
 * Serializable holder of a nullable userId and userName, both null by default.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

class SingleChatParam : Serializable {

    var userId :String? =null

    var userName:String ?=null
}
