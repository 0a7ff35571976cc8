/*
 * Request holding a single version id, defaulting to empty.
 */
package cn.com.talletia.app.zteaccount.request

data class HomeAdverRequest (
    var versionId:String =""

)
