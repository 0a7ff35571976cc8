/*
 * Holds the employee number, tenant id and account id for a request.
 */
package cn.com.talletia.app.zteaccount.request

data class ShowUserInfoRequest(
        var empNo: String = "",
        var tenantId: String = "",
        var accountId: String = ""

)
