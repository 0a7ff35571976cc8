/*
 * Request holding three string identifiers, each defaulting to empty.
 */
package cn.com.talletia.app.zteaccount.request

data class ConvertRequest (
        var accountId: String = "",
        var tenantId:String = "",
        var employeeShortId: String =""
)
