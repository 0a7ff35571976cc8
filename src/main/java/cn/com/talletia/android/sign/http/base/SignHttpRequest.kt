/*
 * Base request body with account, system number and a source terminal that defaults to mobile.
 */
package cn.com.talletia.android.sign.http.base

open class SignHttpRequest(

    var account: String = "",

    var systemNo: String = "",

    var signSourceTerminal: String = "mobile"
)
