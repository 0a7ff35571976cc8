/*
 * Extend info as a data class; only lang and sysCode default to null.
 */
package cn.com.talletia.html.bean

data class AppExtendInfoResponse(
    var lang: String? = null,
    var serviceName: String = "iCenter",
    var client: String = "1",
    var sysCode: String? = null,
    var version: String = "1.0"
)
