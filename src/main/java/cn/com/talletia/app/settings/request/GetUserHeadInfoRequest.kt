/*
 * Request carrying a nullable employee short id, used to fetch user head info.
 */
package cn.com.talletia.app.settings.request

data class GetUserHeadInfoRequest (
    var employeeShortId: String?
)
