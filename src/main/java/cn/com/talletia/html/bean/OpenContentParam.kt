/*
 * Serializable id, title, spaceId, spaceName and trackId strings, all empty by default.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

data class OpenContentParam(var id:String = "", var title:String = "", var spaceId:String = "", var spaceName:String = "", var trackId:String = "") : Serializable
