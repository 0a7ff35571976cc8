/*
 * Mutable record of url, type and appId plus a nested Param.
 */
package cn.com.talletia.app.zteaccount.http.base

data class OpenView(
    var url: String,
    var type: String,
    var appId: String,
    var param: Param,
)
